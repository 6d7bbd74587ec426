/*
 * Opens DrawActivity with the current local image's path as the background. The result comes back
 * to the hosting activity under request code 1000001.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.ralreno.drawimage.DrawActivity;
import com.ralreno.oncon.activity.friendcircle.image.Fc_LocalImageView;

public final class LocalImageDrawListener implements View.OnClickListener{
	private Fc_LocalImageView view;

    public LocalImageDrawListener(Fc_LocalImageView source) {
        this.view= source;
    }

    @Override
    public void onClick(View v) {
        Intent doodleIntent = new Intent();
        // The view's context must be an Activity, because the cast below uses it to start for a
        // result.
        doodleIntent.setClass(view.getContext(), DrawActivity.class);
        doodleIntent.putExtra("BackgroundBitmapPath", view.currentItem.imagePath);
        ((Activity) view.getContext()).startActivityForResult(doodleIntent, 1000001);
    }
}
