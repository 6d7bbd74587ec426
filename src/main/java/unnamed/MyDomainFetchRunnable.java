/*
 * Uploads the photo at AppConfig.tempPhotoPath and routes the outcome through
 * MyDomainFetchCallback to the given ImageUrlCallback. The activity argument is not stored.
 */
package unnamed;

import com.ralreno.oncon.activity.friendcircle.UI_MyDomainActivity;

public final class MyDomainFetchRunnable implements Runnable {
    private final UI_MyDomainActivity.ImageUrlCallback listener;

    public MyDomainFetchRunnable(UI_MyDomainActivity source, UI_MyDomainActivity.ImageUrlCallback callback) {
        this.listener = callback;
    }

    @Override
    public void run() {
        ImageUploader helper = new ImageUploader();
        helper.upload(AppConfig.tempPhotoPath, true, new MyDomainFetchCallback(this, listener));
    }

}
