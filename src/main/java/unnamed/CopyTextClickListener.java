/*
 * Dialog button handler that copies a fixed text to the clipboard and then closes the capture
 * screen.
 */
package unnamed;

import android.content.Context;
import android.content.DialogInterface;
import android.text.ClipboardManager;

import com.ralreno.oncon.barcode.core.CaptureActivity;

public final class CopyTextClickListener implements DialogInterface.OnClickListener {

  private CaptureActivity activity;
  private final String text;

  public CopyTextClickListener(CaptureActivity activity, String text) {
    this.activity = activity;
    this.text = text;
  }

  @Override
  public final void onClick(DialogInterface dialogInterface, int i) {
    dialogInterface.dismiss();
    // Uses the older android.text ClipboardManager, whose setText replaces the clipboard content
    // with plain text.
    ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
    clipboard.setText(text);
    // Finishing the activity ends the scan once the text has been copied.
    activity.finish();
  }

}
