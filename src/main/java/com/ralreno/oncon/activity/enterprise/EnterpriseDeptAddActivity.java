/*
 * Screen for adding a department under the one passed in as key_dept. The handler and each
 * listener object are given this activity, and the public fields are what they can reach: the edit
 * fields, the parent, the branch list, the API and the status fields. onCreate only wires these
 * objects up. The parent picker lists the departments stored locally for the parent's enterprise
 * code.
 */
package com.ralreno.oncon.activity.enterprise;

import android.os.Bundle;
import android.os.Handler;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralreno.cqyd.R;
import com.ralreno.oncon.activity.BaseActivity;
import com.ralreno.oncon.widget.TitleView;

import java.util.ArrayList;

import unnamed.AddressBookApi;
import unnamed.Dept;
import unnamed.DeptChooseDialog;
import unnamed.DeptDao;
import unnamed.EnterpriseDeptAddBackClickListener;
import unnamed.EnterpriseDeptAddHandler;
import unnamed.EnterpriseDeptAddItemClickListener;
import unnamed.EnterpriseDeptAddPickerShowListener;
import unnamed.EnterpriseDeptAddSubmitClickListener;
import unnamed.NetworkChecker;
import unnamed.UserSession;

public class EnterpriseDeptAddActivity extends BaseActivity {
    public EditText nameEdit;
    public EditText sortEdit;
    private TitleView titleView;

    /**
     * 所属父分支
     */
    public Dept parentDept;

    private RelativeLayout chooseBranchLayout;
    public TextView chooseBranchText;

    public String status;
    public String respDesc;

    public AddressBookApi enterpriseApi;
    public DeptChooseDialog branchListAdapter;

    /**
     * 所有分支
     */
    public ArrayList<Dept> branches = new ArrayList<Dept>();

    private DeptDao deptManager;

    /**
     * Created at construction, before onCreate, as is the item click listener below, so both exist
     * when the dialog and the title listeners are wired up.
     */
    public Handler handler = new EnterpriseDeptAddHandler(this);

    private AdapterView.OnItemClickListener itemClickListener = new EnterpriseDeptAddItemClickListener(this);

    public NetworkChecker networkHelper;

    @Override
    public void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        networkHelper = new NetworkChecker(this);
        enterpriseApi = new AddressBookApi(this);
        // Local department store scoped to the signed-in account.
        deptManager = new DeptDao(UserSession.getInstance().account);
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // The parent comes from the key_dept extra; with no extras parentDept stays unset.
            parentDept = (Dept) extras.getSerializable("key_dept");
        }
        setContentView(R.layout.enter_dept_add);

        nameEdit = (EditText) findViewById(R.id.nameEdit);
        sortEdit = (EditText) findViewById(R.id.sortEdit);
        titleView = (TitleView) findViewById(R.id.dept_add_title);

        chooseBranchLayout = (RelativeLayout) findViewById(R.id.chooseBranchLayout);
        chooseBranchText = (TextView) findViewById(R.id.chooseBTV);
        // Starts with the passed-in parent shown as the chosen branch.
        chooseBranchText.setText(parentDept.name);
        // Replaces the empty list from field initialization with every department the local store
        // holds for the parent's enterprise code; this list feeds the picker dialog.
        branches = deptManager.queryDeptsByEnterCode(parentDept.enterCode);
        branchListAdapter = new DeptChooseDialog(this, branches, itemClickListener);
        // Tapping the branch row opens the picker, and the title's left and right buttons go back
        // and submit.
        chooseBranchLayout.setOnClickListener(new EnterpriseDeptAddPickerShowListener(this));
        titleView.setLeftClickListener(new EnterpriseDeptAddBackClickListener(this));
        titleView.setRightClickListener(new EnterpriseDeptAddSubmitClickListener(this));
    }
}
