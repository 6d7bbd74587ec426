/*
 * Touch handler on every group grid: when the shared anyExpanded flag is set, it collapses each
 * expanded group and then clears the flag.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

// 收起展开的Grid
final class CollapseOnTouchListener implements View.OnTouchListener {
    private AppCentreAdapter adapter;

    CollapseOnTouchListener(AppCentreAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        if (AppCentreAdapter.anyExpanded && adapter.listView != null) {
            for (int i = 0; i < adapter.getGroupCount(); i++) {
                if (adapter.listView.isGroupExpanded(i)) {
                    adapter.listView.collapseGroup(i);
                }
            }

            AppCentreAdapter.anyExpanded = false;
            // false is returned in every case, so the grid still handles the touch as a normal tap
            // or scroll.
            return false;
        }
        return false;
    }
}
