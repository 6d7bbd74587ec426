/*
 * Supplies rows for a pop-up menu, each showing the title of one PopMenuItem from a list fixed at
 * construction. Rows reuse a holder kept in the view's tag, and only the title text view is stored
 * in it.
 */
package unnamed;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ralreno.cqyd.R;

import java.util.ArrayList;

public final class TopCenterPopAdapter extends BaseAdapter {

    private Context context;
    private ArrayList<PopMenuItem> items;

    public TopCenterPopAdapter(Context context, ArrayList<PopMenuItem> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public final int getCount() {
        // The list must not be null, since size is called on it directly.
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
        PopViewHolder holder = null;
        if (convertView == null) {
            LayoutInflater inflater = LayoutInflater.from(this.context);
            convertView = inflater.inflate(R.layout.top_center_popwindow_item, null);

            holder = new PopViewHolder();
            convertView.findViewById(R.id.imageView1);
            holder.textView = (TextView) convertView.findViewById(R.id.textview1);
            convertView.findViewById(R.id.imageView2);

            convertView.setTag(holder);
        } else {
            holder = (PopViewHolder) convertView.getTag();
        }

        // Any exception while reading the item or setting its title is logged under the tag
        // com.ralreno.cqyd and the row is still returned, keeping its earlier text.
        try {
            holder.textView.setText(this.items.get(position).title);
        } catch (Exception e) {
            Log.e("com.ralreno.cqyd", e.getMessage(), e);
        }

        return convertView;
    }

    static final class PopViewHolder {
        TextView textView;
    }

}
