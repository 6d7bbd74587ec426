/*
 * Dialog button handler that dismisses the dialog and restarts the camera preview with no delay.
 * It does so only when the scan state is NONE or ZXING_LINK and a decoded result exists.
 */
package unnamed;

import android.content.DialogInterface;

import com.ralreno.oncon.barcode.core.CaptureActivity;

public final class ScanResumeClickListener implements DialogInterface.OnClickListener {

  private CaptureActivity activity;

  public ScanResumeClickListener(CaptureActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onClick(DialogInterface dialogInterface, int i) {
    dialogInterface.dismiss();
    if (CaptureActivity.getScanState(activity) == CaptureActivity.ScanState.NONE
        || CaptureActivity.getScanState(activity) == CaptureActivity.ScanState.ZXING_LINK) {
      if (CaptureActivity.getDecodedResult(activity) != null) {
        activity.restartPreviewDelayed(0L);
      }
    }
  }
}
