/*
 * Shows public account search results, one row per account with its head image, name and, for
 * accounts whose isAuth is "1", a visible VIP image. The list is fixed at construction and may be
 * null, which counts as no rows; rows reuse a holder kept in the view's tag.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralreno.cqyd.R;
import com.ralreno.oncon.activity.publicaccount.widget.RoundHeadImageView;

import java.util.ArrayList;

/**
 * 公众账号查找
 */
public final class PublicSearchAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private ArrayList<PublicAccount> items;

    public PublicSearchAdapter(Context context, ArrayList<PublicAccount> items) {
        this.items = items;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public final int getCount() {
        return this.items == null ? 0 : this.items.size();
    }

    @Override
    public final Object getItem(int position) {
        // Valid only for positions below getCount, which is 0 for a null list.
        return this.items.get(position);
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        SearchResultViewHolder holder;
        if (convertView == null) {
            holder = new SearchResultViewHolder();
            convertView = this.inflater.inflate(R.layout.search_result_list_item, null);
            holder.headView = (RoundHeadImageView) convertView.findViewById(R.id.headpic);
            holder.nameView = (TextView) convertView.findViewById(R.id.name_TV);
            holder.vipView = (ImageView) convertView.findViewById(R.id.VIP_IV);
            convertView.setTag(holder);
        } else {
            holder = (SearchResultViewHolder) convertView.getTag();
        }

        holder.headView.loadImage(this.items.get(position).id);
        holder.nameView.setText(this.items.get(position).name);
        if ("1".equals(this.items.get(position).isAuth)) {
            holder.vipView.setVisibility(View.VISIBLE);
        }

        return convertView;
    }

    @Override
    public final int getItemViewType(int position) {
        // -1 equals AdapterView.ITEM_VIEW_TYPE_IGNORE, so the list view does not put these rows
        // into its recycler.
        return -1;
    }

    @Override
    public final int getViewTypeCount() {
        return 1;
    }

    public static final class SearchResultViewHolder {

        RoundHeadImageView headView;
        TextView nameView;
        ImageView vipView;
    }

}
