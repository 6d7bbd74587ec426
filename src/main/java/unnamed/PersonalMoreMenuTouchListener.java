/*
 * Consumes all touches on the more-menu content, dismissing the popup when a finger lifts above
 * the menu panel.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

import com.ralreno.cqyd.R;

final class PersonalMoreMenuTouchListener implements View.OnTouchListener {

    private PersonalMoreMenuPopup owner;

    PersonalMoreMenuTouchListener(PersonalMoreMenuPopup own) {
        owner = own;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        // getTop is measured from the panel's parent, while getY is relative to the touched
        // content view.
        int height = owner.menuView.findViewById(R.id.popmenu).getTop();
        int y = (int) event.getY();
        if (event.getAction() == MotionEvent.ACTION_UP) {
            if (y < height) {
                owner.dismiss();
            }
        }
        return true;
    }
}
