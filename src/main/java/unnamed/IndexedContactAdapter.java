/*
 * Lists contacts ordered by sort key, with a letter header above each run of contacts that share a
 * first letter, plus a cached avatar and a check mark. Every row shares one ItemCheckListener,
 * which finds its contact through the ViewHolder position and reports the toggle to the Handler
 * given at construction. buildIndex also records where each first letter first appears.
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

public final class IndexedContactAdapter extends BaseAdapter
{
    /**
     * Has the same length as the contact list, and only the positions where a new letter starts
     * hold a value; the rest stay null.
     */
    private String[] sectionLetters;
    Handler handler;
    private LayoutInflater inflater;
    /**
     * Maps the first letter of each sort key to the first position that has it. Example: keys
     * "Ann", "Amy", "Bob" give "A" to 0 and "B" to 2.
     */
    private HashMap<String, Integer> indexMap;
    List<ContactAlias> contacts;
    private View.OnClickListener clickListener;

    public final HashMap<String, Integer> getIndexMap() {
        return indexMap;
    }
    public final List<ContactAlias> getContacts() {
        return contacts;
    }
    /**
     * Only swaps the list; it neither rebuilds the index nor calls notifyDataSetChanged.
     */
    public final void setContacts(List<ContactAlias> list)
    {
        contacts = list;
    }

    private void buildIndex()
    {
        indexMap = new HashMap<String, Integer>();
        sectionLetters = new String[contacts.size()];
		for (int i = 0; i < contacts.size(); i++) {
			ContactAlias contact = contacts.get(i);
			String indexChar = null;
			// A key of length one is used whole.
			if(contact.sortKey.length()>1) {
				indexChar = contact.sortKey.substring(0, 1);
			} else {
				indexChar = contact.sortKey;
			}
			if (!indexMap.containsKey(indexChar)) {
				indexMap.put(indexChar, i);
				sectionLetters[i] = indexChar;
			}
		}
    }

    public IndexedContactAdapter(Context context, List<ContactAlias> contactList, Handler h)
    {
        inflater = LayoutInflater.from(context);
        contacts = contactList;
        handler = h;
        // buildIndex reads contacts, so the list must be assigned first and must not be null here,
        // even though getCount accepts null later.
        buildIndex();
        clickListener = new ItemCheckListener(this);
    }

    public final int getCount() {
        return contacts == null ? 0 : contacts.size();
    }

    public final Object getItem(int i) {
        return contacts.get(i);
    }

    public final long getItemId(int i) {
        return i;
    }

    public final View getView(int position, View view, ViewGroup parent)
    {
        ContactAlias contact = contacts.get(position);
        ViewHolder holder;
        if ( view == null )
        {
            view = inflater.inflate(R.layout.choose_list_item, null);
            holder = new ViewHolder();
            holder.indexLayout = (RelativeLayout) view.findViewById(R.id.indexLayout);
            holder.firstCharHint = (TextView) view.findViewById(R.id.text_first_char_hint);
            holder.contentView = (TextView) view.findViewById(R.id.content);
            holder.chooser = (ImageView) view.findViewById(R.id.addgroup_chooser);
            holder.icon = (ImageView) view.findViewById(R.id.addgroup_icon);
            view.setTag(holder);
        }
        else
        {
            holder = (ViewHolder) view.getTag();
        }

        // Stores the bound position so the shared click listener can find this row's contact.
        holder.position = position;

        // The first row compares against a space, so it gets a header unless its key starts with a
        // space.
        int prev = position - 1;
        char previousChar = ' ';
        if ( prev >= 0 ) {
            previousChar = contacts.get(prev).sortKey.charAt(0);
        }
        char currentChar = contact.sortKey.charAt(0);
        // Upper-casing puts "a" and "A" under one header, while indexMap keys by the raw letter.
        char upperPrev = Character.toUpperCase(previousChar);
        char upperCurrent = Character.toUpperCase(currentChar);
        // show the letter header only where the first letter changes
        if ( upperCurrent != upperPrev )
        {
            holder.indexLayout.setVisibility(View.VISIBLE);
            holder.firstCharHint.setText(String.valueOf(upperCurrent));
        } else {
            holder.indexLayout.setVisibility(View.GONE);
        }

        holder.contentView.setText(contact.name);
        // The default drawable is used when the cache has no bitmap for this number.
        Bitmap bitmap = BitmapCache.getInstance().requestBitmap(contact.number, false, null);
        if ( bitmap != null ) {
            holder.icon.setImageBitmap(bitmap);
        } else {
            holder.icon.setImageResource(R.drawable.qmen);
        }

        // The checked state comes from PickedContacts, keyed by contact id, not from the adapter.
        if ( PickedContacts.getInstance().containsKey(contact.number) ) {
            holder.chooser.setImageResource(R.drawable.btn_check_on_normal);
        } else {
            holder.chooser.setImageResource(R.drawable.btn_check_off_normal);
        }
        // All rows share one listener instance.
        view.setOnClickListener(this.clickListener);

        return view;
    }

    public static final class ViewHolder
    {
        RelativeLayout indexLayout;
        public TextView firstCharHint;
        public TextView contentView;
        public ImageView chooser;
        public ImageView icon;
        public int position;
    }
}
