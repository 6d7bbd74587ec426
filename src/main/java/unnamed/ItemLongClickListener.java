/*
 * Shows the long-pressed item's delete button through the holder in its tag, and returns false so
 * the long click is not reported as consumed.
 */
package unnamed;

import android.view.View;

/**
 * 长按监听响应后设置删除按钮显示
 */
final class ItemLongClickListener implements View.OnLongClickListener {

    ItemLongClickListener(MyPublicAccountAdapter adapter) {
    }

    @Override
    public final boolean onLongClick(View view) {
        final MyPublicAccountAdapter.AccountItemHolder holder = (MyPublicAccountAdapter.AccountItemHolder) view.getTag();
        holder.deleteButton.setVisibility(View.VISIBLE);
        return false;
    }
}
