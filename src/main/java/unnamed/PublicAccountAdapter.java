/*
 * Lists public accounts, optionally restricted to one category, with a follow button on each row.
 * setData copies the accounts into allItems and stores the category key; each count, item or row
 * lookup then re-derives the visible list from these two. Clicking a row's button hands the
 * visible list, position and holder to AttentionClickListener, whose callbacks report back through
 * UpdateHandler and persist changes through accountLoader.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralreno.cqyd.R;
import com.ralreno.oncon.activity.publicaccount.widget.RoundHeadImageView;

import java.util.ArrayList;

/**
 * 公众帐号 适配器
 */
public final class PublicAccountAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    // 公众账号数据
    private ArrayList<PublicAccount> allItems = new ArrayList<PublicAccount>();
    // 过滤后公众账号数据
    private ArrayList<PublicAccount> filteredItems;

    /**
     * A value of "0" disables filtering; any other value is matched against each account's
     * categoryId. Null is only safe while allItems is empty, since the filter calls equals on it.
     */
    private String filterKey;
    AllPublicAccountDao accountLoader;
    /**
     * Created with the no-argument Handler constructor, so it handles messages on the Looper of
     * the thread that builds the adapter.
     */
    UpdateHandler updateHandler = new UpdateHandler();
    Context context;

    public PublicAccountAdapter(Context context) {
        this.inflater = LayoutInflater.from(context);
        this.context = context;
        this.accountLoader = new AllPublicAccountDao(UserSession.getInstance().userId);
    }

    // 设置适配器数据
    public synchronized final void setData(ArrayList<PublicAccount> data, String categoryKey) {
        // Clears and refills the existing allItems list, so the caller's list object is not kept,
        // only its elements.
        this.allItems.clear();
        this.allItems.addAll(data);
        this.filterKey = categoryKey;
        notifyDataSetChanged();
    }

    // 获取过滤后指定集合
    private synchronized ArrayList<PublicAccount> getFilteredList() {
        // Both branches return lists holding the same PublicAccount objects, so flag changes made
        // through a filtered list also reach allItems. Filtering rebuilds the list on every call;
        // for example with key "3" and accounts in categories "3", "5", "3", it yields the first
        // and third.
        if (!"0".equals(filterKey)) {
            this.filteredItems = new ArrayList<PublicAccount>();
            for (PublicAccount item : this.allItems) {
                if (this.filterKey.equals(item.categoryId)) {
                    this.filteredItems.add(item);
                }
            }
            return this.filteredItems;
        } else {
            return this.allItems;
        }
    }

    @Override
    public final int getCount() {
        return getFilteredList() == null ? 0 : getFilteredList().size();
    }

    @Override
    public final Object getItem(int position) {
        return getFilteredList().get(position);
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        PublicAccViewHolder holder;
        if (convertView == null) {
            holder = new PublicAccViewHolder();
            convertView = this.inflater.inflate(R.layout.public_acc_list_item, null);
            holder.headView = (RoundHeadImageView) convertView.findViewById(R.id.mng_publicacc_IV_headpic);
            holder.nameView = (TextView) convertView.findViewById(R.id.nameTV);
            holder.introView = (TextView) convertView.findViewById(R.id.introTV);
            holder.authView = (ImageView) convertView.findViewById(R.id.authIV);
            holder.addButton = (ImageButton) convertView.findViewById(R.id.add_att_Btn);
            convertView.setTag(holder);
        } else {
            holder = (PublicAccViewHolder) convertView.getTag();
        }

        ArrayList<PublicAccount> accounts = getFilteredList();
        if (accounts != null) {
            holder.headView.loadImage(accounts.get(position).id);
            holder.nameView.setText(accounts.get(position).name);
            holder.introView.setText(accounts.get(position).desc);
            if ("1".equals(accounts.get(position).isAttend)) {
                holder.addButton.setBackgroundResource(R.drawable.ic_finish_sel);
            }
            if ("1".equals(accounts.get(position).isAuth)) {
                holder.authView.setVisibility(View.VISIBLE);
            }

            // The position is an index into the visible list passed alongside it, not into
            // allItems.
            holder.addButton.setOnClickListener(new AttentionClickListener(this, accounts, position, holder));
        }

        return convertView;
    }

    @Override
    public final int getItemViewType(int position) {
        // -1 is AdapterView.ITEM_VIEW_TYPE_IGNORE, which tells the list view not to recycle these
        // rows.
        return -1;
    }

    @Override
    public final int getViewTypeCount() {
        return 1;
    }

    public final static class PublicAccViewHolder {

        RoundHeadImageView headView;
        ImageButton addButton;
        TextView nameView;
        TextView introView;
        ImageView authView;
    }

    final class UpdateHandler extends Handler {

        @Override
        public final void handleMessage(Message msg) {
            // msg.obj must be the PublicAccViewHolder of the row to update; 1000 sets the
            // ic_finish_sel background, the same image getView shows for a followed account, and
            // 1001 sets btn_im_more_small_n.
            PublicAccViewHolder holder = (PublicAccViewHolder) msg.obj;
            switch (msg.what) {
                case 1000:
                    holder.addButton.setBackgroundResource(R.drawable.ic_finish_sel);
                    break;
                case 1001:
                    holder.addButton.setBackgroundResource(R.drawable.btn_im_more_small_n);
                    break;
                default:
                    break;
            }
        }
    }
}
