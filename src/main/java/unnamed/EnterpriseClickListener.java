/*
 * Click handler for an enterprise's edit icon. When the adapter's NetworkChecker reports a
 * connection, it opens EnterpriseEditTreeActivity with the Enterprise under "enter_info".
 * Otherwise it shows an alert whose confirm button only cancels the dialog. The check runs on
 * every click, so connectivity is judged at tap time rather than when the row was bound.
 */
package unnamed;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;

import com.ralreno.cqyd.R;
import com.ralreno.oncon.activity.enterprise.EnterpriseEditTreeActivity;

final class EnterpriseClickListener implements View.OnClickListener {
	 
	  private EnterpriseListAdapter adapter;;
	    private final Enterprise enterprise;
	     
	    EnterpriseClickListener(EnterpriseListAdapter adapter, Enterprise enterprise) {
	        this.adapter=adapter;
	    	this.enterprise = enterprise;
	    }
	 
	    public final void onClick(View v) {
	    	 
	    	if(adapter.networkChecker.isNetworkAvailable()){//存在网络
	    		Intent intent = new Intent(adapter.context,EnterpriseEditTreeActivity.class);
	    		intent.putExtra("enter_info", enterprise);//企业信息
	    		adapter.context.startActivity(intent);
	    	}else{
		         AlertDialog.Builder builder = new AlertDialog.Builder(adapter.context);
		         builder.setTitle(adapter.context.getString(R.string.memo)).setMessage(adapter.context.getString(R.string.im_warning_network_check))
		                 .setPositiveButton(adapter.context.getString(R.string.confirm),
		                             new EnterpriseDialogCancelListener(this)).show();
	    	}
	         
	    }
}
