/*
 * Shows and edits the department tree of the user's current enterprise. loadEnterprises checks the
 * network and runs EnterpriseLoadTask, which fetches the enterprise list, stores the entry whose
 * code matches enterCode in the static selectedEnterprise and reports through handler messages
 * 2001, 2002 or 2003. loadTreeFromServer, run in the background by DeptLoadTask, fetches every
 * department and employee of that enterprise, replaces the reg_dept and reg_employee tables with
 * them and sends message 1000. The toolbar buttons set pendingAction and open a branch chooser
 * built from the database; performAction then confirms a deletion or opens an edit screen for
 * currentDept, and result code 1 from those screens reloads everything.
 */
package com.ralreno.oncon.activity.enterprise;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import com.ralreno.cqyd.R;
import com.ralreno.oncon.activity.BaseActivity;
import com.ralreno.oncon.application.MyApplication;
import com.ralreno.oncon.widget.TitleView;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.AddressBookApi;
import unnamed.DeptChooseDialog;
import unnamed.DeptDao;
import unnamed.Dept;
import unnamed.DepartmentTreeAdapter;
import unnamed.Employee;
import unnamed.EmployeeDao;
import unnamed.Enterprise;
import unnamed.EnterpriseEditTreeHandler;
import unnamed.EnterpriseEditTreeItemClickListener;
import unnamed.EnterpriseEditTreeRequestTask;
import unnamed.NetworkChecker;
import unnamed.PickedContacts;
import unnamed.TreeBackClickListener;
import unnamed.TreeDialogActionListener;
import unnamed.TreeDialogCancelListener;
import unnamed.TreeDialogFinishListener;
import unnamed.TreeNodeExpandListener;
import unnamed.TreeNoticeCancelListener;
import unnamed.UserSession;

/**
 * 企业通讯录树形结构
 */
public class EnterpriseEditTreeActivity extends BaseActivity{

	public enum ViewMode {
		LISTITEM, MAIN
	}

	/**
	 * Shared by all instances; only onNewIntent reads it here, and every loadEnterprises call
	 * resets it to false.
	 */
	public static boolean needReload = false;
	public static ViewMode mode = ViewMode.MAIN;
	/**
	 * Set on a background thread by EnterpriseLoadTask when a listed enterprise matches enterCode,
	 * and cleared in onCreate and onDestroy. While it is null, loadTreeFromServer requests
	 * nothing.
	 */
	public static Enterprise selectedEnterprise = null;

	private TitleView titleView;
	private Button addBranchButton;
	private Button delBranchButton;
	private Button modifyBranchButton;
	private Button addEmployeeButton;
	private Button importContactsButton;
	public ListView treeList;

	private NetworkChecker networkChecker;
	
	private DepartmentTreeAdapter adapter = null;

	/**
	 * Static accessors so helper classes can read or replace the private tree adapter.
	 */
	public static DepartmentTreeAdapter getAdapter(EnterpriseEditTreeActivity activity) {
		return activity.adapter;
	}

	public static void setAdapter(EnterpriseEditTreeActivity activity, DepartmentTreeAdapter adapter) {
		activity.adapter = adapter;
	}

	public DeptDao deptDao;

	public EmployeeDao employeeDao;

	/**
	 * Filled by showBranchChooser with every stored department in depth-first order and handed to
	 * the chooser dialog.
	 */
	public ArrayList<Dept> branchList = new ArrayList<Dept>();

	/**
	 * Rebuilt on each successful loadTreeFromServer run before being written to the database; the
	 * synthetic root is the first entry of deptNodes.
	 */
	private ArrayList<Dept> deptNodes = new ArrayList<Dept>();
	private ArrayList<Employee> employeeNodes = new ArrayList<Employee>();

	// 树节点
	public ArrayList<Dept> treeNodes = new ArrayList<Dept>();

	public AddressBookApi enterpriseApi;

	public String enterCode;
	/**
	 * 当前操作的部门
	 */
	public Dept currentDept;
	public String selectedCode;
	public String selectedName;

	public AlertDialog warningDialog;
	/** Status and description of the last department removal, set by its request task. */
	public String status;
	public String respDesc;
	
	private AdapterView.OnItemClickListener itemClickListener = new EnterpriseEditTreeItemClickListener(this);
	
	public DeptChooseDialog deptChooser;

	@Override
	public void onCreate(Bundle icicle) {		
		super.onCreate(icicle);

		// Reset here because the field is static and may still hold the enterprise found by an
		// earlier instance.
		selectedEnterprise = null;

		// Both DAOs use the session database; loadTreeFromServer later empties and refills their
		// tables.
		deptDao = new DeptDao(UserSession.getInstance().database);
		employeeDao = new EmployeeDao(UserSession.getInstance().database);
		enterpriseApi = new AddressBookApi(EnterpriseEditTreeActivity.this);

		networkChecker = new NetworkChecker(EnterpriseEditTreeActivity.this);

		setContentView(R.layout.enter_tree);

		addBranchButton = (Button) findViewById(R.id.addBranch);
		delBranchButton = (Button) findViewById(R.id.delBranch);
		modifyBranchButton = (Button) findViewById(R.id.modifyBranch);

		addEmployeeButton = (Button) findViewById(R.id.addEmployee);
		importContactsButton = (Button) findViewById(R.id.importFromContacts);

		treeList = (ListView) findViewById(R.id.treeList);

		titleView = (TitleView) findViewById(R.id.edit_title);

		// The adapter is built over treeNodes, so the tree rows come from that list.
		adapter = new DepartmentTreeAdapter(this, R.layout.enter_edit_item, treeNodes);

		treeList.setAdapter(adapter);

		// Reused for network warnings: confirming goes to TreeDialogCancelListener, and cancelling
		// the dialog, for example with the back key, goes to TreeDialogFinishListener.
		warningDialog = new AlertDialog.Builder(this).setTitle(R.string.memo)
				.setPositiveButton(R.string.confirm, new TreeDialogCancelListener(this))
				.setOnCancelListener(new TreeDialogFinishListener(this)).create();

		// This must run after networkChecker and warningDialog are created.
		loadEnterprises();

		// Button clicks are routed to this activity's onClick, which branches on the view id.
		addBranchButton.setOnClickListener(this);
		delBranchButton.setOnClickListener(this);
		modifyBranchButton.setOnClickListener(this);
		addEmployeeButton.setOnClickListener(this);
		importContactsButton.setOnClickListener(this);

		titleView.setLeftClickListener(new TreeBackClickListener(this));

		treeList.setOnItemClickListener(new TreeNodeExpandListener(this));

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		selectedEnterprise = null;
	}

	/**
	 * Reads the saved enterprise code, then either starts the enterprise list request or warns
	 * about the network. If the warning dialog is missing or already showing, a toast appears and
	 * the activity finishes instead. needReload is cleared on every path, even when no request
	 * starts.
	 */
	public final void loadEnterprises() {

		enterCode = MyApplication.getInstance().appController.getEnterCode();
		// 检查网络
		if (networkChecker.isNetworkAvailable()) {
			showProgress(R.string.toast_enter_fresh_enter,false);
			new EnterpriseLoadTask().execute(new String[0]);
		} else {
			if (warningDialog != null && !warningDialog.isShowing()) {
				warningDialog.setMessage(getString(R.string.im_warning_network_check));
				warningDialog.show();
			} else {
				showToastRes(R.string.im_warning_network_check);
				finish();
			}
		}

		needReload = false;
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		if (needReload) {
			loadEnterprises();
		}
	}

	/**
	 * Runs the enterprise list request off the UI thread; onPostExecute and onProgressUpdate are
	 * empty, so results reach the UI only through the handler messages sent by analyzeJson.
	 */
	final class EnterpriseLoadTask extends AsyncTask<String, Integer, String> {

		private EnterpriseEditTreeActivity activity;

		EnterpriseLoadTask() {
			activity = EnterpriseEditTreeActivity.this;
		}

		@Override
		protected String doInBackground(String... params) {
			JSONObject json = null;
			try {
				json = activity.enterpriseApi.listCompanies(UserSession.getInstance().token);
				analyzeJson(json);
			} catch (Exception e) {
				// If listCompanies throws, analyzeJson never runs and no handler message is sent.
				Log.e("com.ralreno.cqyd", e.getMessage(), e);
			}
			return "";
		}

		@Override
		protected void onPostExecute(String result) {
		}

		@Override
		protected void onProgressUpdate(Integer... value) {
		}

		// 解析企业列表，找出当前企业
		private void analyzeJson(JSONObject json) {
			// A null response sends 2003; a status other than "0" or any parse error sends 2001;
			// status "0" sends 2002 even when data is absent or nothing matched, in which case
			// selectedEnterprise keeps its earlier value.
			if (json != null) {
				try {
					String status = json.getString("status");
					if ("0".equals(status)) {
						if (json.has("data")) {
							JSONArray array = json.getJSONArray("data");
							for (int i = 0; i < array.length(); i++) {
								JSONObject jo = array.getJSONObject(i);
								String name = jo.getString("enter_name");
								String code = jo.getString("enter_code");
								String status_audit = jo.getString("review_status");
								
								Enterprise company = new Enterprise(name, code, status_audit);
								company.contactEmail = jo.getString("contact_email");
								company.contactFax = jo.getString("contact_fax");
								company.contactMobile = jo.getString("contact_mobile");
								company.contactName = jo.getString("contact_name");
								company.createTime = jo.getString("create_time");
								company.creator = jo.getString("creator");
								company.enterAddress = jo.getString("enter_address");
								// Only the exact string "1" marks the enterprise as primary; any
								// other value gives false.
								company.isPrimary = "1".equals(jo.getString("is_primary"));
								company.remark = jo.getString("remark");
								company.reviewStatus = jo.getString("review_status");
								company.authority = jo.getString("authority");								
								company.memo = "";
								company.note = "";

								// The enterprise with the saved code (enterCode) is chosen. The loop
								// stops at the first match, so later entries are never parsed,
								// while a missing field in an earlier entry throws and ends in
								// 2001.
								if (company.enterCode.equals(activity.enterCode)) {
									EnterpriseEditTreeActivity.selectedEnterprise = company;
									break;
								}
								
							}

						}
						activity.handler.sendEmptyMessage(2002);
					} else {
						activity.handler.sendEmptyMessage(2001);
					}
				} catch (Exception e) {
					activity.handler.sendEmptyMessage(2001);
				}
			} else {
				activity.handler.sendEmptyMessage(2003);
			}
		}
	}

	/**
	 * Wraps loadTreeFromServer in an AsyncTask; like EnterpriseLoadTask it reports only through
	 * handler messages, and an exception escaping loadTreeFromServer is just logged.
	 */
	public final class DeptLoadTask extends AsyncTask<Object, Object, Object> {

		private EnterpriseEditTreeActivity activity;

		public DeptLoadTask() {
			activity = EnterpriseEditTreeActivity.this;
		}

		@Override
		protected final Object doInBackground(Object... params) {
			return runLoad();
		}

		@Override
		protected final void onPostExecute(Object result) {
		}

		@Override
		protected final void onProgressUpdate(Object... value) {
		}

		private String runLoad() {
			try {
				// 加载树形数据
				activity.loadTreeFromServer();
			} catch (Exception e) {
				Log.e("com.ralreno.cqyd", e.getMessage(), e);
			}

			return "";
		}

	}

	/**
	 * Written by loadTreeFromServer on the background thread: the start time for the timing log,
	 * the running employee total and the synthetic root department.
	 */
	private long startTime = 0;
	private int employeecount = 0;
	private Dept super_dept;

	// 从服务器上加载树数据
	public final void loadTreeFromServer() {

		// Blocking network and database work, meant to run off the UI thread as DeptLoadTask does.
		// With no selectedEnterprise no message is sent; a null response sends 1003; a status
		// other than "0" returns without any message.
		startTime = System.currentTimeMillis();

		employeecount = 0;

		if (selectedEnterprise != null) {
			JSONObject json;
			json = enterpriseApi.getAllDepartmentMembers(enterCode,
					UserSession.getInstance().token);

			if (json != null) {
				try {
					String status = json.getString("status");

					if ("0".equals(status)) {

						deptNodes.clear();
						employeeNodes.clear();

						// Root node with id "0", empty parent, level 0 and sort 1, named after the
						// selected enterprise. It is the only node that message 1000 puts into
						// treeNodes, on the UI thread; departments and employees go to the database.
						super_dept = new Dept("0", enterCode,
								selectedEnterprise.name, "", 0, false, true, 1);

						// The root has to be in deptNodes so saveDepts stores it;
						// queryDept(enterCode, "0") below and the branch chooser read it back from
						// the database.
						deptNodes.add(super_dept);

						// 部门
						JSONArray array = json.getJSONArray("data1");
						for (int i = 0; i < array.length(); i++) {
							JSONObject jo = array.getJSONObject(i);
							String name = jo.getString("dept_name");
							String id = jo.getString("dept_id");
							String level = jo.getString("level");
							String deptPid = jo.getString("dept_pid");
							String sortNo = jo.getString("sort_no");
							// A non-numeric sort_no is logged and falls back to 0, while a
							// non-numeric level is not caught here and ends the whole load in the
							// outer catch.
							int sortNoi = 0;
							try {
								sortNoi = Integer.parseInt(sortNo);
							} catch (Exception e) {
								e.printStackTrace();
							}
							String empNum = jo.getString("emp_num");

							Dept dept = new Dept(id, enterCode, name, deptPid,
									Integer.parseInt(level), false, true, sortNoi);
							
							// An empty emp_num is stored as "0"; any other text is kept unchanged.
							if ("".equals(empNum)) {
								dept.empNum = "0";
							} else {
								dept.empNum = empNum;
							}
							deptNodes.add(dept);
						}

						// 员工
						array = json.getJSONArray("data2");
						for (int i = 0; i < array.length(); i++) {
							// Counts every entry of data2, whichever department it belongs to; the
							// total becomes the root's empNum.
							employeecount++;
							JSONObject jo = array.getJSONObject(i);
							String name = jo.getString("emp_name");
							String dept_id = jo.getString("dept_id");
							String emp_sex = jo.getString("emp_sex");
							String level = jo.getString("level");
							String emp_position = jo
									.getString("emp_position");
							String emp_id = jo.getString("emp_id");
							String emp_mobile = jo.getString("emp_mobile");
							String sort_no = jo.getString("sort_no");
							String emp_email = jo.getString("emp_email");
							String enter_id = jo.getString("enter_id");

							int sort_noi = 0;
							try {
								sort_noi = Integer.parseInt(sort_no);
							} catch (Exception e) {
								e.printStackTrace();
							}
							Employee employee = new Employee(emp_id, enterCode,
									name, dept_id, Integer.parseInt(level), false, emp_mobile, sort_noi);

							// The literal text "null" in position or email is stored as an empty
							// string; sex and enter_id are kept as received.
							if ("null".equals(emp_position)) {
								employee.position = "";
							} else {
								employee.position = emp_position;
							}

							if ("null".equals(emp_email)) {
								employee.email = "";
							} else {
								employee.email = emp_email;
							}

							employee.enterId = enter_id;
							employee.sex = emp_sex;

							employeeNodes.add(employee);
						}

						// For example, 12 entries in data2 give the root an empNum of "12", while
						// each department keeps the emp_num sent for it.
						super_dept.empNum = String.valueOf(employeecount);

						// Both tables are emptied entirely, not only the rows for enterCode,
						// before the new rows are saved, so after a successful load they hold just
						// this enterprise's tree.
						deptDao.db.execSQL("delete from reg_dept");
						employeeDao.db.execSQL("delete from reg_employee");

						deptDao.saveDepts(deptNodes);
						employeeDao.saveEmployees(employeeNodes);

						// Re-read from the database so currentDept is the stored root rather than
						// the in-memory super_dept.
						currentDept = deptDao.queryDept(enterCode, "0");

						// The root is passed as the message object.
						handler.obtainMessage(1000, super_dept).sendToTarget();
						Log.d("jordan", " 入库时间毫秒："
								+ (System.currentTimeMillis() - startTime));

						return;
					}

				} catch (Exception e) {
					// A parse or database error also sends 1000, without a root, so the tree is
					// left empty.
					handler.sendEmptyMessage(1000);
				}
			} else {
				handler.sendEmptyMessage(1003);
			}
		}

	}

	/**
	 * Created along with the activity; both load tasks post their results to it by message code.
	 */
	public Handler handler = new EnterpriseEditTreeHandler(this);

	/**
	 * Adds dept and then, recursively, each child returned by queryDeptsByParent, giving a
	 * depth-first pre-order list. For example, root 0 with children A (holding A1) and B yields
	 * root, A, A1, B. A null dept adds nothing.
	 */
	private void collectBranches(Dept dept) {
		if (dept != null) {
			branchList.add(dept);

			Iterator<Dept> iterator = deptDao.queryDeptsByParent(enterCode, dept.id).iterator();
			while (iterator.hasNext()) {
				collectBranches(iterator.next());
			}
		}
	}

	/**
	 * Rebuilds branchList from the stored root on every call; if the root is not stored yet the
	 * list stays empty and only a toast appears. The dialog is created once and later only given
	 * the refreshed list.
	 */
	private void showBranchChooser() {

		branchList.clear();
		collectBranches(deptDao.queryDept(enterCode, "0"));

		if (branchList.size() > 0) {
			if (deptChooser != null) {
				deptChooser.setDepts(branchList);
			} else {
				deptChooser = new DeptChooseDialog(this, branchList, itemClickListener);
			}
			deptChooser.show();

		} else {
			showToastRes(R.string.no_branch_4_choose);
		}
	}

	/**
	 * Action chosen by the last toolbar button: 2 delete, 3 modify, 4 add employee, 5 import
	 * contacts. It is 0 until a button is pressed, and performAction ignores any other value.
	 */
	public int pendingAction = 0;

	/**
	 * Acts on currentDept, which must be set before the call; every branch except deletion starts
	 * a screen for request code 100 with the department in the "key_dept" extra.
	 */
	public final void performAction() {

		if (pendingAction == 2) {
			// Deletion only asks for confirmation here; the department name is wrapped in double
			// quotes before being formatted into the message.
			new AlertDialog.Builder(this)
					.setTitle(getString(R.string.memo))
					.setMessage(
							String.format(
									getString(R.string.enter_deldept_confirm),
									"\"" + currentDept.name + "\""))
					.setPositiveButton(getString(R.string.confirm),
							new TreeDialogActionListener(this))
					.setNegativeButton(getString(R.string.cancel), new TreeNoticeCancelListener(this))
					.show();
		} else if (pendingAction == 3) {
			Intent intent = new Intent(this, EnterpriseDeptEditActivity.class);
			intent.putExtra("key_dept", currentDept);
			startActivityForResult(intent, 100);
		} else if (pendingAction == 4) {
			Intent intent = new Intent(this, EmployeeAddActivity.class);
			intent.putExtra("key_dept", currentDept);
			startActivityForResult(intent, 100);
		} else if (pendingAction == 5) {
			// The shared PickedContacts singleton is cleared first so picks from an earlier import
			// do not carry over.
			PickedContacts.getInstance().clear();
			Intent intent = new Intent(this, EnterpriseImportContactActivity.class);
			intent.putExtra("key_dept", currentDept);
			startActivityForResult(intent, 100);
		}
	}

	/**
	 * Runs the removal request on a plain thread; unlike loadEnterprises, a missing network only
	 * shows a toast and keeps the activity open.
	 */
	public final void deleteBranch() {
		// 检查网络
		if (networkChecker.isNetworkAvailable()) {
			showProgress(R.string.toast_enter_deling_branch,false);
			new Thread(new EnterpriseEditTreeRequestTask(this)).start();
		} else {
			showToastRes(R.string.im_warning_network_check);
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.addBranch:
			// Adding a branch targets the stored root, so no chooser is shown; before the tree has
			// been stored the root is null and a toast appears instead.
			currentDept = deptDao.queryDept(enterCode, "0");
			if (currentDept != null) {
				Intent intent = new Intent(this,
						EnterpriseDeptAddActivity.class);
				intent.putExtra("key_dept", currentDept);
				startActivityForResult(intent, 100);
			} else {
				showToastRes(R.string.no_branch_4_choose);
			}
			break;
		case R.id.delBranch:
			pendingAction = 2;
			showBranchChooser();
			break;
		case R.id.modifyBranch:
			pendingAction = 3;
			showBranchChooser();
			break;
		case R.id.addEmployee:
			pendingAction = 4;
			showBranchChooser();
			break;
		case R.id.importFromContacts:
			pendingAction = 5;
			showBranchChooser();
			break;
		default:
			break;
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only result code 1 (Activity.RESULT_FIRST_USER) reloads the enterprise list and tree;
		// RESULT_OK (-1) and RESULT_CANCELED (0) change nothing, and requestCode is not checked.
		if(resultCode == 1){
			loadEnterprises();
		}
	}

}
