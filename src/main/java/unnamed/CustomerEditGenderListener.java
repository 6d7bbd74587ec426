/*
 * Stores the localized male or female label in the edit activity's sex field when a gender radio
 * button is chosen; any other checked id leaves the field as it was.
 */
package unnamed;

import android.widget.RadioGroup;

import com.ralreno.cqyd.R;
import com.ralreno.oncon.app.contact.customer.CustomerEditActivity;
import com.ralreno.oncon.application.MyApplication;

public final class CustomerEditGenderListener implements RadioGroup.OnCheckedChangeListener {
    private CustomerEditActivity activity;

    public CustomerEditGenderListener(final CustomerEditActivity activity) {
        super();
        this.activity = activity;
    }

    public final void onCheckedChanged(final RadioGroup group, final int checkedId) {
        if (checkedId == R.id.radioMale) {
            activity.sex = MyApplication.getInstance().getString(
                    R.string.detail_man);
        } else if (checkedId == R.id.radioFemale) {
            activity.sex = MyApplication.getInstance().getString(
                    R.string.detail_woman);
        }
    }
}
