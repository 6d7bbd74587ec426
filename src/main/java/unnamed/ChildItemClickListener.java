/*
 * Launches an app from an expanded menu grid. The grid's tag_position holds the flat index of its
 * MenuResult, and the tapped cell's tag_position is read as the index inside that menu; the
 * AppInfo found there goes to launchApp with the adapter's user and enterprise details.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.ralreno.cqyd.R;

final class ChildItemClickListener implements AdapterView.OnItemClickListener {

    private AppCentreAdapter adapter;

    ChildItemClickListener(AppCentreAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        int parentPos = (Integer) parent.getTag(R.id.tag_position);
        int childPos = (Integer) view.getTag(R.id.tag_position);

        adapter.launcher.launchApp(((MenuResult) adapter.items.get(parentPos)).items
                        .get(childPos), adapter.userName, adapter.enterCode, UserSession.getInstance().userId,
                adapter.enterId, adapter.empId);

    }

}
