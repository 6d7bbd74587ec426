/*
 * Passes a dialog task's ApiResult to the customer detail activity's handler as message 5, with
 * the result as the message object.
 */
package unnamed;

import com.ralreno.oncon.app.contact.customer.CustomerDetailActivity;

public final class CustomerDetailCallback implements LoadingDialogTask.DialogResultCallback {
    private CustomerDetailActivity activity;

    public CustomerDetailCallback(CustomerDetailActivity activity) {
        super();
        this.activity = activity;
    }

    public void onResult(ApiResult result) {
        CustomerDetailActivity.getHandler(activity).obtainMessage(5, result)
                .sendToTarget();
    }
}
