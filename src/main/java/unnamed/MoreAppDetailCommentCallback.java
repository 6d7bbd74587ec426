/*
 * Handles the server's answer to a submission from the detail screen. On success it copies a
 * non-blank returned string into the app's intro, then posts code 3 when type is "0" or code 5
 * when type is "1". On failure it posts code 4 or code 6 for those same two types, and any other
 * type value posts nothing.
 */
package unnamed;

import android.os.Message;

import com.ralreno.oncon.activity.MoreAppDetailActivity;

/**
 * 等待返回结果
 */
public final class MoreAppDetailCommentCallback implements LoadingDialogTask.DialogResultCallback {

    private MoreAppDetailActivity moreAppDetailActivity;
    private final AppInfo app;
    private final String type;

    /**
     * @param app  提交的信息
     * @param type 提交的信息类型
     */
    public MoreAppDetailCommentCallback(MoreAppDetailActivity moreAppDetailActivity, AppInfo app, String type) {
        this.moreAppDetailActivity = moreAppDetailActivity;
        this.app = app;
        this.type = type;
    }

    @Override
    public final void onResult(ApiResult result) {
        if ("0".equals(result.code)) {
            // A blank result keeps the current intro, so an empty answer never erases the text
            // already held by the app object.
            if (!AppUtils.isBlank((String) result.getResult())) {
                // 将最新的描述赋值到应用对象中
                app.intro = (String) result.getResult();
            }

            // 更新本地显示
            if ("0".equals(type)) {
                Message msg = MoreAppDetailActivity.getHandler(moreAppDetailActivity).obtainMessage(3);
                MoreAppDetailActivity.getHandler(moreAppDetailActivity).sendMessage(msg);

            } else if ("1".equals(type)) {
                Message msg = MoreAppDetailActivity.getHandler(moreAppDetailActivity).obtainMessage(5);
                MoreAppDetailActivity.getHandler(moreAppDetailActivity).sendMessage(msg);

            }
        } else {
            // 更新本地显示
            if ("0".equals(type)) {
                Message msg = MoreAppDetailActivity.getHandler(moreAppDetailActivity).obtainMessage(4);
                MoreAppDetailActivity.getHandler(moreAppDetailActivity).sendMessage(msg);

            } else if ("1".equals(type)) {
                Message msg = MoreAppDetailActivity.getHandler(moreAppDetailActivity).obtainMessage(6);
                MoreAppDetailActivity.getHandler(moreAppDetailActivity).sendMessage(msg);

            }
        }
    }
}
