/*
 * Expands or collapses one row of the flat treeNodes list that backs the tree view. A node's
 * descendants are the rows right after it that have a higher level. Collapsing removes them;
 * expanding loads the node's employees and then its sub-departments from the DAOs and inserts them
 * right after it. The adapter is notified after either change.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.ralreno.oncon.activity.enterprise.EnterpriseEditTreeActivity;

import java.util.ArrayList;

public final class TreeNodeExpandListener implements AdapterView.OnItemClickListener {
    private EnterpriseEditTreeActivity activity;

    public TreeNodeExpandListener(EnterpriseEditTreeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Dept node = activity.treeNodes.get(position);
        if (node.expanded) {

            node.expanded = false;
            Dept parentNode = activity.treeNodes.get(position);
            ArrayList<Dept> toBeDeleted = new ArrayList<>();
            // Example: with levels 0,1,2,2,1, a click on position 1 removes positions 2 and 3 and
            // stops at position 4, whose level 1 is not deeper.
            for (int i = position + 1; i < activity.treeNodes.size(); i++) {
                if (parentNode.level >= activity.treeNodes.get(i).level) {
                    break;
                }
                toBeDeleted.add(activity.treeNodes.get(i));
            }
            activity.treeNodes.removeAll(toBeDeleted);
            EnterpriseEditTreeActivity.getAdapter(activity).notifyDataSetChanged();
        } else {

            node.expanded = true;

            ArrayList<Dept> newNodes = new ArrayList<>();
            newNodes.addAll(activity.employeeDao.queryEmployeesByDept(activity.enterCode, node.id));

            newNodes.addAll(activity.deptDao.queryDeptsByParent(activity.enterCode, node.id));

            int currentPosition = position + 1;
            for (int i = 0; i < newNodes.size(); i++) {
                Dept newNode = newNodes.get(i);
                // New rows start collapsed, which matches collapsing having removed all deeper
                // rows, so expanding again reloads one level from the DAOs.
                newNode.expanded = false;
                activity.treeNodes.add(currentPosition, newNode);
                currentPosition++;
            }

            EnterpriseEditTreeActivity.getAdapter(activity).notifyDataSetChanged();
        }
    }
}
