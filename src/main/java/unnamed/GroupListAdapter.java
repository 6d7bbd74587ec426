package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralreno.oncon.api.SIXmppGroupInfo;

import java.util.ArrayList;

/**
 * 群组列表：群名和人数。
 */
public final class GroupListAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<SIXmppGroupInfo> groups;

    public GroupListAdapter(Context context, ArrayList<SIXmppGroupInfo> groups) {
        this.context = context;
        this.groups = groups;
    }

    public final void setGroups(ArrayList<SIXmppGroupInfo> groups) {
        this.groups = groups;
    }

    @Override
    public int getCount() {
        return groups == null ? 0 : groups.size();
    }

    @Override
    public Object getItem(int position) {
        return groups.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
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
        SIXmppGroupInfo group = groups.get(position);
        ((TextView) row.getChildAt(0)).setText(group.name == null || group.name.length() == 0 ? group.groupid : group.name);
        ((TextView) row.getChildAt(1)).setText("(" + group.getAllMembers().size() + ")");
        return row;
    }
}
