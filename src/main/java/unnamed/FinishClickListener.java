/*
 * View click handler that finishes the capture activity it was built with, which closes the scan
 * screen.
 */
package unnamed;

import android.view.View;

import com.ralreno.oncon.barcode.core.CaptureActivity;

public final class FinishClickListener implements View.OnClickListener {

  private CaptureActivity activity;

  public FinishClickListener(CaptureActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onClick(View view) {
    activity.finish();
  }

}
