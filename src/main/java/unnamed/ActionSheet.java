package unnamed;

import android.app.Activity;

/**
 * 底部弹出的操作菜单，即 ConfirmPopupWindow。
 */
public class ActionSheet extends ConfirmPopupWindow {
    public ActionSheet(Activity activity) {
        super(activity);
    }
}
