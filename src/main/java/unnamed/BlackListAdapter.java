/*
 * Shows a list of user ids as rows with a resolved display name and an avatar. Inflated rows are
 * recycled through a ViewHolder kept in each view's tag.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ralreno.cqyd.R;
import com.ralreno.oncon.application.MyApplication;
import com.ralreno.oncon.widget.MsgRoundAngleImageView;

import java.util.ArrayList;

public final class BlackListAdapter extends BaseAdapter
{
    private ArrayList<String> items;

    private Context context;

    @Override
    public final Object getItem(int i) {
        return items.get(i);
    }

    public BlackListAdapter(Context ctx, ArrayList<String> list) {
        context = ctx;
        items = list;
    }

    @Override
    public final int getCount() {
        return items.size();
    }

    @Override
    public final long getItemId(int i) {
        return i;
    }

    @Override
    public final View getView(int position, View view, ViewGroup group)
    {
        ViewHolder holder;
        if ( view == null )
        {
            view = LayoutInflater.from(context).inflate(R.layout.black_list_item, null);
            holder = new ViewHolder();
            holder.nameView = (TextView) view.findViewById(R.id.name);
            holder.avatar = (MsgRoundAngleImageView) view.findViewById(R.id.head);
            view.setTag(holder);
        }
        else
        {
            holder = (ViewHolder) view.getTag();
        }
        String userId = items.get(position);
        // A new ContactResolver is created for every bound row, built on the application instance
        // rather than on this adapter's context.
        String name = new ContactResolver(MyApplication.getInstance()).resolveName(items.get(position));
        holder.nameView.setText(name);
        // The avatar gets the raw id together with the resolved name.
        holder.avatar.setHeadImage(userId, name);
        return view;
    }

    final static class ViewHolder
    {
        MsgRoundAngleImageView avatar;
        TextView nameView;
    }
}
