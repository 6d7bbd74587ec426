/*
 * Click handler that opens EnterpriseEditActivity for one department. It passes the Dept under the
 * "key_dept" extra and starts the activity from the owning adapter's context.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.ralreno.oncon.activity.enterprise.EnterpriseEditActivity;

final class DepartmentClickListener implements View.OnClickListener {
	 
    private DepartmentTreeAdapter adapter;
    private final Dept department;
     
    DepartmentClickListener(DepartmentTreeAdapter adapter, Dept department) {
        this.adapter=adapter;
    	this.department = department;
    }
 
    public final void onClick(View v) {
    	Intent intent = new Intent(adapter.context,EnterpriseEditActivity.class);
    	intent.putExtra("key_dept", department);
         
    	adapter.context.startActivity(intent);
    }
}
