/*
 * Dialog button handler that only dismisses the dialog. The DeleteClickListener passed to the
 * constructor is not kept, and nothing is deleted.
 */
package unnamed;

import android.content.DialogInterface;

import com.ralreno.oncon.activity.friendcircle.UI_MyDomainTextDetailActivity;

/**
 * 【取消按钮】点击事件
 * 
 */
public final class MyDomainCancelListener implements DialogInterface.OnClickListener {
    public MyDomainCancelListener(final UI_MyDomainTextDetailActivity.DeleteClickListener listener) {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
