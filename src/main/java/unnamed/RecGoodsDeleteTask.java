package unnamed;

import android.os.Message;

import com.ralreno.oncon.activity.SettingRecGoodsActivity;

/**
 * Passes addressId to deleteShippingAddress and reports to the activity's handler: what=3 on code "0",
 * otherwise what=4. The ApiResult is in obj in both cases.
 */
public final class RecGoodsDeleteTask implements Runnable {
    private SettingRecGoodsActivity activity;
    private final String addressId;
    private final int position;

    public RecGoodsDeleteTask(SettingRecGoodsActivity activity,
            String addressId, int position) {
        this.activity = activity;
        this.addressId = addressId;
        this.position = position;
    }

    @Override
    public final void run() {
        ApiResult apiResult = new ImApiClient(this.activity).deleteShippingAddress(addressId);
        if ("0".equals(apiResult.code)) {
            Message successMessage = Message.obtain();
            successMessage.obj = apiResult;
            // position goes back in arg1 only on success. The failure message leaves arg1 unset.
            successMessage.arg1 = this.position;
            successMessage.what = 3;
            SettingRecGoodsActivity.getHandler(this.activity).sendMessage(successMessage);
            return;
        }
        Message failureMessage = Message.obtain();
        failureMessage.obj = apiResult;
        failureMessage.what = 4;
        SettingRecGoodsActivity.getHandler(this.activity).sendMessage(failureMessage);
    }
}
