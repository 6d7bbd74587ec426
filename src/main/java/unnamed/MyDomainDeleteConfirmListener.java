/*
 * Confirm button of the delete dialog. It dismisses the dialog, then reaches the detail activity
 * through the given DeleteClickListener and calls deleteComment with the dynamic id that listener
 * holds.
 */
package unnamed;

import android.content.DialogInterface;

import com.ralreno.oncon.activity.friendcircle.UI_MyDomainTextDetailActivity;

/**
 * 【删除按钮】点击监听器
 * 
 */
public final class MyDomainDeleteConfirmListener implements DialogInterface.OnClickListener {
    private UI_MyDomainTextDetailActivity.DeleteClickListener listener;

    public MyDomainDeleteConfirmListener(final UI_MyDomainTextDetailActivity.DeleteClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        UI_MyDomainTextDetailActivity.DeleteClickListener.getActivity(listener).deleteComment(UI_MyDomainTextDetailActivity.DeleteClickListener.getDynamicId(listener));
    }
}
