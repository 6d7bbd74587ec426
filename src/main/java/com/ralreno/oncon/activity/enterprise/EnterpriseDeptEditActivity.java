/*
 * Screen for editing a department passed in as key_dept: its name, its sort number and its parent.
 * onCreate fills the fields from that Dept and looks up its current parent in the local store. The
 * parent row and the title buttons are handed to listener objects that receive the activity, and
 * those objects reach it through the public fields and the two static accessors.
 */
package com.ralreno.oncon.activity.enterprise;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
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
import unnamed.EnterpriseDeptEditBackClickListener;
import unnamed.EnterpriseDeptEditHandler;
import unnamed.EnterpriseDeptEditItemClickListener;
import unnamed.EnterpriseDeptEditParentClickListener;
import unnamed.EnterpriseDeptEditSaveClickListener;
import unnamed.NetworkChecker;
import unnamed.UserSession;

public class EnterpriseDeptEditActivity extends BaseActivity {

    public EditText nameEdit;
    public EditText sortEdit;
    private TitleView titleView;

    /**
     * 所有分支
     */
    public ArrayList<Dept> branches = new ArrayList<Dept>();

    /**
     * 点击item中的修改时的树枝 也是所要修改的树枝
     */
    public Dept deptInfo;

    /**
     * 当前分支的父分支
     */
    public Dept parentDept;

    public String deptId;
    private NetworkChecker networkHelper;

    public String status;

    public String respDesc;

    public TextView chooseBranchText;
    public DeptChooseDialog branchListAdapter;
    private RelativeLayout chooseBranchLayout;
    private DeptDao deptManager;
    public AddressBookApi enterpriseApi;


    /**
     * Created at construction and bound to this instance, like the item click listener below.
     */
    public Handler handler = new EnterpriseDeptEditHandler(this);

    public AdapterView.OnItemClickListener itemClickListener = new EnterpriseDeptEditItemClickListener(this);

    /**
     * Static accessors that expose the private network checker and department store to code
     * holding the activity.
     */
    public static NetworkChecker getNetworkHelper(EnterpriseDeptEditActivity act) {
        return act.networkHelper;
    }

    public static DeptDao getDeptManager(EnterpriseDeptEditActivity act) {
        return act.deptManager;
    }

    @Override
    public void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        enterpriseApi = new AddressBookApi(this);
        networkHelper = new NetworkChecker(this);
        // Local department store scoped to the signed-in account, needed for the parent lookup
        // below.
        deptManager = new DeptDao(UserSession.getInstance().account);
        setContentView(R.layout.enter_dept_edit);

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            deptInfo = (Dept) extras.getSerializable("key_dept");
            // The id is copied out, and the parent is looked up by enterprise code and parentId in
            // the local store. If the store has no such department, parentDept is left null.
            deptId = deptInfo.id;
            parentDept = deptManager.queryDept(deptInfo.enterCode, deptInfo.parentId);
        }

        nameEdit = (EditText) findViewById(R.id.nameEdit);
        sortEdit = (EditText) findViewById(R.id.sortEdit);
        nameEdit.setText(deptInfo.name);
        // A sort number of 0 leaves the field empty, while 7 shows as "7".
        if (deptInfo.sortNo != 0) {
            sortEdit.setText(deptInfo.sortNo + "");
        }

        chooseBranchLayout = (RelativeLayout) findViewById(R.id.chooseBranchLayout);
        chooseBranchText = (TextView) findViewById(R.id.chooseBTV);
        // Guarded because the lookup can find no parent; in that case the row keeps its layout
        // text.
        if (parentDept != null)
            chooseBranchText.setText(parentDept.name);
        titleView = (TitleView) findViewById(R.id.dept_edit_title);

        // Tapping the parent row opens the parent choice; the title's left and right buttons go
        // back and save.
        chooseBranchLayout.setOnClickListener(new EnterpriseDeptEditParentClickListener(this));
        titleView.setLeftClickListener(new EnterpriseDeptEditBackClickListener(this));
        titleView.setRightClickListener(new EnterpriseDeptEditSaveClickListener(this));
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        v.getId();
    }

}
