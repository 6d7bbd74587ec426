/*
 * Handles a tap on a followed public account item. It reports a click event, then either hides the
 * item's delete button if it is showing, or opens the message list screen for that account. The
 * holder comes from the view's plain tag and the index from its position tag, both set by
 * MyPublicAccountAdapter.getView.
 */
package unnamed;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.ralreno.cqyd.R;
import com.ralreno.oncon.app.im.ui.IMMessageListActivity;

/**
 * 点击关注列表item的监听
 */
final class AccountClickListener implements View.OnClickListener {

    private MyPublicAccountAdapter adapter;

    AccountClickListener(MyPublicAccountAdapter adapter) {
        this.adapter = adapter;

    }

    @Override
    public final void onClick(View view) {

        StatsReporter.onEvent(adapter.context, EventIds.CLICK_PUBLIC_ACCOUNT, null, null);
        final MyPublicAccountAdapter.AccountItemHolder holder = (MyPublicAccountAdapter.AccountItemHolder) view.getTag();
        // A visible delete button takes priority over navigation, so tapping an item whose button
        // was revealed by a long press only hides the button again.
        if (holder.deleteButton.getVisibility() == View.VISIBLE) {
            // 如果当前显示删除按钮，则隐藏
            holder.deleteButton.setVisibility(View.GONE);
        } else {
            // 获取索引
            final int index = (Integer) view.getTag(R.id.tag_position);
            // 获取该公众帐号
            final PublicAccount account = adapter.accounts.get(index);
            // 跳转到公众帐号聊天界面

            Intent intent = new Intent(adapter.context, IMMessageListActivity.class);
            intent.putExtra("data", account.id);
            // The display name falls back to the account id when the name is null or empty.
            intent.putExtra("key_contactinfo_name", TextUtils
                    .isEmpty(account.name) ? account.id
                    : account.name);
            adapter.context.startActivity(intent);
        }
    }

}
