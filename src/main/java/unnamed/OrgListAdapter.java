/*
 * Lists organizations by name, with a check mark on one selected row chosen by index. setSelected
 * moves the mark and refreshes the list. An index that matches no row, such as -1, shows no mark.
 */
package unnamed;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralreno.cqyd.R;

import java.util.ArrayList;

public final class OrgListAdapter extends BaseAdapter
{
    private ArrayList<CompanyItem> items;
    private Context context;
    private int selected;

    /**
     * selected is a row index, not an id.
     */
    public OrgListAdapter(Context ctx, ArrayList<CompanyItem> _items, int selected) {
        context = ctx;
        items = _items;
        this.selected = selected;
    }

    public final int getCount() {
        return items.size();
    }

    public final Object getItem(int i) {
        return items.get(i);
    }

    public final long getItemId(int i) {
        return i;
    }

    public final View getView(int position, View view, ViewGroup group)
    {
        ViewHolder holder;
        if ( view == null )
        {
            holder = new ViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.activity_choose_orgnization_item, null);
            holder.name = (TextView) view.findViewById(R.id.org_name);
            holder.check = (ImageView) view.findViewById(R.id.choose);
            view.setTag(holder);
        }
        else
        {
            holder = (ViewHolder) view.getTag();
        }
        // Any exception while binding, such as an index out of range, is logged, and the row is
        // returned with whatever it showed before.
        try
        {
            holder.name.setText(items.get(position).enterName);
            // Visibility is set in both branches, so a recycled row loses a check mark left from
            // an earlier position.
            if ( selected == position ) {
                holder.check.setVisibility(View.VISIBLE);
            } else {
                holder.check.setVisibility(View.GONE);
            }
        }catch (Exception e) {
            Log.e("com.ralreno.cqyd", e.getMessage(), e);
        }

        return view;
    }

    public final void setSelected(int position) {
        selected = position;
        notifyDataSetChanged();
    }

    final static class ViewHolder
    {
        TextView name;
        ImageView check;
    }
}
