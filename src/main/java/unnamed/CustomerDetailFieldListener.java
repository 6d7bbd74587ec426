/*
 * Saves a changed customer field through the app controller, then shows the label with the new
 * value or hides it when the value is empty. value must not be null.
 */
package unnamed;

import android.view.View;

import com.ralreno.oncon.app.contact.customer.CustomerDetailActivity;
import com.ralreno.oncon.application.MyApplication;

public final class CustomerDetailFieldListener implements CustomerInfoLoader.FieldChangeListener {
    private CustomerDetailActivity activity;

    public CustomerDetailFieldListener(final CustomerDetailActivity activity) {
        super();
        this.activity = activity;
    }

    public final void onFieldChanged(String value, String key) {
        MyApplication.getInstance().appController.saveField(key, value);

        if (!value.equals("")) {
            activity.labelLayout.setVisibility(View.VISIBLE);
            CustomerDetailActivity.getLabelText(activity).setText(value);
        } else {
            // INVISIBLE keeps the label's layout space, so the screen does not shift.
            activity.labelLayout.setVisibility(View.INVISIBLE);
        }
    }
}
