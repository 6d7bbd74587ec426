/*
 * Draws popup menu entries in one fixed layout, with each entry's text centred and the icon
 * hidden. Every bind attaches a new click listener that dismisses the adapter's popup window
 * through the package-visible field and then runs the entry's own listener.
 */
package unnamed;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ralreno.cqyd.R;

import java.util.List;

/**
 * Adapter for popup menu, specifying custom layout for every item
 */
public final class PopMenuAdapter extends ArrayAdapter<PopMenuItem2> {

    PopupWindow popupWindow;
    private int layoutRes = R.layout.connections_pop_menu_item;

    public PopMenuAdapter(Context context, List<PopMenuItem2> objects,
            PopupWindow popupWindow) {
        super(context, R.layout.connections_pop_menu_item, objects);
        this.popupWindow = popupWindow;
    }

    @Override
    public final View getView(int position, View convertView,
            ViewGroup parent) {
        Context context = getContext();
        // Recycled rows are reused as they are. Icon visibility, gravity, text and click listener
        // are all set on every bind, so nothing from a previous entry stays behind.
        if (null == convertView) {
            convertView = View.inflate(context, this.layoutRes, null);
        }
        PopMenuItem2 item = getItem(position);

        TextView itemTextView = (TextView) convertView
                .findViewById(R.id.pop_menu_item_txt);
        ImageView itemImageView = (ImageView) convertView
                .findViewById(R.id.pop_menu_item_icon);
        itemImageView.setVisibility(View.GONE);
        itemTextView.setGravity(Gravity.CENTER);
        itemTextView.setText(item.text);
        convertView.setOnClickListener(new PopMenuItemClickListener(this,
                item));
        return convertView;
    }

}
