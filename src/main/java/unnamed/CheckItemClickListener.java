/*
 * Click handler for the check image on a row of DeptCheckAdapter. It reads the row position from
 * the view's CheckTag and sets the image to on or off, depending on whether PickedContacts already
 * holds the employee's mobile. It then posts the change to the adapter's handler rather than
 * editing PickedContacts itself.
 */
package unnamed;

import android.os.Message;
import android.view.View;

import com.ralreno.cqyd.R;

final class CheckItemClickListener implements View.OnClickListener {
	
	private DeptCheckAdapter owner;

	CheckItemClickListener(DeptCheckAdapter owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(View view) {
		// The tag must be a CheckTag whose position indexes owner.employees, or the cast or the
		// list lookup fails.
		DeptCheckAdapter.CheckTag holder = (DeptCheckAdapter.CheckTag)view.getTag();
		Employee employee = owner.employees.get(holder.position);
		Message msg = Message.obtain();
		// toggle the selection: 3003 selects the employee, 3004 deselects by mobile
		if(!PickedContacts.getInstance().containsKey(employee.mobile)) {
			msg.what = 3003;
			holder.checkImage.setImageResource(R.drawable.btn_check_on_normal);
			msg.obj = employee;
		} else {
			msg.what = 3004;
			holder.checkImage.setImageResource(R.drawable.btn_check_off_normal);
			msg.obj = employee.mobile;
		}
		
		owner.handler.sendMessage(msg);
	}
}
