/*
 * Updates the picture preview screen's text on the handler's thread, keyed by msg.what. Code 0
 * toasts the maximum selection count, 1 rewrites the selected-count label and 2 rewrites the page
 * indicator. PicSelectCallback and LocalImageCallback post these codes.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.ralreno.cqyd.R;
import com.ralreno.oncon.activity.fc.selectimage.FriendCicleSelectImageActivity;
import com.ralreno.oncon.activity.friendcircle.image.Fc_PicPreviewOrSelectActivity;

public final class PicPreviewHandler extends Handler {

	private Fc_PicPreviewOrSelectActivity activity;

	public PicPreviewHandler(Fc_PicPreviewOrSelectActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		String countStr;
		String text;
		switch (msg.what) {
		case 0:
			text = String.format(this.activity.getResources().getString(
							R.string.fc_message_limit_num),
							Integer.valueOf(FriendCicleSelectImageActivity.maxCount));
			this.activity.showToast(text);
			break;

		case 1:
			countStr = (String) msg.obj;
			if (Fc_PicPreviewOrSelectActivity.getImages(this.activity) != null) {
				Fc_PicPreviewOrSelectActivity.getImages(this.activity).size();
			}
			// A blank count string counts as zero; any other value must parse as an int or
			// parseInt throws. In "preview" mode the label is left unchanged.
			int count = 0;
			if (!AppUtils.isBlank(countStr)) {
				count = Integer.parseInt(countStr);
			}
			if (!"preview".equals(Fc_PicPreviewOrSelectActivity.getShowMode(this.activity))) {
				text = String.format(this.activity.getResources().getString(
								R.string.fc_message_select_imagenum),
						Integer.valueOf(count), Integer.valueOf(Fc_PicPreviewOrSelectActivity.getMaxCount(this.activity)));
				Fc_PicPreviewOrSelectActivity.getCountView(this.activity).setText(text);
			}
			break;
		case 2:
			// Shows the one-based position over the list size, so index 0 of 5 pictures reads
			// "1/5".
			text = new StringBuilder(String.valueOf(Fc_PicPreviewOrSelectActivity
					.getCurrentIndex(this.activity) + 1)).append("/")
					.append(Fc_PicPreviewOrSelectActivity.getImages(this.activity).size()).toString();
			Fc_PicPreviewOrSelectActivity.getPageIndicator(this.activity).setText(text);
			break;

		}

	}

}
