/*
 * Shows a form for editing an employee passed in the intent under "employee_key". Its department
 * is loaded through DeptDao by enterCode and deptId. onCreate fills the form from the employee,
 * loads every department of that enterprise into a DeptChooseDialog, and only then attaches the
 * listener objects, each built with this activity. Save uses the same checks as the add screen: a
 * non-empty name and a mobile number of at least 11 characters, then a network check. It then
 * shows a progress dialog and runs EmployeeSaveRunnable on a new thread. deleteEmployee likewise
 * shows a progress dialog and runs EmployeeFetchStatusRunnable on a new thread.
 */
package com.ralreno.oncon.activity.enterprise;

import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralreno.cqyd.R;
import com.ralreno.oncon.activity.BaseActivity;

import java.util.ArrayList;

import unnamed.AddressBookApi;
import unnamed.Dept;
import unnamed.DeptChooseDialog;
import unnamed.DeptDao;
import unnamed.Employee;
import unnamed.EmployeeEditDeleteClickListener;
import unnamed.EmployeeEditHandler;
import unnamed.EmployeeEditItemClickListener;
import unnamed.EmployeeFetchStatusRunnable;
import unnamed.EmployeeGenderChangeListener;
import unnamed.EmployeePickerShowListener;
import unnamed.EmployeeSaveRunnable;
import unnamed.NetworkChecker;
import unnamed.UserSession;

public class EmployeeEditActivity extends BaseActivity {
    public EditText        nameEdit;
    public EditText        mobileEdit;
    public EditText        idEdit;
    public TextView        branchText;
    public EditText        emailEdit;
    public String          status, respDesc;
    public String          sex          = "1";
    public Employee employee;
    public Dept department;
    private Button      deleteButton;
    public AddressBookApi enterpriseApi;
    private DeptDao dataStore;
    private NetworkChecker networkChecker;
    public ArrayList<Dept> departments   = new ArrayList<Dept>();
    private RelativeLayout branchLayout;
    private RadioGroup     sexGroup;
    public Handler handler = new EmployeeEditHandler(this);
    public DeptChooseDialog deptDialog;
    private AdapterView.OnItemClickListener itemClickListener = new EmployeeEditItemClickListener(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        networkChecker = new NetworkChecker(this);
        enterpriseApi = new AddressBookApi(this);
        dataStore = new DeptDao(UserSession.getInstance().dataStore);
        Bundle bd = getIntent().getExtras();
        if (bd != null) {
            employee = (Employee) bd.getSerializable("employee_key");
            // The intent must carry the employee; without extras, employee and department stay
            // null and reading department.name below throws.
            department = dataStore.queryDept(employee.enterCode, employee.deptId);
        }
        setContentView(R.layout.employee_edit);
        branchText = (TextView) findViewById(R.id.chooseBTV);
        branchLayout = (RelativeLayout) findViewById(R.id.chooseBranchLayout);
        sexGroup = (RadioGroup) findViewById(R.id.sexGroup);
        nameEdit = (EditText) findViewById(R.id.empName);
        mobileEdit = (EditText) findViewById(R.id.empMobile);
        idEdit = (EditText) findViewById(R.id.empId);
        emailEdit = (EditText) findViewById(R.id.empEmail);
        deleteButton = (Button) findViewById(R.id.delButton);
        branchText.setText(department.name);

        nameEdit.setText(employee.name);
        mobileEdit.setText(employee.mobile);
        // An empty id or "0" counts as no id, and the field is left blank.
        if (employee.empId != null && employee.empId.length() > 0 && !"0".equals(employee.empId)) {
            idEdit.setText(employee.empId + "");
        }
        emailEdit.setText(employee.email);
        // "0" checks the second radio button and "1" the first; any other value leaves the group
        // unchecked, while sex keeps that value.
        sex = employee.sex;
        if ("0".equals(employee.sex)) {
            ((RadioButton) sexGroup.getChildAt(1)).setChecked(true);
        } else if ("1".equals(employee.sex)) {
            ((RadioButton) sexGroup.getChildAt(0)).setChecked(true);
        }
        Log.d("robin", "employee:" + employee);
        // Replaces the field's initial empty list with all departments of the employee's
        // enterprise, and the chooser dialog is built from that list.
        departments = dataStore.queryDeptsByEnterCode(department.enterCode);
        deptDialog = new DeptChooseDialog(this, departments,
                itemClickListener);

        // Listeners are attached after the form is filled, so the setChecked calls above do not
        // reach the gender listener.
        deleteButton.setOnClickListener(new EmployeeEditDeleteClickListener(this));
        sexGroup.setOnCheckedChangeListener(new EmployeeGenderChangeListener(this));
        branchLayout.setOnClickListener(new EmployeePickerShowListener(this));
    }

    public final void deleteEmployee() {
        showProgress(R.string.toast_enter_deling_branch, false);
        // The delete work runs off the main thread, after the progress dialog is shown.
        new Thread(new EmployeeFetchStatusRunnable(this)).start();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
        case R.id.common_title_TV_right:
            final String mobile = mobileEdit.getText().toString().trim();
            if ("".equals(nameEdit.getText().toString().trim())) {
                showToast(getString(R.string.empty_enter_name));
            } else if ("".equals(mobile) || mobile.length() < 11) {
                showToast(getString(R.string.empty_enter_phone));
            } else {
                if (networkChecker.isNetworkAvailable()) {
                    showProgress(R.string.toast_enter_saveing_branch, false);
                    new Thread(new EmployeeSaveRunnable(this)).start();
                } else {
                    showToastRes(R.string.im_warning_network_check);
                }
            }
            break;
        case R.id.common_title_TV_left:
            finish();
            break;
        default:
            break;
        }
    }

    /**
     * A static accessor for the private networkChecker.
     */
    public static NetworkChecker getNetworkChecker(EmployeeEditActivity activity) {
        return activity.networkChecker;
    }
}
