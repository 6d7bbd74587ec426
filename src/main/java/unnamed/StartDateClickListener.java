package unnamed;

import android.app.DatePickerDialog;
import android.view.View;
import android.widget.DatePicker;

import com.ralreno.mas.activity.HistoryActivity;

/**
 * Picks the start date of the history range and shows it as yyyy-MM-dd.
 */
public final class StartDateClickListener implements View.OnClickListener, DatePickerDialog.OnDateSetListener {
	private HistoryActivity activity;

	public StartDateClickListener(HistoryActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		new DatePickerDialog(this.activity, this, HistoryActivity.getYear(this.activity),
				HistoryActivity.getMonth(this.activity), HistoryActivity.getDay(this.activity)).show();
	}

	@Override
	public final void onDateSet(DatePicker view, int year, int month, int day) {
		HistoryActivity.getStartTimeView(this.activity).setText(
				String.format("%04d-%02d-%02d", year, month + 1, day));
	}
}
