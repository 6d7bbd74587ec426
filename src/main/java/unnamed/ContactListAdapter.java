/*
 * Backs the contact chooser list. Each row shows a letter header only where the first character of
 * the sort key changes, along with the name, an avatar from BitmapCache, and a check icon.
 * Selection state is read from a map shared with the selected-items view, so rows and the
 * selection panel agree. Row clicks go to a single ContactCheckClickListener, which posts add or
 * remove messages to the supplied handler. setItems rebuilds the sort-key index whenever the list
 * changes.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralreno.cqyd.R;

import java.util.HashMap;
import java.util.List;

public final class ContactListAdapter extends BaseAdapter {
    /**
     * Maps each distinct sort key to the position of its first item, for jumping to a section.
     */
    private HashMap<String, Integer> indexMap;
    /**
     * Has one slot per item, and only the first position of each sort key is filled. The other
     * slots stay null.
     */
    private String[] sectionKeys;
    /**
     * Keyed by contact number. getView reads it, and the click listener reads it to choose add or
     * remove.
     */
    HashMap<String, Object> selectedMap;
    private LayoutInflater inflater;
    List<ContactAlias> items;
    Handler handler;
    private View.OnClickListener clickListener;
    
    public final void setSelectedMap(HashMap<String, Object> map) {
        this.selectedMap = map;
    }
    
    public final HashMap<String, Integer> getIndexMap() {
        return this.indexMap;
    }
    
    public final List<ContactAlias> getItems() {
        return this.items;
    }
    
    /**
     * A null list is stored but skips the index rebuild, so getCount reports 0 and the old index
     * stays.
     */
    public final void setItems(List<ContactAlias> items) {
        this.items = items;
        if (items != null) {
            buildIndex();
        }
    }
    
    /**
     * Example: with sort keys A, A, B, the result is indexMap {A=0, B=2} and sectionKeys [A, null,
     * B].
     */
    private void buildIndex() {
        this.indexMap = new HashMap<String, Integer>();
        this.sectionKeys = new String[this.items.size()];
        for (int i = 0; i < this.items.size(); i++) {
            String sortKey = this.items.get(i).sortKey;
            if (!this.indexMap.containsKey(sortKey)) {
                this.indexMap.put(sortKey, i);
                this.sectionKeys[i] = sortKey;
            }
        }
    }
    
    public ContactListAdapter(Context context, List<ContactAlias> items, Handler messageHandler) {
        this.inflater = LayoutInflater.from(context);
        this.items = items;
        this.handler = messageHandler;
        buildIndex();
        // One listener instance is shared by every row. It finds its row through the view tag, not
        // through a captured position.
        this.clickListener = new ContactCheckClickListener(this);
    }
    
    @Override
    public final int getCount() {
        return this.items == null ? 0 : this.items.size();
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
        ContactAlias contactAlias;
        ItemViewHolder itemViewHolder;
        contactAlias = this.items.get(position);
        if (convertView == null) {
            convertView = this.inflater.inflate(R.layout.choose_list_item, null);
            itemViewHolder = new ItemViewHolder();
            itemViewHolder.indexLayout = (RelativeLayout) convertView.findViewById(R.id.indexLayout);
            itemViewHolder.firstCharHint = (TextView) convertView.findViewById(R.id.text_first_char_hint);
            itemViewHolder.contentText = (TextView) convertView.findViewById(R.id.content);
            itemViewHolder.checkIcon = (ImageView) convertView.findViewById(R.id.addgroup_chooser);
            itemViewHolder.groupIcon = (ImageView) convertView.findViewById(R.id.addgroup_icon);
            convertView.setTag(itemViewHolder);
        } else {
            itemViewHolder = (ItemViewHolder) convertView.getTag();
        }
        // The position is stored on every call because a recycled view may now show a different
        // row, and the click listener reads it.
        itemViewHolder.position = position;
        int previous = position - 1;
        // Starts as a space (32), so row 0 gets a header unless its own key begins with a space.
        // Both letters are upper-cased, so "a" and "A" share a header.
        char previousLetter = 32;
        if (previous >= 0) {
            ContactAlias previousAlias = this.items.get(previous);
            previousLetter = previousAlias.sortKey.charAt(0);
        }
        char letter = contactAlias.sortKey.charAt(0);
        previousLetter = Character.toUpperCase(previousLetter);
        letter = Character.toUpperCase(letter);
        // show the index header only where the first letter changes
        if (letter != previousLetter) {
            itemViewHolder.indexLayout.setVisibility(View.VISIBLE);
            itemViewHolder.firstCharHint.setText(String.valueOf(letter));
        } else {
            itemViewHolder.indexLayout.setVisibility(View.GONE);
        }
        itemViewHolder.contentText.setText(contactAlias.name);
        // Falls back to the default drawable when the cache has no bitmap yet, so a recycled row
        // never keeps another contact's avatar.
        Bitmap avatar = BitmapCache.getInstance().requestBitmap(contactAlias.number, false, null);
        if (avatar != null) {
            itemViewHolder.groupIcon.setImageBitmap(avatar);
        } else {
            itemViewHolder.groupIcon.setImageResource(R.drawable.qmen);
        }
        // Both branches set the icon, because the recycled view may hold the opposite state.
        if (this.selectedMap.containsKey(contactAlias.number)) {
            itemViewHolder.checkIcon.setImageResource(R.drawable.btn_check_on_normal);
        } else {
            itemViewHolder.checkIcon.setImageResource(R.drawable.btn_check_off_normal);
        }
        convertView.setOnClickListener(this.clickListener);
        return convertView;
    }
    
    public static final class ItemViewHolder {
        RelativeLayout indexLayout;
        public TextView firstCharHint;
        public TextView contentText;
        public ImageView checkIcon;
        public ImageView groupIcon;
        public int position;
    }
}
