package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralreno.oncon.api.SIXmppGroupInfo;

import java.util.ArrayList;

/**
 * 群组列表：群名和人数。
 */
public final class GroupListAdapter extends ItemListAdapter<SIXmppGroupInfo> {
    public GroupListAdapter(Context context, ArrayList<SIXmppGroupInfo> groups) {
        super(context, groups);
    }

    public final void setGroups(ArrayList<SIXmppGroupInfo> groups) {
        this.items = groups;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LinearLayout row;
        if (convertView instanceof LinearLayout) {
            row = (LinearLayout) convertView;
        } else {
            row = new LinearLayout(context);
            int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
            row.setPadding(pad, pad, pad, pad);
            TextView name = new TextView(context);
            name.setTextSize(16);
            row.addView(name, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            row.addView(new TextView(context));
        }
        SIXmppGroupInfo group = items.get(position);
        ((TextView) row.getChildAt(0)).setText(group.name == null || group.name.length() == 0 ? group.groupid : group.name);
        ((TextView) row.getChildAt(1)).setText("(" + group.getAllMembers().size() + ")");
        return row;
    }
}
