/*
 * Shows WorkExperience entries, one row each with company name and time. The list is held by
 * reference and may be null, which means no rows; setData swaps it and redraws, and rows reuse a
 * holder kept in the view's tag.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ralreno.cqyd.R;

import java.util.ArrayList;

public final class WorkListAdapter extends BaseAdapter {

    private Context context;
    private ArrayList<WorkExperience> items;

    public WorkListAdapter(Context context, ArrayList<WorkExperience> items) {
        this.context = context;
        this.items = items;
    }

    /**
     * Passing null empties the list view rather than failing, because getCount treats null as zero
     * rows.
     */
    public final void setData(ArrayList<WorkExperience> items) {
        this.items = items;
        this.notifyDataSetChanged();
    }

    @Override
    public final int getCount() {
        return this.items != null ? this.items.size() : 0;
    }

    @Override
    public final Object getItem(int position) {
        return this.items.get(position);
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        WorkViewHolder holder = null;
        if (convertView == null) {
            // Inflating with a null parent drops the root layout's layout_ attributes, so the row
            // gets the list view's default layout parameters.
            LayoutInflater inflater = LayoutInflater.from(this.context);
            convertView = inflater.inflate(R.layout.work_list_item, null);

            holder = new WorkViewHolder();
            holder.companyView = (TextView) convertView.findViewById(R.id.company);
            holder.timeView = (TextView) convertView.findViewById(R.id.time);

            convertView.setTag(holder);
        } else {
            holder = (WorkViewHolder) convertView.getTag();
        }

        holder.companyView.setText(this.items.get(position).companyName);
        holder.timeView.setText(this.items.get(position).time);

        return convertView;
    }

    static final class WorkViewHolder {
        TextView companyView;// 公司
        TextView timeView;// 时间
    }

}
