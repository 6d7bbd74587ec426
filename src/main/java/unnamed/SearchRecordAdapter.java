/*
 * Shows each saved search string as one list row, reusing row views through a holder that keeps
 * the row's name TextView.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

public final class SearchRecordAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private ArrayList<String> records;

    public static final class SearchRecordViewHolder {
        TextView nameView;
    }

    public SearchRecordAdapter(Context context, ArrayList<String> arrayList) {
        this.inflater = LayoutInflater.from(context);
        this.records = arrayList;
    }

    @Override
    public final int getCount() {
        // A null list shows zero rows, and getItem likewise returns null for it.
        return this.records == null ? 0 : this.records.size();
    }

    @Override
    public final  Object getItem(int i) {
        // With a list present, an index outside it throws from get.
        return this.records == null ? null : this.records.get(i);
    }

    @Override
    public final long getItemId(int i) {
        return (long) i;
    }

    @Override
    public final View getView(int position, View view, ViewGroup parent) {
        SearchRecordViewHolder holder;
        if (view == null) {
            holder = new SearchRecordViewHolder();
            view = this.inflater.inflate(com.ralreno.cqyd.R.layout.app_mall_act_list_searchrecord_item, null);
            holder.nameView = (TextView) view.findViewById(com.ralreno.cqyd.R.id.goods_name);
            view.setTag(holder);
        } else {
            holder = (SearchRecordViewHolder) view.getTag();
        }
        // This needs a non-null list, which holds because the framework only requests positions
        // below getCount, and that count is zero for a null list.
        holder.nameView.setText(this.records.get(position));
        return view;
    }
}
