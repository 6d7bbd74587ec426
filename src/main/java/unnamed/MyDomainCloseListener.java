/*
 * Click handler that finishes the given UI_MyDomainActivity, the same action MyDomainBackListener
 * performs.
 */
package unnamed;

import android.view.View;

import com.ralreno.oncon.activity.friendcircle.UI_MyDomainActivity;

/**
 * 我的空间关闭监听器
 */
public final class MyDomainCloseListener implements View.OnClickListener {
    private UI_MyDomainActivity activity;

    public MyDomainCloseListener(final UI_MyDomainActivity source) {
        this.activity = source;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
