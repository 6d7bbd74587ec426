/*
 * Records the chosen area, with its name from areaNames and its index as mode. The position
 * indexes areaNames directly, so the spinner must list areaNames in the same order. Clearing the
 * selection keeps the last values.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.ralreno.oncon.activity.enterprise.EnterpriseValidateActivity;

public final class EnterpriseValidateIndexSelectedListener implements AdapterView.OnItemSelectedListener {
    private EnterpriseValidateActivity activity;

    public EnterpriseValidateIndexSelectedListener(EnterpriseValidateActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        activity.areaName = activity.areaNames[position];
        activity.mode = position;
    }

    @Override
    public final void onNothingSelected(AdapterView<?> parent) { }
}
