/*
 * Binds a list of AreaInfo records to a list view, one row per record showing only its name. The
 * caller hands over the list and can replace it through setData, which redraws; rows are recycled
 * by keeping the row's TextView in a holder stored as the view's tag.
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

public final class AreaListAdapter extends BaseAdapter {

    private Context context;
    private ArrayList<AreaInfo> items;

    public AreaListAdapter(Context context, ArrayList<AreaInfo> items) {
        this.context = context;
        this.items = items;
    }

    /**
     * Stores the passed list itself and redraws; it must not be null, since getCount calls size on
     * it directly.
     */
    public final void setData(ArrayList<AreaInfo> items) {
        this.items = items;
        this.notifyDataSetChanged();
    }

    @Override
    public final int getCount() {
        return this.items.size();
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
        AreaViewHolder holder = null;
        // A recycled row already carries its holder as its tag, so only new rows inflate the
        // layout and look up the text view.
        if (convertView == null) {
            LayoutInflater inflater = LayoutInflater.from(this.context);
            convertView = inflater.inflate(R.layout.area_list_item, null);

            holder = new AreaViewHolder();
            holder.addressView = (TextView) convertView.findViewById(R.id.address_tv);

            convertView.setTag(holder);
        } else {
            holder = (AreaViewHolder) convertView.getTag();
        }

        holder.addressView.setText(this.items.get(position).name);

        return convertView;
    }

    static final class AreaViewHolder {
        TextView addressView;
    }

}
