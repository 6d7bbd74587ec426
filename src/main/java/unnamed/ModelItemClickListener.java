/*
 * Item click listener for the SMS template list: it closes the owning dialog and sends what=10087
 * with the clicked position in arg1 to the owner's handler.
 */
package unnamed;

import android.os.Message;
import android.view.View;
import android.widget.AdapterView;

final class ModelItemClickListener implements AdapterView.OnItemClickListener {
	private SmsModelDialog owner;

	ModelItemClickListener(SmsModelDialog owner) {
		this.owner = owner;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		owner.dialog.dismiss();
		owner.dialog.cancel();
		Message msg = new Message();
		msg.what = 10087;
		msg.arg1 = position;
		owner.handler.sendMessage(msg);
	}
}
