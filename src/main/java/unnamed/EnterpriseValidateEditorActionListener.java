package unnamed;

import com.ralreno.oncon.activity.BaseActivity;
import android.view.KeyEvent;
import android.widget.TextView;

import com.ralreno.oncon.activity.enterprise.EnterpriseValidateActivity;

public final class EnterpriseValidateEditorActionListener implements TextView.OnEditorActionListener {
    private EnterpriseValidateActivity activity;

    public EnterpriseValidateEditorActionListener(EnterpriseValidateActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

        // IME actions can arrive with a null event; they are left unconsumed so the default
        // action still runs.
        if ((event != null) && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
            BaseActivity.dismissPopup(activity);
            return true;
        }
        return false;
    }
}
