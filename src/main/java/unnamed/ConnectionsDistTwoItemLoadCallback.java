/*
 * Receives the result of the person-type fetch for one filter item. On code "0" with a non-null
 * list, it builds the option array, caches it in the activity under the item index and posts
 * handler message 3 carrying that index. Any other code, or a null list, posts message 4 instead.
 * A null result posts nothing.
 */
package unnamed;

import com.ralreno.cqyd.R;
import com.ralreno.oncon.activity.connections.ConnectionsDistTwoActivity;

import java.util.ArrayList;

final class ConnectionsDistTwoItemLoadCallback implements LoadingDialogTask.DialogResultCallback {
	private ConnectionsDistTwoItemClickListener itemListener;
	private final int index;

	ConnectionsDistTwoItemLoadCallback(ConnectionsDistTwoItemClickListener itemListener, int index) {
		this.itemListener = itemListener;
		this.index = index;
	}

	@SuppressWarnings("unchecked")
	@Override
	public final void onResult(ApiResult ret) {
		if (ret != null) {
			ArrayList<String> list = (ArrayList<String>) ret.getResult();
			if ("0".equals(ret.code) && list != null) {
				int len = list.size();
				// first option means no restriction
				String[] opts = new String[len + 1];
				opts[0] = itemListener.activity.getString(R.string.unlimited);
				for (int i = 0; i < len; i++) {
					opts[i + 1] = list.get(i);
				}
				ConnectionsDistTwoActivity.getFilterOptions(itemListener.activity).put(index, opts);
				ConnectionsDistTwoActivity.getHandler(itemListener.activity).obtainMessage(3, Integer.valueOf(index)).sendToTarget();
			} else {
				ConnectionsDistTwoActivity.getHandler(itemListener.activity).obtainMessage(4, Integer.valueOf(index)).sendToTarget();
			}
		}
	}
}
