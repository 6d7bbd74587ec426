/*
 * Lists recommended items with a name, a remark and an icon, and treats a null item list as empty.
 * The icon is loaded through ImageLoader from the logo URL. Its local path lies in the picture
 * directory and is named after the URL's last path segment.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ralreno.cqyd.R;
import com.ralreno.oncon.widget.RoundAngleImageView;

import java.util.ArrayList;

public final class RecommendAdapter extends BaseAdapter
{
    private Context context;
    private ArrayList<RecommendItem> items;

    public RecommendAdapter(Context ctx, ArrayList<RecommendItem> _items) {
        context = ctx;
        items = _items;
    }

    public final int getCount() {
        // A null list gives zero rows, and getItem then returns null for any index.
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

    public final View getView(int position, View view, ViewGroup group)
    {
        ViewHolder holder;
        if ( view == null )
        {
            holder = new ViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.activity_appcenter_recommed_item, null);
            holder.icon = (RoundAngleImageView) view.findViewById(R.id.apprecommed_listitem_head);
            holder.name = (TextView) view.findViewById(R.id.apprecommed_listitem_name);
            holder.msg = (TextView) view.findViewById(R.id.apprecommed_listitem_msg);
            view.findViewById(R.id.apprecommed_listitem_enter);
            view.findViewById(R.id.apprecommed_tv_enter);
            view.setTag(holder);
        }
        else
        {
            holder = (ViewHolder) view.getTag();
        }

        RecommendItem recommendItem = items.get(position);
        holder.name.setText(recommendItem.name);
        holder.msg.setText(recommendItem.remark);
        // A file name can only be taken if the URL contains a '/'. Without one, or with no URL at
        // all, the default drawable is shown.
        if (recommendItem.logoUrl != null && recommendItem.logoUrl.lastIndexOf("/") != -1 )
        {
            // Example: a URL ending in "/img/a.png" gives the file name "a.png" and the local path
            // picDir + "a.png".
            String fileName = recommendItem.logoUrl.substring(recommendItem.logoUrl.lastIndexOf("/") + 1);
            String localUrl = StoragePaths.picDir.concat(fileName);
            String remoteUrl = recommendItem.logoUrl;
            ImageLoader.getInstance().loadImage(localUrl, remoteUrl, holder.icon, false);
        } else {
            holder.icon.setImageResource(R.drawable.qmen);
        }

        return view;
    }

    final static class ViewHolder
    {
        public RoundAngleImageView icon;
        public TextView name;
        public TextView msg;
    }
}
