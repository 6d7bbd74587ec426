/*
 * Date picker callback for the history end date: it stores the formatted date, then warns if it is
 * earlier than the start date, or otherwise shows it in the end label.
 */
package unnamed;

import android.app.DatePickerDialog;
import android.widget.DatePicker;
import android.widget.Toast;

import com.ralreno.mas.activity.MsgHistoryActivity;

public final class MsgHistoryEndDateListener implements DatePickerDialog.OnDateSetListener {
   private MsgHistoryActivity activity;

   public MsgHistoryEndDateListener(MsgHistoryActivity activity) {
      this.activity = activity;
   }

   @Override
   public final void onDateSet(DatePicker view, int year, int month, int day) {
      // DatePicker months are zero-based, so 1 is added; e.g. month 0 becomes 1 for January.
      MsgHistoryActivity.setEndDate(this.activity, MsgHistoryActivity.formatDate(this.activity, year, month + 1, day));
      // Compares the formatted strings, so the order follows formatDate's text; the end date stays
      // stored even when the warning is shown.
      if(MsgHistoryActivity.getEndDate(this.activity).compareTo(MsgHistoryActivity.getStartDate(this.activity)) < 0) {
         Toast.makeText(this.activity, "结束时间必须晚于开始时间", Toast.LENGTH_LONG).show();
      } else {
         MsgHistoryActivity.getEndTimeView(this.activity).setText(year + "年" + (month + 1) + "月" + day + "日");
      }
   }
}
