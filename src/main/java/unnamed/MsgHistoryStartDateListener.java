/*
 * Date picker callback for the history start date: it shows the date in the start label and stores
 * its formatted form, with no check against the end date.
 */
package unnamed;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import com.ralreno.mas.activity.MsgHistoryActivity;

public final class MsgHistoryStartDateListener implements DatePickerDialog.OnDateSetListener {
   private MsgHistoryActivity activity;

   public MsgHistoryStartDateListener(MsgHistoryActivity activity) {
      this.activity = activity;
   }

   @Override
   public final void onDateSet(DatePicker view, int year, int month, int day) {
      // The picker's month is zero-based, so month + 1 is shown; the label is set before the
      // stored value.
      MsgHistoryActivity.getStartTimeView(this.activity).setText(year + "年" + (month + 1) + "月" + day + "日");
      MsgHistoryActivity.setStartDate(this.activity, MsgHistoryActivity.formatDate(this.activity, year, month + 1, day));
   }
}
