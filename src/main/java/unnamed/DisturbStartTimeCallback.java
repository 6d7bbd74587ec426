/*
 * Stores the chosen start time under the preference key "disturbStartTime", then shows it in the
 * activity's start-time field.
 */
package unnamed;

import android.content.SharedPreferences;
import android.widget.TextView;

import com.ralreno.oncon.activity.DisturbOpenOrCloseSetActivity;
import com.ralreno.oncon.application.MyApplication;

public final class DisturbStartTimeCallback implements TimeSelectDialog.TimeCallback {
    private DisturbOpenOrCloseSetActivity activity;

    public DisturbStartTimeCallback(DisturbOpenOrCloseSetActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTimeSet(String time) {
        AppController controller = MyApplication.getInstance().appController;
        // The time goes through nullToEmpty both before it is stored and before it is displayed.
        String value = AppUtils.nullToEmpty(time);
        SharedPreferences.Editor editor = controller.preferences.edit();
        editor.putString("disturbStartTime", value);
        // commit writes synchronously, so the value is saved before the field text changes.
        editor.commit();
        TextView startTimeText = DisturbOpenOrCloseSetActivity.getStartTimeText(this.activity);
        value = AppUtils.nullToEmpty(time);
        startTimeText.setText(value);
    }
}
