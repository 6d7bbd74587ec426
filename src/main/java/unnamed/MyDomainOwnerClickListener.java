/*
 * Opens the CameraFileHelper photo picker only when the space being shown belongs to the logged-in
 * user, compared by mobile number. Clicks on another user's space do nothing.
 */
package unnamed;

import android.view.View;

import com.ralreno.oncon.activity.friendcircle.UI_MyDomainActivity;

/**
 * 我的空间
 */
public final class MyDomainOwnerClickListener implements View.OnClickListener {
    private UI_MyDomainActivity activity;

    public MyDomainOwnerClickListener(final UI_MyDomainActivity source) {
        this.activity = source;
    }
    
    @Override
    public void onClick(View view) {
        if (UI_MyDomainActivity.getDomainMobile(activity).equals(UserSession.getInstance().mobile)) {
            // 只有本人的空间才响应点击
            CameraFileHelper photoHelper = new CameraFileHelper(activity);
            photoHelper.show();
        }
    }
}
