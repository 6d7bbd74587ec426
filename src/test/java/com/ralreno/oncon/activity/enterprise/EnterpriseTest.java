package com.ralreno.oncon.activity.enterprise;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.ralreno.cqyd.R;
import com.ralreno.oncon.activity.FragmentMainActivity;
import com.ralreno.oncon.activity.OrganizationTest;
import com.ralreno.oncon.activity.RegisterEnterpriseInfoActivity;
import com.ralreno.oncon.activity.SecretActivity;
import com.ralreno.oncon.app.FieldTestSupport;
import com.ralreno.oncon.app.sip.util.RhtxService;
import com.ralreno.oncon.application.MyApplication;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import server.ApiServer;
import unnamed.AccountMeta;
import unnamed.AddressBookApi;
import unnamed.Dept;
import unnamed.UserSession;

/**
 * Organisation: an enterprise is validated (created) from its form, reached through the
 * organisation tab's "My team", then departments and employees are added to its tree, edited and
 * deleted, all kept by the API stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class EnterpriseTest {
	static final String MOBILE = "13800000021";
	private Application app;
	private ApiServer server;
	private FragmentMainActivity main;

	@Before
	public void setUp() throws Exception {
		app = RuntimeEnvironment.getApplication();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		server = FieldTestSupport.startServer(9091, 9102, 9088, 9110);
		main = FieldTestSupport.registerAndLogIn(app, server, MOBILE);
		// the login starts the call service 10 s later from a background task, which holds the app's
		// other background tasks (AsyncTask) until then
		OrganizationTest.awaitService(app, RhtxService.class);
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/** The text of the latest toast: the app's toasts show their text in their own view (AppUtils.makeResultToast). */
	public static String latestToastText() {
		Toast toast = ShadowToast.getLatestToast();
		return toast == null ? null : ((TextView) toast.getView().findViewById(R.id.group_op_result_text)).getText().toString();
	}

	public static AlertDialog awaitDialog() throws Exception {
		final AlertDialog[] shown = new AlertDialog[1];
		FieldTestSupport.await(new FieldTestSupport.Condition() {
			public boolean holds() {
				shown[0] = ShadowAlertDialog.getLatestAlertDialog();
				return shown[0] != null && shown[0].isShowing();
			}
		});
		return shown[0];
	}

	public static boolean awaitFinishing(final Activity screen) throws Exception {
		return FieldTestSupport.await(new FieldTestSupport.Condition() {
			public boolean holds() {
				return screen.isFinishing();
			}
		});
	}

	/** Opens the screen that the app started. */
	public static <T extends Activity> T open(Application app, Class<T> screen) throws Exception {
		Intent intent = FieldTestSupport.awaitStarted(app, screen);
		assertNotNull(screen.getSimpleName() + " not started", intent);
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	/** The organisation tab's row of the type ("3" my team, "1" my customers) tapped: its page. */
	public static RegisterEnterpriseInfoActivity openCategory(Application app, FragmentMainActivity main, String type)
			throws Exception {
		main.findViewById(R.id.main_tab_org).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		ListView list = (ListView) main.findViewById(R.id.org_listview);
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			Object item = list.getAdapter().getItem(i);
			if (item instanceof AccountMeta && type.equals(((AccountMeta) item).status)) {
				list.performItemClick(null, i, i);
			}
		}
		return open(app, RegisterEnterpriseInfoActivity.class);
	}

	/** "My team", its register button and the accepted agreement: the enterprise form. */
	static EnterpriseValidateActivity openForm(Application app, FragmentMainActivity main) throws Exception {
		openCategory(app, main, "3").findViewById(R.id.register_enter_info_btn).performClick();
		SecretActivity agreement = open(app, SecretActivity.class);
		((CheckBox) agreement.findViewById(R.id.secret_agree_CB)).setChecked(true);
		agreement.acceptButton.performClick();
		return open(app, EnterpriseValidateActivity.class);
	}

	/** The form filled in: the camera's licence photo, the name, type, place and passwords. */
	static void fill(EnterpriseValidateActivity form, String name, String confirmPassword) {
		Intent photo = new Intent().putExtra("data", Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888));
		ReflectionHelpers.callInstanceMethod(form, "onActivityResult", ClassParameter.from(int.class, 1),
				ClassParameter.from(int.class, Activity.RESULT_OK), ClassParameter.from(Intent.class, photo));
		((EditText) form.findViewById(R.id.nameEdit)).setText(name);
		((Spinner) form.findViewById(R.id.typeSpinner)).setSelection(2);
		((Spinner) form.findViewById(R.id.placeSpinner)).setSelection(1);
		((EditText) form.findViewById(R.id.pwdEdit)).setText("secret1");
		((EditText) form.findViewById(R.id.cpwdEdit)).setText(confirmPassword);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * An enterprise validated through "My team", then "My team"'s create button: the tree editor,
	 * once it has found that enterprise.
	 */
	static EnterpriseEditTreeActivity createAndOpenTree(Application app, FragmentMainActivity main, String name) throws Exception {
		EnterpriseValidateActivity form = openForm(app, main);
		fill(form, name, "secret1");
		form.findViewById(R.id.submit).performClick();
		AlertDialog done = awaitDialog();
		assertEquals(app.getString(R.string.enter_validate_successtip), shadowOf(done).getMessage().toString());
		done.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();

		openCategory(app, main, "3").findViewById(R.id.create_btn).performClick();
		final EnterpriseEditTreeActivity tree = open(app, EnterpriseEditTreeActivity.class);
		assertTrue(FieldTestSupport.await(new FieldTestSupport.Condition() {
			public boolean holds() {
				return tree.currentDept != null;
			}
		}));
		return tree;
	}

	@Test
	public void enterpriseIsValidatedWithItsLicenceAndNameThenSaved() throws Exception {
		EnterpriseValidateActivity form = openForm(app, main);
		// no licence picture yet
		form.findViewById(R.id.submit).performClick();
		assertEquals(app.getString(R.string.enterprise_validate_picempty), latestToastText());

		fill(form, "Acme Trading", "secret2");
		form.findViewById(R.id.submit).performClick();
		assertEquals(app.getString(R.string.enterprise_validate_pwdconflict), latestToastText());

		((EditText) form.findViewById(R.id.cpwdEdit)).setText("secret1");
		form.findViewById(R.id.submit).performClick();
		AlertDialog done = awaitDialog();
		assertNotNull(done);
		assertEquals(app.getString(R.string.enter_validate_successtip), shadowOf(done).getMessage().toString());

		JSONObject company = new AddressBookApi(app).listCompanies(MOBILE).getJSONArray("data").getJSONObject(0);
		assertEquals("Acme Trading", company.getString("enter_name"));
		assertEquals(MOBILE, company.getString("creator"));
		assertEquals(form.getResources().getStringArray(R.array.enter_first_type)[2], company.getString("industry_level1"));
		assertEquals(company.getString("enter_code"), MyApplication.getInstance().appController.getEnterCode());
	}

	/** The enterprise's departments ("data1") or employees ("data2") as the stand-in keeps them. */
	private JSONArray org(String code, String part) throws Exception {
		return new AddressBookApi(app).getAllDepartmentMembers(code, UserSession.getInstance().token).getJSONArray(part);
	}

	/** Picks the department at the row of the tree's branch chooser. */
	static void choose(int row) {
		ListView depts = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.depttreeList);
		depts.performItemClick(depts.getAdapter().getView(row, null, depts), row, row);
	}

	/** Hands the finished form's result back to the tree, as the system does. */
	private static void returnTo(EnterpriseEditTreeActivity tree, ShadowActivity.IntentForResult started, Activity form) {
		shadowOf(tree).receiveResult(started.intent, shadowOf(form).getResultCode(), shadowOf(form).getResultIntent());
	}

	private static void awaitNodes(final EnterpriseEditTreeActivity tree, final String rootEmployees) throws Exception {
		assertTrue(FieldTestSupport.await(new FieldTestSupport.Condition() {
			public boolean holds() {
				return tree.treeNodes.size() > 0 && rootEmployees.equals(tree.treeNodes.get(0).empNum);
			}
		}));
	}

	@Test
	public void departmentsAndEmployeesAreAddedEditedAndDeletedInTheTree() throws Exception {
		EnterpriseEditTreeActivity tree = createAndOpenTree(app, main, "Acme Trading");
		assertEquals("Acme Trading", tree.treeNodes.get(0).name);
		String code = MyApplication.getInstance().appController.getEnterCode();

		// add a branch under the root: the name is required
		tree.findViewById(R.id.addBranch).performClick();
		ShadowActivity.IntentForResult add = shadowOf(tree).getNextStartedActivityForResult();
		EnterpriseDeptAddActivity deptForm = Robolectric.buildActivity(EnterpriseDeptAddActivity.class, add.intent).setup().get();
		deptForm.findViewById(R.id.common_title_TV_right).performClick();
		assertEquals(app.getString(R.string.empty_enter_deptname), latestToastText());
		deptForm.nameEdit.setText("Sales");
		deptForm.findViewById(R.id.common_title_TV_right).performClick();
		assertTrue(awaitFinishing(deptForm));
		JSONObject sales = org(code, "data1").getJSONObject(0);
		assertEquals("Sales", sales.getString("dept_name"));
		assertEquals(code, sales.getString("enter_code"));
		// the tree reloads with it
		returnTo(tree, add, deptForm);
		final EnterpriseEditTreeActivity shown = tree;
		final String salesId = sales.getString("dept_id");
		assertTrue(FieldTestSupport.await(new FieldTestSupport.Condition() {
			public boolean holds() {
				Dept stored = shown.deptDao.queryDept(shown.enterCode, salesId);
				return stored != null && "Sales".equals(stored.name);
			}
		}));

		// an employee of the branch, picked in the chooser: a mobile of 11 digits is required
		tree.findViewById(R.id.addEmployee).performClick();
		choose(1);
		ShadowActivity.IntentForResult hire = shadowOf(tree).getNextStartedActivityForResult();
		EmployeeAddActivity empForm = Robolectric.buildActivity(EmployeeAddActivity.class, hire.intent).setup().get();
		empForm.nameEdit.setText("Li Lei");
		empForm.mobileEdit.setText("1380000");
		empForm.findViewById(R.id.common_title_TV_right).performClick();
		assertEquals(app.getString(R.string.empty_enter_phone), latestToastText());
		empForm.mobileEdit.setText("13800000022");
		empForm.findViewById(R.id.common_title_TV_right).performClick();
		assertTrue(awaitFinishing(empForm));
		JSONObject emp = org(code, "data2").getJSONObject(0);
		assertEquals("Li Lei", emp.getString("emp_name"));
		assertEquals(sales.getString("dept_id"), emp.getString("dept_id"));
		returnTo(tree, hire, empForm);
		awaitNodes(tree, "1");

		// rename the branch, then delete it
		tree.findViewById(R.id.modifyBranch).performClick();
		choose(1);
		ShadowActivity.IntentForResult rename = shadowOf(tree).getNextStartedActivityForResult();
		EnterpriseDeptEditActivity edit = Robolectric.buildActivity(EnterpriseDeptEditActivity.class, rename.intent).setup().get();
		((EditText) edit.findViewById(R.id.nameEdit)).setText("Sales East");
		edit.findViewById(R.id.common_title_TV_right).performClick();
		assertTrue(awaitFinishing(edit));
		assertEquals("Sales East", org(code, "data1").getJSONObject(0).getString("dept_name"));
		returnTo(tree, rename, edit);
		assertTrue(FieldTestSupport.await(new FieldTestSupport.Condition() {
			public boolean holds() {
				Dept stored = shown.deptDao.queryDept(shown.enterCode, salesId);
				return stored != null && "Sales East".equals(stored.name);
			}
		}));

		tree.findViewById(R.id.delBranch).performClick();
		choose(1);
		AlertDialog confirm = awaitDialog();
		assertEquals(String.format(app.getString(R.string.enter_deldept_confirm), "\"Sales East\""),
				shadowOf(confirm).getMessage().toString());
		confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		final String enterCode = code;
		assertTrue(FieldTestSupport.await(new FieldTestSupport.Condition() {
			public boolean holds() throws Exception {
				return org(enterCode, "data1").length() == 0;
			}
		}));

		// a branch deleted from its own screen (its row's arrow), then once more when back on that
		// screen: the stand-in no longer has it and refuses, which the screen shows
		assertTrue(FieldTestSupport.await(new FieldTestSupport.Condition() {
			public boolean holds() {
				return shown.deptDao.queryDept(shown.enterCode, salesId) == null && shown.deptDao.queryDept(shown.enterCode, "0") != null;
			}
		}));
		tree.findViewById(R.id.addBranch).performClick();
		add = shadowOf(tree).getNextStartedActivityForResult();
		deptForm = Robolectric.buildActivity(EnterpriseDeptAddActivity.class, add.intent).setup().get();
		deptForm.nameEdit.setText("Support");
		deptForm.findViewById(R.id.common_title_TV_right).performClick();
		assertTrue(awaitFinishing(deptForm));
		final String supportId = org(code, "data1").getJSONObject(0).getString("dept_id");
		returnTo(tree, add, deptForm);
		assertTrue(FieldTestSupport.await(new FieldTestSupport.Condition() {
			public boolean holds() {
				return shown.deptDao.queryDept(shown.enterCode, supportId) != null;
			}
		}));
		tree.treeList.performItemClick(null, 0, 0);
		tree.treeList.getAdapter().getView(1, null, tree.treeList).findViewById(R.id.deptArrow).performClick();
		EnterpriseEditActivity branch = open(app, EnterpriseEditActivity.class);
		branch.findViewById(R.id.delBranch).performClick();
		awaitDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		assertNotNull(FieldTestSupport.awaitStarted(app, EnterpriseEditTreeActivity.class));
		assertEquals(0, org(code, "data1").length());
		assertFalse(branch.progressDialog.isShowing());
		branch.findViewById(R.id.delBranch).performClick();
		awaitDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		assertTrue(FieldTestSupport.await(new FieldTestSupport.Condition() {
			public boolean holds() {
				return (app.getString(R.string.toast_enter_del_branch_fail) + "no such department")
						.equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage()));
			}
		}));
		assertFalse(branch.progressDialog.isShowing());
	}
}
