/*
 * Validates and submits the complaint form. It requires either non-blank free text or at least one
 * selected reason, and shows a toast when both are missing. Otherwise it hides the keyboard and
 * passes the comma-joined reason numbers and the trimmed text to submitComplaint. Taps are ignored
 * once the activity reports the complaint as submitted.
 */
package unnamed;

import android.view.View;
import android.widget.Toast;

import com.ralreno.cqyd.R;
import com.ralreno.oncon.activity.connections.ComplainActivity;

public final class ComplainSubmitListener implements View.OnClickListener {
    private ComplainActivity activity;

    public ComplainSubmitListener(ComplainActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        if(ComplainActivity.getOtherReasonInput(this.activity).getText().toString().trim().length() <= 0 && ComplainActivity.getSelectedReasons(this.activity).size() == 0) {
            Toast.makeText(this.activity, this.activity.getString(R.string.please_input_complain_reason), Toast.LENGTH_SHORT).show();
        }
        else if(!ComplainActivity.isSubmitted(this.activity)) {
            ComplainActivity.hideKeyboard(this.activity, ComplainActivity.getOtherReasonInput(this.activity));
            String reasons = "";
            if(ComplainActivity.getSelectedReasons(this.activity).size() > 0) {
                reasons = reasons + ComplainActivity.joinItems(this.activity, ComplainActivity.getSelectedReasons(this.activity), ",");
            }

            ComplainActivity.submitComplaint(this.activity, reasons, ComplainActivity.getOtherReasonInput(this.activity).getText().toString().trim());
        }
    }
}
