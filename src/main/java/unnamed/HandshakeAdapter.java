/*
 * Backs a contact search list whose rows can be checked and unchecked. Items sit in an untyped
 * list that may mix AppCacheEntry, ContactAlias and PublicAccount objects. For each row a key is
 * derived (mobile, number or id, respectively) and used both to look up the check state in
 * selectedMap and to request the avatar from BitmapCache. A single HandshakeClickListener serves
 * every row and reads the package-private items, handler and selectedMap fields directly, so those
 * must stay set while the list is shown.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralreno.cqyd.R;

import java.util.ArrayList;
import java.util.HashMap;

public final class HandshakeAdapter extends BaseAdapter {
    private Context context;         // 上下文
    ArrayList items;                 // 列表项
    Handler handler;                 // Handler对象

    /**
     * Keys are the per-row ids derived in getView, and only key presence is read here. It must be
     * set through setSelectedMap before the first getView, which dereferences it directly.
     */
    HashMap<String, Object> selectedMap; // 选中项
    /**
     * Created once per adapter and shared by all rows, so it finds row data through the ViewHolder
     * tag rather than a captured position.
     */
    private View.OnClickListener clickListener = new HandshakeClickListener(this);

    public HandshakeAdapter(Context context, ArrayList items, Handler handler) {
        this.context = context;
        this.items = items;
        this.handler = handler;
    }

    public final void setSelectedMap(HashMap<String, Object> selectedMap) {
        this.selectedMap = selectedMap;
    }

    public final ArrayList getItems() {
        return items;
    }

    public final void setItems(ArrayList items) {
        this.items = items;
    }

    /**
     * A null item list reports zero rows, so no getView call is made for it.
     */
    public final int getCount() {
        if (null == items) {
            return 0;
        }
        return items.size();
    }

    public final Object getItem(int i) {
        if (null == items) {
            return null;
        }
        return items.get(i);
    }

    public final long getItemId(int i) {
        return i;
    }

    public final View getView(int i, View convertView, ViewGroup viewGroup) {
        ViewHolder holder = null;
        String id = "";
        String name = "";
        if (null == convertView) {
            convertView = LayoutInflater.from(context).inflate(R.layout.g_search_lv_item, null);
            holder = new ViewHolder();
            holder.checkView = (ImageView) convertView.findViewById(R.id.addgroup_chooser);
            holder.avatarView = (ImageView) convertView.findViewById(R.id.search_head);
            holder.nameView = (TextView) convertView.findViewById(R.id.search_name);
            holder.positionView = (TextView) convertView.findViewById(R.id.search_position);
            holder.deptView = (TextView) convertView.findViewById(R.id.search_dep);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The position is rewritten on every bind because recycled views move between rows and the
        // click listener uses it to look up the item.
        holder.position = i;
        // Position and department text are cleared first so a recycled row keeps no text from an
        // item of another type; only AppCacheEntry rows refill them.
        holder.positionView.setText("");
        holder.deptView.setText("");
        if (items.get(i) instanceof AppCacheEntry) {
            AppCacheEntry entry = (AppCacheEntry) items.get(i);
            name = entry.name;
            id = entry.mobile;
            if (AppUtils.isBlank(entry.deptName)) {
            	holder.deptView.setText("");
            } else {
                holder.deptView.setText(entry.deptName);
            }
            
            holder.positionView.setVisibility(View.VISIBLE);
            if (AppUtils.isBlank(entry.position)) {
            	holder.positionView.setText("");
            } else {
                holder.positionView.setText(entry.position);
            }
        } else if (items.get(i) instanceof ContactAlias) {
            ContactAlias entry = (ContactAlias) items.get(i);
            name = entry.name;
            id = entry.number;
        } else if (items.get(i) instanceof PublicAccount) {
        	PublicAccount entry = (PublicAccount) items.get(i);
            
        	name = entry.name;
        	id = entry.id;
        }
        // The check icon is re-derived from selectedMap on each bind instead of being kept in the
        // view, so recycled rows match the map.
        if (selectedMap.containsKey(id)) {
            holder.checkView.setImageResource(R.drawable.btn_check_on_normal);
        } else {
            holder.checkView.setImageResource(R.drawable.btn_check_off_normal);
        }
        holder.nameView.setText(name);
        // The avatar is requested under the same key as the check state; when requestBitmap
        // returns null the default head drawable is shown instead.
        Bitmap avatar = BitmapCache.getInstance().requestBitmap(id, false, null);
        if (null != avatar) {
            holder.avatarView.setImageBitmap(avatar);
        } else {
            holder.avatarView.setImageResource(R.drawable.qmen);
        }
        convertView.setOnClickListener(clickListener);
        return convertView;
    }

    static final class ViewHolder {
        int position;
        ImageView checkView;
        ImageView avatarView;
        TextView nameView;
        TextView positionView;
        TextView deptView;   
    }
}
