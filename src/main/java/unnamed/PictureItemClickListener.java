/*
 * Item click listener for the MMS picture list: it closes the list's dialog, then sends what=10086
 * with the chosen position in arg1 to the list's handler, the same shape as the template dialog's
 * 10087 message.
 */
package unnamed;

import android.os.Message;
import android.view.View;
import android.widget.AdapterView;

import com.ralreno.mas.widget.MMSPictureList;

public final class PictureItemClickListener implements android.widget.AdapterView.OnItemClickListener {
	private MMSPictureList pictureList;

	public PictureItemClickListener(MMSPictureList pictureList) {
		this.pictureList = pictureList;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		MMSPictureList.getDialog(pictureList).dismiss();
		MMSPictureList.getDialog(pictureList).cancel();
		Message msg = new Message();
		msg.what = 10086;
		msg.arg1 = position;
		MMSPictureList.getHandler(pictureList).sendMessage(msg);
	}
}
