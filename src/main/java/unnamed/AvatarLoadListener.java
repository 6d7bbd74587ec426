/*
 * Hands each loaded bitmap to the contact detail screen's handler as message code 7, with the
 * bitmap as the message object. The file name argument is not used.
 */
package unnamed;

import android.graphics.Bitmap;
import android.os.Message;

import com.ralreno.oncon.activity.ContactDetailActivity;

public final class AvatarLoadListener implements BitmapCache.OnBitmapLoaded {
	private ContactDetailActivity activity;

	public AvatarLoadListener(ContactDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onBitmapLoaded(final String fileName, final Bitmap val) {
		Message msg = new Message();
		msg.what = 7;
		msg.obj = val;
		ContactDetailActivity.getHandler(activity).sendMessage(msg);
	}
}
