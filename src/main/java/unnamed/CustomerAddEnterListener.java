/*
 * Submits the customer form when the editor reports an Enter key event, and consumes the event.
 */
package unnamed;

import android.view.KeyEvent;
import android.widget.TextView;

import com.ralreno.oncon.app.contact.customer.CustomerAddActivity;

public final class CustomerAddEnterListener implements TextView.OnEditorActionListener {
    private CustomerAddActivity activity;

    public CustomerAddEnterListener(final CustomerAddActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Editor actions that come without a KeyEvent return false and keep the default handling.
        if (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
            //输入完成后，点击键盘回车键，关闭popupWindow
            activity.submitCustomer();
            return true;
        }
        return false;
    }
}
