/*
 * Opens the customer edit screen for one employee row. It passes the item with the adapter's
 * enterprise code, department id and name, and expects a result.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.ralreno.oncon.app.contact.customer.CustomerEditActivity;

final class EmployeeEditClickListener implements android.view.View.OnClickListener {
    private OrgTreeAdapter adapter;
    private final Object employee;


    EmployeeEditClickListener(OrgTreeAdapter adapter, Object employee) {
        super();

        this.adapter = adapter;
        this.employee = employee;
    }

    @Override
    public final void onClick(View v) {
        // adapter.context must be an Activity, because it is cast for startActivityForResult.
        Intent intent = new Intent(adapter.context, CustomerEditActivity.class);
        // The cast holds because OrgTreeAdapter attaches this listener only to CustomerItem rows.
        intent.putExtra("employee_key", (CustomerItem) this.employee);
        // The department strings go through AppUtils.nullToEmpty before they are put into the
        // intent.
        intent.putExtra("enter_code", AppUtils.nullToEmpty(adapter.enterCode));
        intent.putExtra("dept_id", AppUtils.nullToEmpty(adapter.deptId));
        intent.putExtra("dept_name", AppUtils.nullToEmpty(adapter.deptName));
        ((Activity) adapter.context).startActivityForResult(intent, 100);
    }

}
