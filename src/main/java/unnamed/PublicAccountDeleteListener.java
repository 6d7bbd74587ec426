/*
 * Starts an unfollow request for the account at the delete button's tagged position, passing "0"
 * and the account id to NetworkDialogTask.subscribe. The reply goes to a DeleteResponseHandler
 * that remembers the account and its index.
 */
package unnamed;

import android.view.View;

import com.ralreno.cqyd.R;

/**
 * 删除按钮的点击监听
 */
final class PublicAccountDeleteListener implements View.OnClickListener {

    /** 请求取消关注时使用的适配器 */
    MyPublicAccountAdapter adapter;

    PublicAccountDeleteListener(MyPublicAccountAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void onClick(View view) {

        final int index = (Integer) view.getTag(R.id.tag_position);
        final PublicAccount account = adapter.accounts.get(index);

        final NetworkDialogTask task = new NetworkDialogTask(adapter.context,
                new DeleteResponseHandler(this, account, index));
        task.subscribe("0", account.id);
    }
}
