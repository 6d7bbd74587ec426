/*
 * Click handler that opens EmployeeDetailActivity for one employee node. It passes the Dept under
 * the "employee_key" extra and starts the activity from the owning adapter's context.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.ralreno.oncon.activity.enterprise.EmployeeDetailActivity;

final  class EmployeeClickListener implements View.OnClickListener {
	 
	  private DepartmentTreeAdapter adapter;
	    private final Dept employee;
	     
	    EmployeeClickListener(DepartmentTreeAdapter adapter, Dept employee) {
	        this.adapter=adapter;
	    	this.employee = employee;
	    }
	 
	    public final void onClick(View v) {
	    	Intent intent = new Intent(adapter.context,EmployeeDetailActivity.class);//员工详细
	    	intent.putExtra("employee_key", employee);
	    	 
	    	adapter.context.startActivity(intent);
	    }
}
