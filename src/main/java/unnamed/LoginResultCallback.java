/*
 * Handles the third-party login result: finds an account entry whose opt is "2" and either logs in
 * with it or sends the user to registration.
 */
package unnamed;

import android.content.Intent;
import android.os.Looper;

import com.ralreno.oncon.activity.LoginActivity;
import com.ralreno.oncon.activity.RegisterActivity1;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登录结果集处理
 * 
 */
public final class LoginResultCallback implements LoadingDialogTask.DialogResultCallback {

	private LoginActivity activity;

	public LoginResultCallback(LoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onResult(ApiResult result) {
		// 判断请求结果
		String oncon = null;
		String psw = null;
		// Looper.prepare gives this thread a message queue for the work started below and throws
		// if the thread already has one; Looper.loop at the end then blocks this thread processing
		// that queue.
		Looper.prepare();
		JSONObject json = (JSONObject) result.getResult();

		if (json != null) {
			try {
				// json解析
				JSONArray acountArray = json.getJSONArray("list");

				if (json.getJSONArray("list") != null) {
					for (int i = 0; i < acountArray.length(); i++) {
						JSONObject item = (JSONObject) acountArray.get(i);
						// The last entry with opt "2" wins; pwd comes from the top-level object,
						// not from the entry.
						if ("2".equals(item.getString("opt"))) {
							// 获取oncon及密码
							psw = json.getString("pwd");
							oncon = item.getString("account");
						}

					}
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		// 判断是否为第一次使用第三方账号登录客户端
		if (oncon == null) {
			// 跳转注册页
			Intent intent = new Intent(activity,
					RegisterActivity1.class);
			intent.putExtra("third_party", true);
			activity.startActivity(intent);
		} else {
			activity.loginInfo.setAccount(oncon);
			if (psw != null) {
				activity.loginInfo.setPassword(psw);
				activity.login(oncon, psw);
			}
		}
		Looper.loop();// 进入loop中循环，查看消息队列
	}

}
