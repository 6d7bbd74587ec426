/*
 * Stores the second-level choice as contact. It reads type2Items at selection time, and
 * EnterpriseValidateSpinnerListener replaces that array whenever the first-level type changes, so
 * each position refers to the current list.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.ralreno.oncon.activity.enterprise.EnterpriseValidateActivity;

public final class EnterpriseValidateItemSelectedListener implements AdapterView.OnItemSelectedListener {
    private EnterpriseValidateActivity activity;

    public EnterpriseValidateItemSelectedListener(EnterpriseValidateActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemSelected(AdapterView<?> parent, View view, int position,
                               long id) {
        activity.contact = activity.type2Items[position];
    }

    @Override
    public final void onNothingSelected(AdapterView<?> parent) { }
}
