/*
 * Action menu for one department passed as key_dept. It offers adding a branch, editing or
 * deleting this one, adding an employee, or importing from contacts. Each action except delete
 * starts another screen with the same Dept as key_dept. Delete first checks the network and asks
 * for confirmation through listener objects, and deleteBranch runs the request on a worker thread.
 * onCreate also sets the shared static EnterpriseEditTreeActivity.mode to LISTITEM and disables
 * edit and delete for the root.
 */
package com.ralreno.oncon.activity.enterprise;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.ralreno.cqyd.R;
import com.ralreno.oncon.activity.BaseActivity;
import com.ralreno.oncon.widget.TitleView;

import unnamed.AddressBookApi;
import unnamed.Dept;
import unnamed.DeptDao;
import unnamed.EmployeeDao;
import unnamed.EnterpriseEditBackClickListener;
import unnamed.EnterpriseEditCancelListener;
import unnamed.EnterpriseEditConfirmListener;
import unnamed.EnterpriseEditDismissListener;
import unnamed.EnterpriseEditSubmitTask;
import unnamed.NetworkChecker;
import unnamed.PickedContacts;
import unnamed.UserSession;

public class EnterpriseEditActivity extends BaseActivity {

    /**
     * Null when no key_dept extra is given; deptId then stays "" and the screen treats the
     * department as the root.
     */
    public Dept deptInfo;

    public String status;

    public String respDesc;
    public AddressBookApi enterpriseApi;
    
    private Button addBranchButton;
    private Button delBranchButton;
    private Button modifyBranchButton;
    private Button addEmployeeButton;
    private Button importContactsButton;
    
    private TextView deptNameText;
    private TitleView titleView;
    
    private NetworkChecker networkHelper;
    public String deptId = "";

    @Override
    public void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        this.enterpriseApi = new AddressBookApi(this);
        this.networkHelper = new NetworkChecker(this);
        new DeptDao(UserSession.getInstance().account);
        new EmployeeDao(UserSession.getInstance().account);
        setContentView(R.layout.enter_edit);

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            deptInfo = (Dept) extras.getSerializable("key_dept");
        }
        if (deptInfo != null) {
            deptId = deptInfo.id;
        }

        deptNameText = (TextView) findViewById(R.id.dept_name);
        // Falls back to an empty name when no department was passed.
        deptNameText.setText(deptInfo != null ? deptInfo.name : "");
        // 默认该操作模式
        EnterpriseEditTreeActivity.mode = EnterpriseEditTreeActivity.ViewMode.LISTITEM;

        addBranchButton = (Button) findViewById(R.id.addBranch);
        delBranchButton = (Button) findViewById(R.id.delBranch);
        modifyBranchButton = (Button) findViewById(R.id.modifyBranch);
        addEmployeeButton = (Button) findViewById(R.id.addEmployee);
        importContactsButton = (Button) findViewById(R.id.importFromContacts);
        titleView = (TitleView) findViewById(R.id.dept_edit_title);

        // The activity itself is the click listener for all five buttons, and onClick dispatches
        // on the view id.
        addBranchButton.setOnClickListener(this);
        delBranchButton.setOnClickListener(this);
        modifyBranchButton.setOnClickListener(this);
        addEmployeeButton.setOnClickListener(this);
        importContactsButton.setOnClickListener(this);
        // 如果是选择根节点 则部分操作不可用
        if (deptInfo == null || "".equals(deptInfo.parentId)) {
            // Root means either no Dept or a Dept with an empty parentId. In both cases modify and
            // delete are greyed and disabled, while add branch, add employee and import stay
            // usable.
            modifyBranchButton.setTextColor(getResources().getColor(R.color.grey));
            delBranchButton.setTextColor(getResources().getColor(R.color.grey));
            modifyBranchButton.setEnabled(false);
            delBranchButton.setEnabled(false);
        }
        titleView.setLeftClickListener(new EnterpriseEditBackClickListener(this));
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        switch (id) {
            case R.id.modifyBranch:
                // Hands the Dept itself to the edit screen, which reads its id, name, sort number
                // and parentId.
                Intent i = new Intent(this, EnterpriseDeptEditActivity.class);
                i.putExtra("key_dept", deptInfo);
                startActivity(i);
                break;
            case R.id.delBranch:
                // Without a network only a notice with a dismiss button is shown, so no deletion
                // can start.
                if (networkHelper.isNetworkAvailable()) {
                    // The name is wrapped in double quotes before formatting; for example, Sales
                    // appears as "Sales" in the confirmation text.
                    new AlertDialog.Builder(this).setTitle(getString(R.string.memo))
                            .setMessage(String.format(getString(R.string.enter_deldept_confirm), "\"" + deptInfo.name + "\""))
                            .setPositiveButton(getString(R.string.confirm), new EnterpriseEditConfirmListener(this))
                            .setNegativeButton(getString(R.string.cancel), new EnterpriseEditCancelListener(this))
                            .show();
                } else {
                    new AlertDialog.Builder(this).setTitle(getString(R.string.memo))
                            .setMessage(getString(R.string.im_warning_network_check))
                            .setPositiveButton(getString(R.string.confirm), new EnterpriseEditDismissListener(this))
                            .show();
                }
                break;
            case R.id.addBranch:
                Intent j = new Intent(this, EnterpriseDeptAddActivity.class);
                // The current department becomes the new branch's parent on the add screen.
                j.putExtra("key_dept", deptInfo);
                startActivity(j);
                break; 
            case R.id.addEmployee:
                Intent k = new Intent(this, EmployeeAddActivity.class);
                k.putExtra("key_dept", deptInfo);
                startActivity(k);
                break;  
            case R.id.importFromContacts:
                // Clears the shared picked-contacts singleton first, so picks from an earlier
                // import don't carry into this one.
                PickedContacts.getInstance().clear();
                Intent l = new Intent(this, EnterpriseImportContactActivity.class);
                l.putExtra("key_dept", deptInfo);
                startActivity(l);
                break;                     
        }
    }

    /**
     * Starts the branch deletion: shows progress, then runs EnterpriseEditSubmitTask on a new
     * thread so the request stays off the main thread; the task acts on the reply on the UI thread.
     */
    public final void deleteBranch() {
        // Progress is shown before the thread starts, so it covers the whole request.
        showProgress(R.string.toast_enter_deling_branch, false);
        new Thread(new EnterpriseEditSubmitTask(this)).start();
    }

}
