/*
 * Handles taps on entries in group grids. A tap first collapses every expanded group, and it stops
 * there if any group was open, so that tap only closes the open menu. Otherwise the entry's flat
 * index and group index are read from the cell tags and the entry type decides the action: an
 * AppInfo is launched, a MenuResult gets a freshly built child grid and its group toggles, and a
 * String opens MoreAppActivity.
 */
package unnamed;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;

import com.ralreno.cqyd.R;
import com.ralreno.oncon.activity.MoreAppActivity;
import com.ralreno.oncon.widget.LineGridView;

final class GroupItemClickListener implements AdapterView.OnItemClickListener {

    private AppCentreAdapter adapter;

    GroupItemClickListener(AppCentreAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The click is reported first, even when the tap only collapses a group.
        StatsReporter.onEvent(adapter.activity, EventIds.APP_CENTRE_CLICK, null, null);

        boolean isExpanded = false;
        // Every group is checked because more than one may be open; isExpanded records whether
        // this tap was spent on collapsing.
        for (int i = 0; i < adapter.getGroupCount(); i++) {
            if (adapter.listView.isGroupExpanded(i)) {
                adapter.listView.collapseGroup(i);
                isExpanded = true;
            }
        }

        if (isExpanded) {
            AppCentreAdapter.anyExpanded = false;
            return;
        } else {

            // Cells must carry both tags: tag_position is the flat index into items, and
            // tag_parent_position is the group to expand or collapse.
            int pos = (Integer) view.getTag(R.id.tag_position);
            int parentPos = (Integer) view.getTag(R.id.tag_parent_position);
            AppCentreAdapter.selectedPosition = pos;

            if (adapter.items.get(pos) instanceof AppInfo) {
                adapter.expandedView = null;
                adapter.launcher.launchApp((AppInfo) adapter.items.get(pos),
                        adapter.userName, adapter.enterCode, UserSession.getInstance().userId,
                        adapter.enterId, adapter.empId);
            } else if (adapter.items.get(pos) instanceof MenuResult) {

                // 展开视图
                LayoutInflater inflater = LayoutInflater.from(adapter.activity);
                // A new child view is inflated from the group row layout on each menu tap and
                // stored in expandedView, which getChildView returns once the group expands.
                adapter.expandedView = inflater.inflate(R.layout.activity_app_centre_item, null);

                adapter.expandedView.setBackgroundColor(Color.parseColor("#24272c"));
                AppCentreAdapter.GridHolder holder = new AppCentreAdapter.GridHolder();

                holder.gridView = (LineGridView) adapter.expandedView
                        .findViewById(R.id.app_center_item_GV);

                // The grid carries the menu's flat index so ChildItemClickListener and
                // ChildItemLongClickListener can find the MenuResult again.
                holder.gridView.setTag(R.id.tag_position, pos);
                holder.gridView.setAdapter(new AppGridAdapter(adapter.activity,
                        ((MenuResult) adapter.items.get(pos)).items, adapter.iconMap));

                holder.gridView.setOnItemClickListener(adapter.childClickListener);
                holder.gridView.setOnItemLongClickListener(adapter.childLongClickListener);
                // Menus with more than four apps get the fixed expandedHeight of 210 dp, e.g. 5
                // apps; menus with 4 or fewer wrap their content. The params object is shared, so
                // this also changes any earlier grid that still uses it.
                adapter.itemParams.height = ((MenuResult) adapter.items.get(pos)).items.size() > 4 ? adapter.expandedHeight
                        : AbsListView.LayoutParams.WRAP_CONTENT;

                holder.gridView.setLayoutParams(adapter.itemParams);
                adapter.expandedView.setTag(holder);

                // Toggles the group and keeps anyExpanded in step with it; CollapseOnTouchListener
                // and getGroupView both read that flag.
                if (adapter.listView.isGroupExpanded(parentPos)) {
                    AppCentreAdapter.anyExpanded = false;
                    adapter.listView.collapseGroup(parentPos);
                } else {
                    AppCentreAdapter.anyExpanded = true;
                    adapter.listView.expandGroup(parentPos);
                }

                // Touches on the child grid go to TouchInterceptListener, not to the collapse
                // handler used on group grids.
                holder.gridView.setOnTouchListener(adapter.childTouchListener);

            } else if (adapter.items.get(pos) instanceof String) {
                adapter.expandedView = null;

                // String entries open the full app list and pass the enterprise code and employee
                // id under "enter_code" and "empid".
                Bundle bundle = new Bundle();
                bundle.putString("enter_code", adapter.enterCode);
                bundle.putString("empid", adapter.empId);
                Intent intent = new Intent(adapter.activity, MoreAppActivity.class);
                intent.putExtras(bundle);
                adapter.activity.startActivity(intent);
            }

        }

    }
}
