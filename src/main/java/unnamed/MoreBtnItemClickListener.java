/*
 * Handles taps on the more-buttons grid of the chat input. The tapped item's id selects an action
 * that either starts another activity or calls the bar's image sender, call helper or face bar.
 * Activities started for a result report back to the hosting activity with the request code given
 * here. The bar's context is cast to Activity, so the bar must be hosted directly in an Activity.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.ralreno.camera.CameraIMActivity;
import com.ralreno.cqyd.R;
import com.ralreno.oncon.activity.LocInfoActivity;
import com.ralreno.oncon.activity.SnapPicImageActivity;
import com.ralreno.oncon.activity.fc.selectimage.FriendCicleSelectImageActivity;
import com.ralreno.oncon.api.SIXmppGroupInfo;
import com.ralreno.oncon.app.blog.NewPostActivity;
import com.ralreno.oncon.app.im.ui.FileSelectActivity;
import com.ralreno.oncon.app.im.ui.common.IMMessageMoreBtnBar;
import com.ralreno.oncon.music.ChooseSongActivity;

public final class MoreBtnItemClickListener implements AdapterView.OnItemClickListener {
	private IMMessageMoreBtnBar moreBar;

	public MoreBtnItemClickListener(IMMessageMoreBtnBar moreBar) {
		this.moreBar = moreBar;
	}

	public final void onItemClick(AdapterView<?> parent, View view,
			int position, long id) {
		// 条目 id 即按钮的图标资源 id
		Intent intent = null;
		// An id that matches no case does nothing.
		switch ((int) id) {
		case R.drawable.btn_im_flash:
			((Activity) moreBar.getContext()).startActivityForResult(
					new Intent(moreBar.getContext(), SnapPicImageActivity.class),
					100100);
			break;
		case R.drawable.btn_im_image:
			// The shared SelectedImages state is cleared before the picker opens, so the picker
			// starts with no images left selected from an earlier use.
			SelectedImages.selectedMap.clear();
			SelectedImages.selectedList.clear();
			SelectedImages.lastPath = "";
			intent = new Intent(moreBar.getContext(),
					FriendCicleSelectImageActivity.class);
			intent.putExtra("channel", "btn_im_image");
			((Activity) moreBar.getContext())
					.startActivityForResult(
							intent,
							200100);
			break;
		case R.drawable.btn_im_running_image:
			this.moreBar.imageSender.sendRunningImage();
			break;
		case R.drawable.btn_im_location:
			intent = new Intent(moreBar.getContext(), LocInfoActivity.class);
			((Activity) moreBar.getContext()).startActivityForResult(intent,
					10086);
			break;
		case R.drawable.btn_im_sip:
			// The call branches (sip, intercom and video conference) pass the bar's owner and
			// chatId to its call helper; only intercom also passes the chat type.
			this.moreBar.callHelper.startSipCall(this.moreBar.owner, this.moreBar.chatId);
			break;
		case R.drawable.btn_im_photo:
			intent = new Intent(moreBar.getContext(), CameraIMActivity.class);
			((Activity) moreBar.getContext()).startActivityForResult(intent,
					200102);
			break;
		case R.drawable.btn_im_intercom:
			this.moreBar.callHelper.startIntercom(this.moreBar.owner, this.moreBar.chatId,
					this.moreBar.chatType);
			break;
		case R.drawable.btn_im_blog:
			intent = new Intent(moreBar.getContext(), NewPostActivity.class);
			// The group is looked up by chatId, so this item expects the chat to be a group known
			// to SessionManager.
			SIXmppGroupInfo group = SessionManager.getInstance().getGroup(this.moreBar.chatId);
			intent.putExtra("groupId", group.groupid);
			intent.putExtra("thdappid", group.thdappid);
			intent.putExtra("thdroomid", group.thdroomid);
			((Activity) moreBar.getContext()).startActivity(intent);
			break;
		case R.drawable.btn_im_face:
			// The face bar replaces this bar: it is shown, this bar is hidden, and the face bar is
			// told to refresh.
			this.moreBar.inputBar.faceBar.setVisibility(View.VISIBLE);
			this.moreBar.setVisibility(View.GONE);
			this.moreBar.inputBar.faceBar.notifyFaceChanged();
			break;
		case R.drawable.btn_im_video_conf:
			this.moreBar.callHelper.startVideoConf(this.moreBar.owner, this.moreBar.chatId);
			break;
		case R.drawable.btn_im_music:
			((Activity) moreBar.getContext()).startActivityForResult(new Intent(
					moreBar.getContext(), ChooseSongActivity.class),
					100900);
			break;
		case R.drawable.btn_im_file:
			((Activity) moreBar.getContext()).startActivityForResult(new Intent(
					moreBar.getContext(), FileSelectActivity.class),
					100200);
			break;
		default:
			break;
		}
	}
}
