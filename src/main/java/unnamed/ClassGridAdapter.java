/*
 * Feeds a grid of class buttons from a list of IntPair entries: each cell shows the pair's first
 * value as an image resource and passes its second value to the label's setText. getView reuses
 * recycled cells through a holder kept as the view's tag, so findViewById runs only when a cell is
 * first inflated.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralreno.cqyd.R;

import java.util.ArrayList;

public final class ClassGridAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<IntPair> classes;
    
    @Override
    public final Object getItem(final int position) {
        // A null list or an out-of-range position returns null instead of throwing.
        if (classes == null || position < 0 || position >= classes.size()) {
            return null;
        }
        return classes.get(position);
    }
    public ClassGridAdapter(Context context, ArrayList<IntPair> classes) {
        this.context = context;
        this.classes = classes;
    }

    @Override
    public final int getCount() {
        return classes == null ? 0 : classes.size();
    }

    @Override
    public final View getView(final int position, final View convertView, ViewGroup parent) {

        View mview = null;
        ClassGridViewHolder holder = null;

        if (convertView == null) {
            holder = new ClassGridViewHolder();
            mview = LayoutInflater.from(context).inflate(
                    R.layout.message_gridview_imadd_listview_item, null);

            holder.icon = (ImageView) mview.findViewById(R.id.im_message__button_class);
            holder.label = (TextView) mview.findViewById(R.id.im_message__button_class_tv);
            // The holder travels with the view, and the else branch below relies on this tag being
            // set on every newly inflated cell.
            mview.setTag(holder);
        } else {
            mview = convertView;
            holder = (ClassGridViewHolder) mview.getTag();
        }

        IntPair item = classes.get(position);
        holder.icon.setImageResource(item.first);
        holder.label.setText(item.second);

        return mview;

    }

    final class ClassGridViewHolder {
        public ImageView icon;
        public TextView label;
    }
    
    @Override
    public final long getItemId(int position) {
        // The id is the icon resource id, not the position, so two entries with the same icon
        // report the same id.
        return classes == null ? 0 : classes.get(position).first;
    }
}
