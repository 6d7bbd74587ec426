package unnamed;

import android.os.Message;

import com.ralreno.oncon.activity.SettingRecGoodsActivity;

/**
 * Passes query to deleteShippingAddress and reports to the activity's handler: what=3 on code "0",
 * otherwise what=4. The ApiResult is in obj in both cases.
 */
public final class RecGoodsQueryTask implements Runnable {
    private SettingRecGoodsActivity activity;
    private final String query;
    private final int arg;

    public RecGoodsQueryTask(SettingRecGoodsActivity activity,
            String query, int arg) {
        this.activity = activity;
        this.query = query;
        this.arg = arg;
    }

    @Override
    public final void run() {
        ApiResult apiResult = new ImApiClient(this.activity).deleteShippingAddress(query);
        if ("0".equals(apiResult.code)) {
            Message successMessage = Message.obtain();
            successMessage.obj = apiResult;
            // arg goes back in arg1 only on success. The failure message leaves arg1 unset.
            successMessage.arg1 = this.arg;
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
