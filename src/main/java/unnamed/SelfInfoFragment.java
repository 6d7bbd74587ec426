/*
 * Shows the signed-in user's profile page: head picture, nickname, mobile number and entries to
 * other screens, plus a three-item share menu. Nicknames are cached in NicknameDao with an update
 * time; onResume shows the cached one and starts ContactFetchRunnable on a new thread when it is
 * missing or older than a day. Background results and photo-upload notices reach the views only as
 * messages to UiHandler. The inflated view is kept across onCreateView calls, so the views it
 * holds are looked up once.
 */
package unnamed;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralreno.cqyd.R;
import com.ralreno.oncon.activity.ConsummationInfoActivity;
import com.ralreno.oncon.activity.MyCollectionsActivity;
import com.ralreno.oncon.activity.SelfInfoActivity;
import com.ralreno.oncon.activity.SettingActivity;
import com.ralreno.oncon.app.im.ui.IMMessageListActivity;
import com.ralreno.oncon.application.MyApplication;
import com.ralreno.oncon.widget.RoundAngleImageView;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class SelfInfoFragment extends BaseFragment implements
		PhotoUploadListener {
	/**
	 * Read by the static UiHandler through its fragment reference. Each fresh inflation in
	 * onCreateView replaces it.
	 */
	private TextView nicknameView;

	/**
	 * Built with Handler's no-argument constructor, so it delivers on the looper of the thread
	 * that creates the fragment.
	 */
	UiHandler handler = new UiHandler(this);
	private View rootView;
	private Bitmap headBitmap;
	private RoundAngleImageView headView;
	/**
	 * Static so the static UiHandler can use it; each onCreate replaces it with a store for the
	 * current account.
	 */
	private static NicknameDao nicknameStore;
	private TextView telView;
	private TerminalCstmDao imStore;
	
	/**
	 * 分享菜单
	 */
	ConfirmPopupWindow shareMenu;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// The listener registration here is undone in onDestroy under the same key.
		nicknameStore = new NicknameDao(UserSession.getInstance().account);
		imStore = TerminalCstmDao.getInstance(UserSession.getInstance().mobile);
		MyApplication.getInstance().addListener("LISTENER_CONTACT_PHOTO_UPLOAD",
				this);

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// On a repeat call the kept view may still be attached to its old parent; it is detached
		// before being returned, since a view can have only one parent.
		if (rootView != null) {
			ViewGroup parent = (ViewGroup) rootView.getParent();
			if (parent != null) {
				parent.removeView(rootView);
			}
		} else {
			rootView = inflater.inflate(R.layout.activity_more, container, false);
			headView = (RoundAngleImageView) rootView
					.findViewById(R.id.mng_selfinfo_IV_headpic);
			nicknameView = (TextView) rootView.findViewById(R.id.nickname_v);
			telView = (TextView) rootView.findViewById(R.id.tel_v);
			shareMenu = new ConfirmPopupWindow(getActivity());
			shareMenu.addItem(R.string.enter_emp_email, new MsgCenterClickListener(this));
			shareMenu.addItem(R.string.sms, new ContactPickClickListener(this));
			shareMenu.addItem(R.string.share_to_weibo, new WeiboShareClickListener(this));
			
			rootView.findViewById(R.id.more_personInfo).setOnClickListener(this);
			rootView.findViewById(R.id.tell_friend).setOnClickListener(this);
			rootView.findViewById(R.id.more_question).setOnClickListener(this);
			rootView.findViewById(R.id.more_setting).setOnClickListener(this);
			rootView.findViewById(R.id.more_mycoll).setOnClickListener(this);
			rootView.findViewById(R.id.more_Consummation_Info).setOnClickListener(this);

			// The head picture and mobile number are set only on first inflation; later picture
			// changes arrive through message 3.
			loadHeadPic();
			telView.setText(AppUtils.nullToEmpty(UserSession.getInstance().mobile));
		}

		return rootView;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		MyApplication.getInstance().removeListener("LISTENER_CONTACT_PHOTO_UPLOAD",
				this);
	}

	private void loadNickname() {
		new Thread(new ContactFetchRunnable(this)).start();
	}

	@Override
	public void onResume() {
		// share[0] is the nickname and share[1] its update time in yyyy-MM-dd HH:mm:ss form.
		// Example: an update 25 hours ago gives 90,000,000 ms, above 86,400,000, so a fetch
		// starts; after 23 hours the cached name stays.
		final String[] share = nicknameStore.loadNickname(AppUtils.nullToEmpty(
				UserSession.getInstance().mobile));
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		try {
			if (AppUtils.isBlank(share[1])) {
				nicknameView.setText("");
				loadNickname();
			} else {
				// 机器中的微聊号对应的昵称信息不为空
				nicknameView.setText(share[0]);
				Date updateTime = formatter.parse(share[1]);
				// 返回时间—更新时间>24小时
				if (System.currentTimeMillis() - updateTime.getTime() > 24 * 60 * 60 * 1000) {
					loadNickname();
				}
			}
		} catch (ParseException e) {
			// On an unparseable time the cached nickname stays shown and no fetch starts.
			Log.e("com.ralreno.cqyd", e.getMessage(), e);
		}
		super.onResume();
	}

	@Override
	public void onClick(View v) {
		
		super.onClick(v);
		switch (v.getId()) {
		case R.id.more_personInfo:
			StatsReporter.reportEvent(getActivity().getApplicationContext(), EventIds.MORE_PERSON_INFO, null, null);
			startActivity(new Intent(getActivity(), SelfInfoActivity.class));
			break;
		case R.id.more_Consummation_Info:
			startActivity(new Intent(getActivity(),
					ConsummationInfoActivity.class));
			break;
		case R.id.more_mycoll:
			StatsReporter.reportEvent(getActivity().getApplicationContext(), EventIds.MORE_MY_COLLECTIONS, null, null);
			startActivity(new Intent(getActivity(), MyCollectionsActivity.class));
			break;
		case R.id.tell_friend:
			StatsReporter.reportEvent(getActivity().getApplicationContext(), EventIds.MORE_TELL_FRIEND, null, null);
			shareMenu.showAtLocation(rootView.findViewById(R.id.topLayout), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
			break;
		case R.id.more_question:
			StatsReporter.reportEvent(getActivity().getApplicationContext(), EventIds.MORE_QUESTION, null, null);
			// With no TerminalCstmDao for the mobile number, the question entry only records the
			// event.
			if (imStore != null) {
				// A stored username opens that conversation titled with the stored nickname;
				// otherwise the fixed conversation id below is used.
				String username = imStore.getCstmValue("username", getLanguageCode());
				String nickname = imStore.getCstmValue("nickname", getLanguageCode());
				if (!TextUtils.isEmpty(username)) {
					Intent intent = new Intent(getActivity(),
							IMMessageListActivity.class);
					intent.putExtra("entrance", nickname);
					intent.putExtra("data", username);
					startActivity(intent);
				} else {
					Intent intent = new Intent(getActivity(),
							IMMessageListActivity.class);
					intent.putExtra("data", "gz_e6dfe079df62786d");
					startActivity(intent);
				}
			}
			break;
		case R.id.more_setting:
			startActivity(new Intent(getActivity(), SettingActivity.class));
			break;
		}
	}

	private void loadHeadPic() {
		// Looks for the account's .png head file; a missing file or a null decode shows the qmen
		// drawable, and an IOException is only logged, leaving the view as it was.
		final File headImg = ContactManager.getHeadFile(UserSession.getInstance().account, ".png");

		if (headImg.exists()) {
			try {
				ImageCache.getInstance();
				headBitmap = ImageCache.loadBitmap(headImg.getAbsolutePath());
				if (headBitmap == null) {
					headView.setImageResource(R.drawable.qmen);
				} else {
					headView.setImageBitmap(headBitmap);
				}
			} catch (IOException ex) {
				Log.e("com.ralreno.cqyd", ex.getMessage(), ex);
			}
		} else {
			headView.setImageResource(R.drawable.qmen);
		}
	}

	@Override
	public final void onPhotoUploaded() {
		// Can be called from any thread; the reload itself runs when UiHandler handles message 3.
		handler.sendEmptyMessage(3);
	}

	/**
	 * UI消息容器
	 */
	static final class UiHandler extends Handler {
		/**
		 * Weak, so queued messages do not keep a destroyed fragment alive; messages arriving after
		 * it is collected are dropped.
		 */
		private WeakReference<SelfInfoFragment> fragmentRef;

		UiHandler(SelfInfoFragment fragment) {
			fragmentRef = new WeakReference<SelfInfoFragment>(fragment);
		}

		@Override
		public final void handleMessage(Message msg) {
			super.handleMessage(msg);
			SelfInfoFragment fragment = fragmentRef.get();
			if (fragment == null) {
				return;
			}
			// Every message's obj is cast to ApiResult, but only message 1 reads it.
			ApiResult result = (ApiResult) msg.obj;

			switch (msg.what) {
			// 从接口加载昵称
			case 1:
				// Message 1: code "0" in any case means success, so the name is shown and passed
				// to saveNickname; on failure a toast appears only when no name is on screen.
				if ("0".equalsIgnoreCase(result.code)) {
					String nickname = (String) result.getResult();
					fragment.nicknameView.setText(nickname);
					nicknameStore.saveNickname(AppUtils.nullToEmpty(
							UserSession.getInstance().mobile), nickname);
				} else {
					if (TextUtils.isEmpty(fragment.nicknameView.getText())) {
						fragmentRef.get().showToastById(R.string.loding_nickname_fail);
					}
				}
				break;
			case 2:
				String[] share;
				// Message 2 reloads the saved nickname, falling back to the loading text when it
				// is null or empty.
				share = nicknameStore.loadNickname(AppUtils.nullToEmpty(
						UserSession.getInstance().mobile));
				if (share[0] != null && !"".equals(share[0])) {
					fragment.nicknameView.setText(share[0]);
				} else {
					// 文件中的昵称为空
					fragment.nicknameView.setText(MyApplication.getInstance()
							.getResources().getString(R.string.loading));
				}
				break;
			case 3:
				// 头像更新
				fragmentRef.get().loadHeadPic();
				break;
			}

		}
	}

}
