/*
 * Click listener that forwards any click to onListClick on its activity, whichever view was
 * clicked.
 */
package unnamed;

import android.view.View;

import com.ralreno.oncon.app.mall.MallListActivity;

public final class MallListClickListener implements View.OnClickListener {
    private MallListActivity activity;

    public MallListClickListener(MallListActivity mallListActivity) {
        this.activity = mallListActivity;
    }

    @Override
    public final void onClick(View view) {
        MallListActivity.onListClick(this.activity);
    }
}
