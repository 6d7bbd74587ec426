/*
 * Shows one page of followed public accounts, each with an avatar, a name and a delete button that
 * starts hidden. The constructor copies only the page's slice of the given list, and the click,
 * long-click and delete listeners read that copy through the position tagged on each view. Avatars
 * come from BitmapCache; on a miss, a load is started whose callback posts to MessageHandler.
 * MessageHandler also shows the toast for unfollow results posted by DeleteResponseHandler.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralreno.cqyd.R;

import java.util.ArrayList;

/**
 * 显示已关注公众帐号数据列表的适配器类
 */
public final class MyPublicAccountAdapter extends BaseAdapter {

    /**
     * 关注的公众帐号列表对应的辅助类，便于单项复用的管理。
     */
    static final class AccountItemHolder {
        /** 头像 */
        Bitmap avatar;
        /** 头像视图 */
        ImageView headView;
        /** 用于设置公众帐号名称的视图 */
        TextView nameView;
        /** 取消关注按钮 */
        ImageView deleteButton;
        /** 头像所属的公众帐号ID */
        String accountId;
    }

    /**
     * 处理头像加载结果及取消关注请求结果
     */
    final class MessageHandler extends Handler {

        /**
         * Runs on the thread that created the adapter, since the handler is built in the
         * constructor with that thread's looper.
         */
        @Override
        public final void handleMessage(Message msg) {
            switch (msg.what) {
                // AvatarLoadCallback and DeleteResponseHandler send the literals 1 and 2, so those
                // values must stay equal to these constants.
                case LOAD_BITMAP_SUCCESS:
                    // 加载头像成功
                    final AccountItemHolder loaded = (AccountItemHolder) msg.obj;
                    // A recycled head view may now show another account, so the avatar is applied
                    // only when the view's tag still equals the requested id; two nulls also count
                    // as equal.
                    final Object shownId = loaded.headView.getTag();
                    if (shownId == null ? loaded.accountId == null : shownId.equals(loaded.accountId)) {
                        loaded.headView.setImageBitmap(loaded.avatar);
                    }
                    break;

                case REQ_CODE_DELETE:
                    // 取消关注请求返回后的处理
                    final ApiResult result = (ApiResult) msg.obj;
                    // Codes "0" and "2" each show their own message; any other code shows the
                    // cancel text followed by the failure text.
                    if ("0".equals(result.code)) {
                        AppUtils
                                .makeResultToast(
                                        context,
                                        context.getString(R.string.attention_cancel),
                                        17, 0, 0, 0).show();
                    } else if ("2".equals(result.code)) {
                        AppUtils
                                .makeResultToast(
                                        context,
                                        context.getString(R.string.no_public_account),
                                        17, 0, 0, 0).show();
                    } else {
                        AppUtils.makeResultToast(
                                context,
                                context.getString(R.string.cancel_attention)
                                        + context
                                                .getString(R.string.fail),
                                17, 0, 0, 0).show();
                    }
                    break;

                default:
                    break;
            }
        }
    }

    /** 取消关注请求结果 */
    private static final int REQ_CODE_DELETE = 2;
    /** 加载头像成功 */
    private static final int LOAD_BITMAP_SUCCESS = 1;

    /** 已显示过的列表项holder，用于统一隐藏删除按钮 */
    private ArrayList<AccountItemHolder> holders = new ArrayList<AccountItemHolder>();

    /** 点击关注列表item的监听 */
    private View.OnClickListener itemClickListener = new AccountClickListener(this);
    /** 删除按钮的点击监听 */
    private View.OnClickListener deleteClickListener = new PublicAccountDeleteListener(this);
    /** 长按显示删除按钮的监听 */
    private View.OnLongClickListener longClickListener = new ItemLongClickListener(this);
    /** 更新数据的类对象 */
    PublicAccountManager avatarLoader;

    /** 上下文 */
    Context context;
    /** 更新布局的消息处理对象 */
    MessageHandler handler;
    /**
     * Holds only this page's accounts. The indexes tagged on views refer to this list, and
     * DeleteResponseHandler removes from it.
     */
    ArrayList<PublicAccount> accounts = new ArrayList<PublicAccount>();

    /**
     * Copies indexes start to end - 1, where start = page * rows * columns, stopping early at the
     * list end. For example, page 1 with 3 rows of 4 copies indexes 12 to 23. The given list
     * itself is not kept.
     */
    public MyPublicAccountAdapter(Context context, ArrayList<PublicAccount> accounts, int page, int columns, int rows) {
        this.context = context;
        handler = new MessageHandler();
        avatarLoader = new PublicAccountManager(context);

        int start = page * rows * columns;
        int end = start+ rows * columns;
        for(int i = start; i < accounts.size() && i < end; ++i){
            this.accounts.add(accounts.get(i));
        }
    }

    /**
     * 实现父类方法，返回列表项的个数
     */
    @Override
    public final int getCount() {
        return accounts.size();
    }

    /**
     * 实现父类方法，返回position索引对应的列表项内容
     */
    @Override
    public final Object getItem(int position) {
        return accounts.get(position);
    }

    /**
     * 实现父类方法，获取列表项的ID
     */
    @Override
    public final long getItemId(int id) {
        return id;
    }

    /**
     * 读取列表项视图
     */
    @Override
    public final View getView(int position, View view, ViewGroup viewgroup) {
        View convertView = view;
        AccountItemHolder holder = null;
        if (convertView == null) {
            LayoutInflater inflater = LayoutInflater.from(context);
            convertView = inflater.inflate(R.layout.public_account_list_item, null);
            holder = new AccountItemHolder();
            holder.headView = (ImageView) convertView.findViewById(R.id.headIV);
            holder.nameView = (TextView) convertView.findViewById(R.id.nameTV);
            holder.deleteButton = (ImageView) convertView.findViewById(R.id.delIV);
            convertView.setTag(holder);
        } else {
            holder = (AccountItemHolder) convertView.getTag();
        }
        // Every bind appends the holder, recycled or not, so the same holder can appear more than
        // once; hideDeleteButtons walks all entries.
        holders.add(holder);

        final PublicAccount account = accounts.get(position);
        // 获取公众帐号ID
        final String pubAccountID = account.id;
        // 设置头像和名称
        holder.deleteButton.setVisibility(View.GONE);
        holder.nameView.setText(AppUtils.nullToEmpty(account.name));
        // The head view's tag records which account it currently shows, for the check in
        // MessageHandler.
        holder.headView.setTag(account.id);
        Bitmap bitmap = BitmapCache.getInstance().requestBitmap(
                account.id, false, null);
        if (bitmap != null) {
            holder.headView.setImageBitmap(bitmap);
        } else {
            holder.headView
                    .setImageResource(R.drawable.head_publicaccount);
            // The callback gets its own holder carrying the requested id, so a later rebind of
            // this row cannot change the id that MessageHandler compares against.
            AccountItemHolder request = new AccountItemHolder();
            request.headView = holder.headView;
            request.nameView = holder.nameView;
            request.deleteButton = holder.deleteButton;
            request.accountId = account.id;
            BitmapCache.getInstance().requestBitmap(account.id, true,
                    new AvatarLoadCallback(this, request));
        }

        // 给列表项设置其对应Account实体的索引并添加点击监听
        convertView.setTag(R.id.tag_position, position);
        // One shared listener instance serves every row and finds its row through the position tag
        // set above.
        convertView.setOnClickListener(itemClickListener);
        convertView.setOnLongClickListener(longClickListener);
        // Clicks on the button reach the delete listener with the button as the view, so the
        // button carries its own copy of the position.
        holder.deleteButton.setTag(R.id.tag_position, position);
        holder.deleteButton.setOnClickListener(deleteClickListener);

        return convertView;
    }

    /**
     * 隐藏删除按钮
     */
    public final void hideDeleteButtons() {
        // Hides any delete button still visible across every row bound so far.
        for (AccountItemHolder view : holders) {
            if (view.deleteButton.getVisibility() == View.VISIBLE) {
                view.deleteButton.setVisibility(View.GONE);
            }
        }
    }
}
