/*
 * Handles a remark edit for a contact by saving the new remark through the app controller and then
 * showing or hiding the remark label on the friend detail screen.
 */
package unnamed;

import android.view.View;

import com.ralreno.oncon.activity.FriendDetailActivity;
import com.ralreno.oncon.application.MyApplication;

public final class FriendRemarkListener implements CustomerInfoLoader.FieldChangeListener {
    private FriendDetailActivity activity;

    public FriendRemarkListener(FriendDetailActivity activity) {
        this.activity   = activity;
    }

    @Override
    public final void onFieldChanged(String mValue, String mNumber) {
        // The remark is saved before the views change, so the stored value is updated even if
        // updating the views fails.
        MyApplication.getInstance().appController.putRemark(mNumber, mValue);

        // An empty remark hides the divider and the label layout but leaves the old text in the
        // label view.
        if (!mValue.equals("")) {
            FriendDetailActivity.getDividerView(activity).setVisibility(View.VISIBLE);
            activity.labelLayout.setVisibility(View.VISIBLE);
            FriendDetailActivity.getLabelView(activity).setText(mValue);
        } else {
            FriendDetailActivity.getDividerView(activity).setVisibility(View.GONE);
            activity.labelLayout.setVisibility(View.GONE);
        }
    }
}
