/*
 * Supplies grid cells for a post's attached images, plus one trailing cell for adding another. The
 * constructor copies the given list into its own list and appends the literal marker "add", so
 * there is always one more cell than images passed in. For example, two paths give three cells,
 * and the last shows the add icon with its close button hidden.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.ralreno.cqyd.R;

import java.util.ArrayList;

public final class ImageAdapter extends BaseAdapter {

    public static enum Mode {
        NORMAL,
        EDIT
    }

    /**
     * Never reassigned after construction, so it stays non-null and holds the caller's entries as
     * they were at construction time.
     */
    private ArrayList<String> items = new ArrayList<String>();
    private LayoutInflater inflater;

    public ImageAdapter(Context context, ArrayList<String> items) {
        inflater = LayoutInflater.from(context);
        this.items.clear();
        this.items.addAll(items);
        this.items.add("add");
    }

    public final int getCount() {
        if (null == items) {
            return 0;
        } else {
            return items.size();
        }
    }

    public final Object getItem(int i) {
        if (null == items || i >= items.size() || i < 0) {
            return null;
        } else {
            return items.get(i);
        }
    }

    public final long getItemId(int i) {
        return i;
    }

    public final View getView(int i, View convertView, ViewGroup viewGroup) {
        ViewHolder holder = null;
        if (null == convertView) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.app_blog_new_post_image_item, null);
            holder.imageView = (ImageView) convertView.findViewById(R.id.image);
            holder.closeView = (ImageView) convertView.findViewById(R.id.close);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        String url = items.get(i);
        if (url.equals("add")) {
            holder.imageView.setImageResource(R.drawable.icon_add);
            holder.closeView.setVisibility(View.GONE);
        } else {
            // Real images get only the placeholder drawable here, since this method does not load
            // the path string; the close button is made visible again because a recycled view may
            // have been the add cell.
            holder.imageView.setImageResource(R.drawable.default_image);
            
            holder.closeView.setVisibility(View.VISIBLE);
        }
        return convertView;
    }

    static final class ViewHolder {
        /** 图片的ImageView对象 */
        public ImageView imageView;
        /** 关闭按钮的ImageView对象 */
        public ImageView closeView;
    }
}
