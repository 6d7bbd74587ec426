package unnamed;

import android.app.TimePickerDialog;
import android.content.Context;
import android.widget.TimePicker;

import java.util.Locale;

/**
 * Picks a time of day ("HH:mm"), starting from the given one.
 */
public final class TimeSelectDialog {

	public interface TimeCallback {
		void onTimeSet(String time);
	}

	private final Context context;
	private int hour;
	private int minute;

	public TimeSelectDialog(Context context, String time) {
		this.context = context;
		try {
			String[] parts = time.split(":");
			hour = Integer.parseInt(parts[0].trim());
			minute = Integer.parseInt(parts[1].trim());
		} catch (Exception e) {
			hour = 0;
			minute = 0;
		}
	}

	public void showTimePicker(final TimeCallback callback) {
		new TimePickerDialog(context, new TimePickerDialog.OnTimeSetListener() {
			@Override
			public void onTimeSet(TimePicker view, int hourOfDay, int minuteOfHour) {
				callback.onTimeSet(String.format(Locale.US, "%02d:%02d", hourOfDay, minuteOfHour));
			}
		}, hour, minute, true).show();
	}
}
