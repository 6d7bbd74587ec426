/*
 * On code "0", forwards the result list to the activity handler as message 6, which builds a new
 * adapter. Other codes send nothing, so the current results stay.
 */
package unnamed;

import android.os.Message;

import com.ralreno.oncon.activity.publicaccount.PublicAccountSearchActivity;

import java.util.ArrayList;

/**
 * Result callback of searching.
 */
public final class SearchResultCallback implements LoadingDialogTask.DialogResultCallback {
	
	private PublicAccountSearchActivity activity;

	public SearchResultCallback(PublicAccountSearchActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onResult(ApiResult result) {
		if ("0".equals(result.code)) {
			// The result must be an ArrayList<PublicAccount>; the handler calls size() on it.
			ArrayList<PublicAccount> results = (ArrayList<PublicAccount>) result.getResult();
			Message msg = Message.obtain();
			msg.what = 6;
			msg.obj = results;
			activity.handler.sendMessage(msg);
		}
	}
}
