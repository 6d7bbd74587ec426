/*
 * Watches the nickname field and enables the title bar's right button only while the field's text
 * is not blank; otherwise the button is greyed out. The check runs after every edit.
 */
package unnamed;

import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;

import com.ralreno.oncon.activity.RegisterActivity3;

public final class RegisterTextWatcher implements TextWatcher {
    private RegisterActivity3 activity;

    public RegisterTextWatcher(RegisterActivity3 activity) {
        this.activity = activity;
    }

    @Override
    public final void afterTextChanged(Editable arg0) {
        if (AppUtils.isBlank(activity.nicknameEdit.getText().toString())) {
            // Clickable and enabled are both turned off so the button ignores taps and looks
            // inactive. The text colour is set by hand to match.
            activity.titleView.getRightButton().setTextColor(Color.GRAY);
            activity.titleView.getRightButton().setClickable(false);
            activity.titleView.getRightButton().setEnabled(false);
        } else {
            activity.titleView.getRightButton().setTextColor(Color.BLACK);
            activity.titleView.getRightButton().setClickable(true);
            activity.titleView.getRightButton().setEnabled(true);
        }
    }

    /**
     * Only afterTextChanged is needed, so this callback and onTextChanged are left empty.
     */
    @Override
    public final void beforeTextChanged(CharSequence arg0, int arg1, int arg2,
            int arg3) {
    }

    @Override
    public final void onTextChanged(CharSequence arg0, int arg1, int arg2,
            int arg3) {
    }

}
