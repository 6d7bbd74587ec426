/*
 * Forwards grid selection events to the picker activity's handler. A count change becomes message
 * 1 with the count as a string. A reached limit becomes message 0, which shows the limit toast.
 */
package unnamed;

import com.ralreno.oncon.activity.friendcircle.image.Fc_PicPreviewOrSelectActivity;

final class PreviewCallback implements Fc_PicPreviewOrSelectActivity.OnSelectListener {
  private SelectImageHandler handler;
  PreviewCallback(SelectImageHandler selectImageHandler) { this.handler = selectImageHandler; }

  @Override
  public final void onSelectedCountChanged(int count) { this.handler.activity.handler.obtainMessage(1, String.valueOf(count)).sendToTarget(); }

  @Override
  public final void onLimitReached() { this.handler.activity.handler.obtainMessage(0).sendToTarget(); }
}
