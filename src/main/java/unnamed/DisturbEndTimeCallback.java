/*
 * Stores the chosen end time under the preference key "disturbEndTime", then shows it in the
 * activity's end-time field.
 */
package unnamed;

import android.content.SharedPreferences;
import android.widget.TextView;

import com.ralreno.oncon.activity.DisturbOpenOrCloseSetActivity;
import com.ralreno.oncon.application.MyApplication;

public final class DisturbEndTimeCallback implements TimeSelectDialog.TimeCallback {

    private DisturbOpenOrCloseSetActivity activity;

    public DisturbEndTimeCallback(DisturbOpenOrCloseSetActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTimeSet(String time) {
        AppController controller = MyApplication.getInstance().appController;
        // The time goes through nullToEmpty both before it is stored and before it is shown.
        String value = AppUtils.nullToEmpty(time);
        SharedPreferences.Editor editor = controller.preferences.edit();
        editor.putString("disturbEndTime", value);
        // commit writes synchronously, so the value is saved before the field text changes.
        editor.commit();
        TextView endTimeText = DisturbOpenOrCloseSetActivity.getEndTimeText(this.activity);
        value = AppUtils.nullToEmpty(time);
        endTimeText.setText(value);
    }
}
