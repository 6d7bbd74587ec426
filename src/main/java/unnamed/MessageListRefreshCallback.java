/*
 * After a face is sent, posts code 300 to the message list activity's UI handler, which handles
 * the rest on its own thread.
 */
package unnamed;

import com.ralreno.oncon.app.im.ui.IMGroupMessageListActivity;

// 通知消息列表界面处理消息 300
public final class MessageListRefreshCallback implements FaceGridAdapter.OnFaceSentListener {
	private IMGroupMessageListActivity activity;

	public MessageListRefreshCallback(IMGroupMessageListActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onFaceSent() {
    	activity.uiHandler.sendEmptyMessage(300);
    }
}
