/*
 * Fetches the shipping addresses through ImApiClient and sends the ApiResult in obj to the
 * activity's handler. It sends message 1 when the code is "0" and message 2 otherwise.
 */
package unnamed;

import android.os.Message;

import com.ralreno.oncon.activity.SettingRecGoodsActivity;

public final class RecGoodsLoadTask implements Runnable {
    private SettingRecGoodsActivity activity;

    public RecGoodsLoadTask(SettingRecGoodsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        ApiResult apiResult = new ImApiClient(this.activity).getShippingAddresses();
        // Any code other than "0", including null, takes the failure path with message 2.
        if ("0".equals(apiResult.code)) {
            Message successMessage = Message.obtain();
            successMessage.obj = apiResult;
            successMessage.what = 1;
            SettingRecGoodsActivity.getHandler(this.activity).sendMessage(successMessage);
            return;
        }
        Message failureMessage = Message.obtain();
        failureMessage.obj = apiResult;
        failureMessage.what = 2;
        SettingRecGoodsActivity.getHandler(this.activity).sendMessage(failureMessage);
    }
}
