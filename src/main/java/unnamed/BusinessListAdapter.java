/*
 * Lists businesses with a logo, follow badge, name, distance, description and rating, and lets the
 * user toggle following from each row. A tap on the badge goes through FollowClickListener to a
 * request whose ResponseCallback posts message 1000 to this adapter's ResultHandler, with the row
 * position in arg1. On a success code the handler flips that item's follow flag, or in remove mode
 * drops the row, and then refreshes the list. Failure and parameter-error codes show a toast.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.ralreno.cqyd.R;
import com.ralreno.oncon.activity.BaseActivity;

import java.util.ArrayList;

public final class BusinessListAdapter extends BaseAdapter
{
    /**
     * Replaced wholesale by the constructor and by setData, and changed in place by the handler.
     */
    ArrayList<BusiItem> items = new ArrayList<BusiItem>();
    ResultHandler handler = new ResultHandler();
    Context context;

    /**
     * When true, a successful follow toggle removes the row instead of flipping its badge.
     */
    private boolean removeMode;

    public BusinessListAdapter(Context context, ArrayList<BusiItem> items, boolean removeMode) {
        this.context = context;
        this.items = items;
        this.removeMode = removeMode;
    }

    /**
     * The handler passes the same list back after changing it, so this call serves to trigger
     * notifyDataSetChanged.
     */
    public final void setData(ArrayList<BusiItem> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    public final int getCount() {
        return items.size();
    }

    public final Object getItem(int i) {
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
            view = LayoutInflater.from(context).inflate(R.layout.busi_list_item, null);
            holder.headImg = (ImageView) view.findViewById(R.id.busi_head_img);
            holder.followStatus = (ImageView) view.findViewById(R.id.busi_follow_status);
            holder.name = (TextView) view.findViewById(R.id.busi_name);
            holder.distance = (TextView) view.findViewById(R.id.busi_distance);
            holder.desc = (TextView) view.findViewById(R.id.busi_desc);
            holder.rating = (RatingBar) view.findViewById(R.id.busi_rating);
            view.setTag(holder);
        }
        else
        {
            holder = (ViewHolder) view.getTag();
        }

        GlideImageLoader.display(context, items.get(position).logoUrl, "", R.drawable.default_busi_logo, holder.headImg);

        // Only "1" counts as followed, and null or any other value shows the normal badge.
        if ( "1".equals(items.get(position).followStatus) ) {
            holder.followStatus.setImageResource(R.drawable.busi_follow_followed);
        } else {
            holder.followStatus.setImageResource(R.drawable.busi_follow_normal);
        }

        holder.name.setText(items.get(position).name);

        // An empty distance clears whatever text the recycled row last had, and an empty rating
        // resets it to zero.
        if ( !TextUtils.isEmpty(items.get(position).distance) ) {
            holder.distance.setText(items.get(position).distance);
        } else {
            holder.distance.setText("");
        }

        holder.desc.setText(items.get(position).description);
        // Example: "3.5" shows three and a half stars, while a non-numeric string makes parseFloat
        // throw NumberFormatException.
        if ( !TextUtils.isEmpty(items.get(position).rating) ) {
            holder.rating.setRating(Float.parseFloat(items.get(position).rating));
        } else {
            holder.rating.setRating(0f);
        }

        // A new listener is created on every bind, so the badge acts on the position this row is
        // currently bound to.
        holder.followStatus.setOnClickListener(new FollowClickListener(this, position));

        return view;
    }

    final static class ViewHolder
    {
        ImageView headImg;
        ImageView followStatus;
        TextView name;
        TextView distance;
        TextView desc;
        RatingBar rating;
    }

    /**
     * The no-argument Handler constructor binds to the Looper of the thread that creates the
     * adapter, so messages are handled on that thread.
     */
    final class ResultHandler extends Handler
    {
        private BusinessListAdapter adapter;

        private ResultHandler() {
            adapter = BusinessListAdapter.this;
        }

        @Override
        public final void handleMessage(Message msg)
        {
            super.handleMessage(msg);
            switch ( msg.what )
            {
                case 1000:
                {
                    try
                    {
                        ApiResult apiResult = (ApiResult) msg.obj;
                        // arg1 is the row index that FollowClickListener captured at tap time and
                        // that ResponseCallback passed along.
                        int position = msg.arg1;
                        // "0" means success, "1" a general failure and "2" a parameter error, and
                        // any other code is ignored.
                        if ( "0".equals(apiResult.code) )
                        {
                            if ( adapter.removeMode )
                            {
                                adapter.items.remove(position);
                                adapter.setData(adapter.items);
                            } else {
                                // Mirrors the request FollowClickListener sent: a followed item
                                // becomes "0", and anything else becomes "1".
                                if ( "1".equals(adapter.items.get(position).followStatus) )
                                {
                                    adapter.items.get(position).followStatus = "0";
                                    adapter.setData(adapter.items);
                                } else {
                                    adapter.items.get(position).followStatus = "1";
                                    adapter.setData(adapter.items);
                                }
                            }
                        } else if ( "1".equals(apiResult.code) ) {
                            // BaseActivity contexts use their own toast helper, and other contexts
                            // fall back to a long Toast.
                            if ( adapter.context instanceof BaseActivity ) {
                                ((BaseActivity) adapter.context).showToastRes(R.string.fail);
                            } else {
                                Toast.makeText(adapter.context, adapter.context.getString(R.string.fail), Toast.LENGTH_LONG).show();
                            }
                        } else if ( "2".equals(apiResult.code) ) {
                            if ( adapter.context instanceof BaseActivity ) {
                                ((BaseActivity) adapter.context).showToastRes(R.string.req_param_error);
                            } else {
                                Toast.makeText(adapter.context, adapter.context.getString(R.string.req_param_error), Toast.LENGTH_LONG).show();
                            }
                        }
                    } catch (Exception e) {
                        // Any exception here, such as a position out of range or an obj that is
                        // not an ApiResult, is shown as a toast with its message instead of
                        // propagating.
                        if ( adapter.context instanceof BaseActivity ) {
                            ((BaseActivity) adapter.context).showToast("Exception!!!!! " + e.getMessage());
                        } else {
                            Toast.makeText(adapter.context, "Exception!!!!! " + e.getMessage(), Toast.LENGTH_LONG).show();
                        }
                    }
                }
            }
        }
    }
}
