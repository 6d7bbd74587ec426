/*
 * Handles the result of saving the user's photo. On code "0" it caches owner's avatar under the
 * user's .png head file path, or deletes that file when no usable avatar exists. It then requests
 * the bitmap for the bound phone number, and finally posts what 13 to ContactManager's handler.
 * Any other code posts what 14.
 */
package unnamed;

import android.os.Message;
import android.util.Log;

import java.io.File;
import java.io.IOException;

final class SavePhotoCallback implements LoadingDialogTask.DialogResultCallback {
    private ContactManager owner;

    SavePhotoCallback(final ContactManager owner) {
        super();
        this.owner = owner;
    }

    @Override
    public final void onResult(final ApiResult apiResult) {
        if ("0".equals(apiResult.code)) {
            try {
                final File headFile = ContactManager.getHeadFile(UserSession.getInstance().username, ".png");
                // Only a live, unrecycled avatar is cached; after that,
                // PhotoResultHandler.pendingBitmap is recycled and cleared if it is still live.
                if (this.owner.avatar != null && !this.owner.avatar.isRecycled()) {
                    ImageCache.getInstance();
                    ImageCache.put(headFile.getAbsolutePath(), this.owner.avatar);
                    if (PhotoResultHandler.pendingBitmap != null && !PhotoResultHandler.pendingBitmap.isRecycled()) {
                        PhotoResultHandler.pendingBitmap.recycle();
                        PhotoResultHandler.pendingBitmap = null;
                    }
                }
                else if (headFile.exists()) {
                    headFile.delete();
                }
                // A blank bind phone number skips the request; the listener ignores whatever
                // bitmap comes back.
                if (!AppUtils.isBlank(UserSession.getInstance().bindPhoneNumber)) {
                    BitmapCache.getInstance().requestBitmap(UserSession.getInstance().bindPhoneNumber, true, new EmptyImageCallback(this));
                }
            }
            catch (IOException ex) {
                Log.e("com.ralreno.cqyd", ex.getMessage(), ex);
            }
            // This sits outside the try, so an IOException is logged and what 13 is still posted.
            final Message message = new Message();
            message.what = 13;
            ContactManager.getHandler(this.owner).sendMessage(message);
        }
        else {
            final Message obtainMessage = new Message();
            obtainMessage.what = 14;
            ContactManager.getHandler(this.owner).sendMessage(obtainMessage);
        }
    }
}
