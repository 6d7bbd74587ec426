/*
 * Handles the server reply to an unfollow request for one account at a given list index. On code
 * "0" it removes the account through the manager, deletes its row from all_public_account in a
 * transaction, drops it from the adapter's list and notifies the registered sync listeners.
 * Whatever the code, it then posts message 2 with the response to the adapter's handler, which
 * shows the result toast.
 */
package unnamed;

import com.ralreno.oncon.application.MyApplication;

import java.util.ArrayList;
import java.util.List;

/**
 * 取消关注请求的结果回调
 */
final class DeleteResponseHandler implements LoadingDialogTask.DialogResultCallback {

    private PublicAccountDeleteListener listener;
    private final PublicAccount account;
    private final int position;

    DeleteResponseHandler(PublicAccountDeleteListener listener, PublicAccount account, int position) {
        this.listener = listener;
        this.account = account;
        this.position = position;
    }

    @Override
    public final void onResult(final ApiResult response) {
        if ("0".equals(response.code)) {
            listener.adapter.avatarLoader.deleteAccount(account);
            // The DAO is created lazily for the current user's account the first time it is
            // needed.
            if (listener.adapter.avatarLoader.attentionStore == null) {
                listener.adapter.avatarLoader.attentionStore = new AllPublicAccountDao(UserSession.getInstance().account);
            }
            // 从本地库中删除该公众帐号
            AllPublicAccountDao dao = listener.adapter.avatarLoader.attentionStore;
            try {
                dao.db.beginTransaction();
                dao.db.execSQL("delete from all_public_account where pubaccount_id = ?", new Object[]{account.id});
                dao.db.setTransactionSuccessful();
            } finally {
                dao.db.endTransaction();
            }

            // 从列表数据源中移除对应对象
            listener.adapter.accounts.remove(position);

            // 通知公众帐号同步监听者
            List list = MyApplication.getInstance().getListeners(
                    "LISTENER_PUBLIC_ACCOUNT_SYN");
            if (list != null && list.size() > 0) {

            	// The listeners are copied into a new list before the loop. Each call's exceptions
            	// are swallowed, so one failing listener does not stop the rest.
            	List<PublicAccountListener> lists = new ArrayList<PublicAccountListener>();
                lists.addAll(list);
                for(int i = 0; i < lists.size(); ++i) {
                	try {
                		lists.get(i).onAccountDeleted(account.id);
                    } catch(Exception e){	
                	}
                }
            }

        }
        // 发送消息到UI线程
        listener.adapter.handler.obtainMessage(
        		2, response).sendToTarget();
        
    }
}
