/*
 * Animates the activity's new-item icon as the floating action menu opens and closes. Opening
 * turns it from 0 to 45 degrees, and closing turns it back from 45 to 0.
 */
package unnamed;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.view.View;

import com.ralreno.oncon.activity.OrganizationActivity;

public final class OrganizationRotateListener implements
        FloatingActionMenu.FloatingActionMenuListener {
    private OrganizationActivity activity;

    public OrganizationRotateListener(OrganizationActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onMenuOpened() {
        // With a single target value the animator starts from the current rotation, so the angle
        // is set first; this makes each run start from 0 even if an earlier animation was cut
        // short.
        OrganizationActivity.getNewIcon(activity).setRotation(0);
        PropertyValuesHolder pvhR = PropertyValuesHolder.ofFloat(
                View.ROTATION, 45.0F);

        ObjectAnimator.ofPropertyValuesHolder(
                OrganizationActivity.getNewIcon(activity), pvhR).start();
    }

    @Override
    public final void onMenuClosed() {
        // This is the mirror of opening: the icon is set to 45 first so the animation always runs
        // 45 to 0.
        OrganizationActivity.getNewIcon(activity).setRotation(45);
        PropertyValuesHolder pvhR = PropertyValuesHolder.ofFloat(
                View.ROTATION, 0.0F);
        ObjectAnimator.ofPropertyValuesHolder(
                OrganizationActivity.getNewIcon(activity), pvhR).start();
    }
}
