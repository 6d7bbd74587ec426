/*
 * Lists group search results, binding each SIXmppGroupInfo to a row with an avatar, a name, a
 * member count and an introduction. The avatar is first requested from BitmapCache by group id,
 * then built with decodeAndStoreHead from the group's image, and otherwise replaced by a default
 * group icon. Rows are recycled through a holder kept as the view's tag.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ralreno.cqyd.R;
import com.ralreno.oncon.api.SIXmppGroupInfo;
import com.ralreno.oncon.widget.MsgRoundAngleImageView;

import java.util.List;

public final class GroupSearchAdapter extends BaseAdapter {
    private List<SIXmppGroupInfo> groups;
    private Context context;
    public GroupSearchAdapter(Context context, List<SIXmppGroupInfo> groups) {
        this.groups = groups;
        this.context = context;
    }
    @Override
    public final int getCount() {
        return groups == null ? 0 : groups.size();
    }

    @Override
    public final Object getItem(int position) {
        // Unlike getCount, this method expects a non-null list and a valid position.
        return groups.get(position);
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        SIXmppGroupInfo info = groups.get(position);
        MessageViewHolder holder = null;
        if(convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.search_group_item, null);
            holder = new MessageViewHolder();
            holder.avatarView = (MsgRoundAngleImageView) convertView.findViewById(R.id.search_group_icon);
            holder.subtitleView = (TextView) convertView.findViewById(R.id.search_group_item_groudDes);
            holder.titleView = (TextView) convertView.findViewById(R.id.search_group_item_name);
            holder.detailView = (TextView) convertView.findViewById(R.id.search_group_item_groudCount);
        } else {
            holder = (MessageViewHolder) convertView.getTag();
        }
        // On a null result from the cache, decodeAndStoreHead is tried with info.groupImage. If
        // that is also null, the default icon is shown.
        Bitmap bitmap = BitmapCache.getInstance().requestBitmap(info.groupid, false, null);
        if(bitmap == null) {
            bitmap = BitmapCache.getInstance().decodeAndStoreHead(info.groupid, info.groupImage);
        }
        
        if(bitmap == null) {
            holder.avatarView.setImageResource(R.drawable.head_mygroup);
        } else {
            holder.avatarView.setImageBitmap(bitmap);
        }
        holder.detailView.setText(context.getString(R.string.mem_number, info.count));
        holder.subtitleView.setText(info.introduct);
        // A group with a blank name shows its group id instead.
        holder.titleView.setText(AppUtils.isBlank(info.name) ? info.groupid : info.name);
        // The tag is set again on every bind, which keeps the holder attached for the getTag
        // branch above.
        convertView.setTag(holder);
        return convertView;
    }

}
