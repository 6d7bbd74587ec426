package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.ralreno.oncon.activity.DepartmentActivity;

public final class DepartmentItemClickListener implements AdapterView.OnItemClickListener {
    private DepartmentActivity activity;

    public DepartmentItemClickListener(DepartmentActivity activity) {
        this.activity = activity;
    }

    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Position 0 goes up a level. Position 1 clears the caches and finishes the activity; it is
        // the last case, so no break is needed.
        switch (position) {
            case 0:
                DepartmentActivity.goUpFrom(this.activity);
                break;
            case 1:
                this.activity.clearLevelCaches();
                this.activity.finish();
        }

        // The menu is dismissed for every position, including positions with no case.
        DepartmentActivity.getPopMenu(this.activity).popupWindow.dismiss();
    }
}
