/*
 * Shows followed contacts in a sectioned list whose headers are the first character of each
 * contact's characterIndex. At construction, buildIndex records the first position of each section
 * in sectionMap so callers can jump to a letter. getView repeats the same character mapping to
 * decide whether a row starts a new section and needs a header. Avatars come from BitmapCache by
 * normalized mobile, with a default drawable when none is cached.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

public final class MyAttentionAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private ArrayList<AttentionBean> contacts;
    /**
     * Maps each section label to the first position that uses it. It is filled only by the
     * constructor, so it does not follow later changes to contacts.
     */
    private HashMap<String, Integer> sectionMap;
    /**
     * Has the same length as contacts and holds a label only at each section's first position,
     * with null elsewhere.
     */
    private String[] sections;

    public final HashMap<String, Integer> getSectionMap() {
        return this.sectionMap;
    }

    /**
     * Every contact must have a non-empty characterIndex, because charAt(0) is read. Codes 33 to
     * 96 and 123 to 126 become '#', and the result is then uppercased: 'm' gives "M", both '3' and
     * 'Z' give "#", and a space or a character above 126 keeps its own value.
     */
    private void buildIndex() {
        this.sectionMap = new HashMap<>();
        this.sections = new String[this.contacts.size()];
        for (int i = 0; i < this.contacts.size(); i++) {
            char c = this.contacts.get(i).getCharacterIndex().charAt(0);
            // Non-letter ASCII characters are grouped under '#'
            String section = String.valueOf(
                    (c > 32) && (c < 97) || (c > 122) && (c < 127) ? '#' : c)
                    .toUpperCase();
            if (!this.sectionMap.containsKey(section)) {
                this.sectionMap.put(section, Integer.valueOf(i));
                this.sections[i] = section;
            }
        }
    }

    public MyAttentionAdapter(Context context, ArrayList<AttentionBean> contacts) {
        this.inflater = LayoutInflater.from(context);
        this.contacts = contacts;
        new CustomerInfoLoader(context);
        buildIndex();
    }

    @Override
    public final int getCount() {
        if (this.contacts == null) {
            return 0;
        }
        return this.contacts.size();
    }

    @Override
    public final Object getItem(int position) {
        return this.contacts.get(position);
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup viewGroup) {
        AttentionBean bean = this.contacts
                .get(position);
        MyAttentionViewHolder holder;
        if (convertView == null) {
            convertView = this.inflater
                    .inflate(com.ralreno.cqyd.R.layout.my_attention_item, null);
            holder = new MyAttentionViewHolder();
            holder.firstCharHint = ((TextView) convertView
                    .findViewById(com.ralreno.cqyd.R.id.text_first_char_hint));
            holder.firstCharLayout = ((RelativeLayout) convertView
                    .findViewById(com.ralreno.cqyd.R.id.indexLayout));
            holder.name = ((TextView) convertView
                    .findViewById(com.ralreno.cqyd.R.id.name));
            holder.icon = ((ImageView) convertView
                    .findViewById(com.ralreno.cqyd.R.id.icon));
            convertView.setTag(holder);
        } else {
            holder = (MyAttentionViewHolder) convertView.getTag();
        }
        char previous;
        // Row 0 compares against a space, which maps to itself, so the first row shows a header
        // unless its own character is a space.
        if (position - 1 >= 0) {
            previous = this.contacts
                    .get(position - 1).getCharacterIndex().charAt(0);
        } else {
            previous = ' ';
        }
        previous = Character.toUpperCase((previous > 32) && (previous < 97) || (previous > 122) && (previous < 127) ? '#' : previous);
        char current = bean.getCharacterIndex().charAt(0);
        current = Character.toUpperCase((current > 32) && (current < 97) || (current > 122) && (current < 127) ? '#' : current);
        // A header appears only where the mapped character differs from the row above. For
        // example, rows "a", "b", "b" show the headers A and B and then no header.
        if (current == previous) {
            holder.firstCharLayout.setVisibility(View.GONE);
        } else {
            holder.firstCharLayout.setVisibility(View.VISIBLE);
            holder.firstCharHint.setText(String.valueOf(current));
        }
        holder.name.setText(bean.getNickName());
        // The cache is keyed by the normalized mobile. On a miss the row shows the default
        // drawable, so a recycled row never keeps another contact's avatar.
        String mobile = AppUtils.normalizeMobileNumber(bean.getMobile());
        Bitmap bitmap = BitmapCache.getInstance().requestBitmap(mobile, false, null);
        if (bitmap != null) {
            holder.icon.setImageBitmap(bitmap);
        } else {
            holder.icon.setImageResource(com.ralreno.cqyd.R.drawable.qmen);
        }
        return convertView;
    }

    public static final class MyAttentionViewHolder {
        RelativeLayout firstCharLayout;
        TextView firstCharHint;
        ImageView icon;
        TextView name;
    }
}
