/*
 * Video button of the call-choice popup: it starts a VIDEO_P2P call with the progress dialog
 * through callOrDial, then dismisses the helper's current popup.
 */
package unnamed;

import android.view.View;

import unnamed.Conversation.ChatType;

/**
 * 弹窗选择视频会议或语音电话按钮点击
 * 
 */
final class VideoChatClickListener implements View.OnClickListener {

	private ContactActionHelper helper;

	private final String name;

	private final String number;

	VideoChatClickListener(ContactActionHelper helper, String name, String number) {
		this.helper = helper;
		this.name = name;
		this.number = number;

	}

	public final void onClick(View view) {
		this.helper.callOrDial(name, number, true, "VIDEO_P2P", ChatType.P2P);
		this.helper.confirmPopup.dismiss();
	}
}
