/*
 * Renders contact search results from a raw list mixing four item types: AppCacheEntry,
 * ContactAlias, SIXmppGroupInfo and PublicAccount. Every row uses one layout with a single head
 * image and a group area of four small heads, and getView picks the fields and which head area is
 * visible by checking the item's runtime type. Rows are reused through a holder in the view's tag,
 * so each branch sets the visibility of both head areas and of the position view itself.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralreno.cqyd.R;
import com.ralreno.oncon.api.SIXmppGroupInfo;
import com.ralreno.oncon.widget.HeadImageView;

import java.util.ArrayList;

/**
 * 通讯录 搜索适配器
 */
public final class SearchAdapter extends BaseAdapter {

    private Context context;
    /**
     * Raw list; its elements must be one of the four types getView checks, as any other object
     * leaves the reused row showing its previous content.
     */
    private ArrayList items;

    public SearchAdapter(Context context, ArrayList items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public final int getCount() {
        return items.size();
    }

    @Override
    public final Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        SearchViewHolder holder;
        if (convertView == null) {
            LayoutInflater inflater = LayoutInflater.from(this.context);
            convertView = inflater.inflate(R.layout.search_lv_item, null);
            holder = new SearchViewHolder();
            holder.headView = (HeadImageView) convertView.findViewById(R.id.search_head);
            holder.nameView = (TextView) convertView.findViewById(R.id.search_name);
            holder.deptView = (TextView) convertView.findViewById(R.id.search_dep);
            holder.positionView = (TextView) convertView.findViewById(R.id.search_position);
            holder.groupHeadLayout = (LinearLayout) convertView.findViewById(R.id.search_group_head_ll);
            // 最多显示4个群成员头像
            holder.groupHeadViews = new HeadImageView[4];
            // Slots 0 to 3 match the four head views in the layout, and the group branch fills
            // them in this order.
            holder.groupHeadViews[0] = (HeadImageView) convertView.findViewById(R.id.item_head1);
            holder.groupHeadViews[1] = (HeadImageView) convertView.findViewById(R.id.item_head2);
            holder.groupHeadViews[2] = (HeadImageView) convertView.findViewById(R.id.item_head3);
            holder.groupHeadViews[3] = (HeadImageView) convertView.findViewById(R.id.item_head4);

            convertView.setTag(holder);
        } else {
            holder = (SearchViewHolder) convertView.getTag();
        }

        if (this.items.get(position) instanceof AppCacheEntry) {
            holder.headView.setVisibility(View.VISIBLE);
            holder.groupHeadLayout.setVisibility(View.GONE);

            AppCacheEntry appCache = (AppCacheEntry) this.items.get(position);
            holder.nameView.setText(appCache.name);
            // Blank values, as judged by AppUtils.isBlank, are written as an empty string so a
            // reused row drops the previous item's text.
            if (AppUtils.isBlank(appCache.deptName)) {
                holder.deptView.setText("");
            } else {
                holder.deptView.setText(appCache.deptName);
            }
            holder.positionView.setVisibility(View.VISIBLE);
            if (AppUtils.isBlank(appCache.position)) {
                holder.positionView.setText("");
            } else {
                holder.positionView.setText(appCache.position);
            }
            // Contacts load their head image by mobile number, aliases by number and public
            // accounts by id.
            holder.headView.setHeadImage(appCache.mobile);
        } else if (this.items.get(position) instanceof ContactAlias) {
            holder.headView.setVisibility(View.VISIBLE);
            holder.groupHeadLayout.setVisibility(View.GONE);

            ContactAlias appCache = (ContactAlias) this.items.get(position);
            holder.nameView.setText(appCache.name);
            holder.deptView.setText("");
            holder.positionView.setVisibility(View.VISIBLE);
            // An alias shows its number in the position field and also uses it for the head image.
            holder.positionView.setText(appCache.number);
            holder.headView.setHeadImage(appCache.number);
        } else if (this.items.get(position) instanceof SIXmppGroupInfo) {
            holder.headView.setVisibility(View.GONE);
            holder.groupHeadLayout.setVisibility(View.VISIBLE);

            // 群聊
            SIXmppGroupInfo groupInfo = (SIXmppGroupInfo) this.items.get(position);
            holder.nameView.setText(groupInfo.name);
            holder.deptView.setText("");
            holder.positionView.setVisibility(View.GONE);
            holder.positionView.setText("");
            // members must not be null, since its size is read directly.
            ArrayList<String> members = groupInfo.members;

            // An empty member list picks the groupren background, otherwise grouprenbg.
            if (members.size() == 0) {
                holder.groupHeadLayout.setBackgroundResource(R.drawable.groupren);
            } else {
                holder.groupHeadLayout.setBackgroundResource(R.drawable.grouprenbg);
            }
            // Fills slots from the first members and clears the rest; with two members, slots 0
            // and 1 get those members' heads and slots 2 and 3 get a null bitmap, and members past
            // the fourth are not shown.
            for (int i = 0; i < 4; i++) {
                if (i < members.size()) {
                    holder.groupHeadViews[i].setHeadImage(members.get(i));
                } else {
                    holder.groupHeadViews[i].setImageBitmap(null);
                }
            }
        } else if (this.items.get(position) instanceof PublicAccount) {
            holder.headView.setVisibility(View.VISIBLE);
            holder.groupHeadLayout.setVisibility(View.GONE);

            // 公众账号
            PublicAccount appCache = (PublicAccount) this.items.get(position);
            holder.nameView.setText(appCache.name);
            holder.deptView.setText("");
            // Public accounts hide the position line and show only the name.
            holder.positionView.setVisibility(View.GONE);
            holder.positionView.setText("");
            holder.headView.setHeadImage(appCache.id);
        }

        return convertView;
    }

    static final class SearchViewHolder {
        HeadImageView headView;// 联系人头像
        TextView nameView;// 姓名
        TextView deptView;// 部门
        TextView positionView;// 职务
        LinearLayout groupHeadLayout;
        HeadImageView[] groupHeadViews;
    }

}
