/*
 * Shows comments as rows with the author's name, avatar, star rating, time and text. Rows are
 * recycled through a ViewHolder kept in each view's tag.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RatingBar;
import android.widget.TextView;

import com.ralreno.cqyd.R;
import com.ralreno.oncon.widget.MsgRoundAngleImageView;

import java.util.ArrayList;

public final class CommentListAdapter extends BaseAdapter
{
    private ArrayList<CommentInfo> comments;

    private Context context;

    @Override
    public final Object getItem(int i) {
        return comments.get(i);
    }

    public CommentListAdapter(Context ctx, ArrayList<CommentInfo> list) {
        context = ctx;
        comments = list;
    }

    @Override
    public final int getCount() {
        return comments.size();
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
            view = LayoutInflater.from(context).inflate(R.layout.comment_list_item, null);
            holder = new ViewHolder();
            holder.nameView = (TextView) view.findViewById(R.id.name);
            holder.ratingBar = (RatingBar) view.findViewById(R.id.star_ratingbar);
            holder.avatar = (MsgRoundAngleImageView) view.findViewById(R.id.avater);
            holder.timeView = (TextView) view.findViewById(R.id.time);
            holder.contentView = (TextView) view.findViewById(R.id.content);
            view.setTag(holder);
        }
        else
        {
            holder = (ViewHolder) view.getTag();
        }
        CommentInfo commentInfo = comments.get(position);
        // Anonymous comments show a fixed label, other comments show the given name, and comments
        // with no name show a name resolved from the account. equals is called on anonymous, so
        // that field must be non-null.
        if ( commentInfo.anonymous.equals("1") ) {
            holder.nameView.setText(R.string.anonymous_user);
        } else if ( !AppUtils.isBlank(commentInfo.name) ) {
            holder.nameView.setText(commentInfo.name);
        } else {
            holder.nameView.setText(new ContactResolver(context).resolveName(commentInfo.account, true));
        }
        // With a blank account setHeadImage is not called, and the avatar keeps whatever image the
        // row held before.
        if (!AppUtils.isBlank(commentInfo.account)) {
            holder.avatar.setHeadImage(commentInfo.account, commentInfo.name);
        }
        // A blank rating leaves the bar as it was. A value such as "4" sets four stars, and a
        // non-numeric value makes parseFloat throw.
        if ( !AppUtils.isBlank(commentInfo.rating) ) {
            holder.ratingBar.setRating(Float.parseFloat(commentInfo.rating));
        }
        holder.timeView.setText(commentInfo.time);
        holder.contentView.setText(commentInfo.content);
        return view;
    }

    final static class ViewHolder
    {
        MsgRoundAngleImageView avatar;
        TextView nameView;
        RatingBar ratingBar;
        TextView timeView;
        TextView contentView;
    }
}
