/*
 * Leaves the user guide. When the activity names a target class, it starts that class with the
 * activity's extras copied into the intent. A failed class lookup or start is only logged, and the
 * guide still finishes and the show-guide flag is turned off.
 */
package unnamed;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.ralreno.oncon.activity.UserGuideActivity;

public final class UserGuideClickListener implements View.OnClickListener {
    private UserGuideActivity activity;

    public UserGuideClickListener(UserGuideActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        if(!TextUtils.isEmpty(UserGuideActivity.getTargetClassName(this.activity))) {
            try {
                Intent intent = new Intent(this.activity, Class.forName(UserGuideActivity.getTargetClassName(this.activity)));
                UserGuideActivity.copyExtras(this.activity, intent);
                this.activity.startActivity(intent);
            }
            catch(Exception e) {
                Log.e("com.ralreno.cqyd", e.getMessage(), e);
            }
        }

        this.activity.finish();
        GuideFlags.getInstance().setShowGuide(false);
    }
}
