package com.ralreno.oncon.activity.enterprise;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Looper;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.ralreno.cqyd.R;
import com.ralreno.oncon.app.FieldTestSupport;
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
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import server.ApiServer;
import unnamed.AddressBookApi;
import unnamed.Dept;
import unnamed.DeptDao;
import unnamed.UserSession;

/**
 * Organisation: an enterprise is validated (created) from its form, then departments and
 * employees are added to its tree, edited and deleted, all kept by the API stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class EnterpriseTest {
	static final String MOBILE = "13800000021";
	private Application app;
	private ApiServer server;

	@Before
	public void setUp() throws Exception {
		app = RuntimeEnvironment.getApplication();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		UserSession.getInstance().release();
		server = FieldTestSupport.startServer(9091, 9102, 9088, 9110);
		FieldTestSupport.registerAndLogIn(app, server, MOBILE);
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

	@Test
	public void enterpriseIsValidatedWithItsLicenceAndNameThenSaved() throws Exception {
		EnterpriseValidateActivity form = Robolectric.buildActivity(EnterpriseValidateActivity.class).setup().get();
		// no licence picture yet
		form.findViewById(R.id.submit).performClick();
		assertEquals(app.getString(R.string.enterprise_validate_picempty), latestToastText());

		Intent photo = new Intent().putExtra("data", Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888));
		ReflectionHelpers.callInstanceMethod(form, "onActivityResult", ClassParameter.from(int.class, 1),
				ClassParameter.from(int.class, Activity.RESULT_OK), ClassParameter.from(Intent.class, photo));
		((EditText) form.findViewById(R.id.nameEdit)).setText("Acme Trading");
		((Spinner) form.findViewById(R.id.typeSpinner)).setSelection(2);
		((Spinner) form.findViewById(R.id.placeSpinner)).setSelection(1);
		((EditText) form.findViewById(R.id.pwdEdit)).setText("secret1");
		((EditText) form.findViewById(R.id.cpwdEdit)).setText("secret2");
		shadowOf(Looper.getMainLooper()).idle();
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

	/** Creates an enterprise on the stand-in and makes the session its administrator, as setEnterCode does. */
	private String enterprise(String name) throws Exception {
		JSONObject made = new AddressBookApi(app).createCompany(name, "023", "", "png", "", "1", MOBILE, "", "");
		String code = made.getString("enter_code");
		UserSession.getInstance().setEnterCode(code);
		return code;
	}

	/** The enterprise's departments ("data1") or employees ("data2") as the stand-in keeps them. */
	private JSONArray org(String code, String part) throws Exception {
		return new AddressBookApi(app).getAllDepartmentMembers(code, UserSession.getInstance().token).getJSONArray(part);
	}

	private EnterpriseEditTreeActivity openTree() throws Exception {
		final EnterpriseEditTreeActivity tree = Robolectric.buildActivity(EnterpriseEditTreeActivity.class).setup().get();
		assertTrue(FieldTestSupport.await(new FieldTestSupport.Condition() {
			public boolean holds() {
				return tree.currentDept != null;
			}
		}));
		return tree;
	}

	@Test
	public void departmentsAndEmployeesAreAddedEditedAndDeletedInTheTree() throws Exception {
		String code = enterprise("Acme Trading");
		EnterpriseEditTreeActivity tree = openTree();
		assertEquals("Acme Trading", tree.treeNodes.get(0).name);

		// add a branch under the root: the name is required
		tree.findViewById(R.id.addBranch).performClick();
		Intent add = shadowOf(tree).getNextStartedActivityForResult().intent;
		EnterpriseDeptAddActivity deptForm = Robolectric.buildActivity(EnterpriseDeptAddActivity.class, add).setup().get();
		deptForm.findViewById(R.id.common_title_TV_right).performClick();
		assertEquals(app.getString(R.string.empty_enter_deptname), latestToastText());
		deptForm.nameEdit.setText("Sales");
		deptForm.findViewById(R.id.common_title_TV_right).performClick();
		assertTrue(awaitFinishing(deptForm));
		JSONObject sales = org(code, "data1").getJSONObject(0);
		assertEquals("Sales", sales.getString("dept_name"));
		assertEquals(code, sales.getString("enter_code"));

		tree = openTree();
		DeptDao depts = tree.deptDao;
		Dept stored = depts.queryDept(code, sales.getString("dept_id"));
		assertEquals("Sales", stored.name);

		// an employee of the branch: a mobile of 11 digits is required
		EmployeeAddActivity empForm = Robolectric.buildActivity(EmployeeAddActivity.class,
				new Intent(app, EmployeeAddActivity.class).putExtra("key_dept", stored)).setup().get();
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

		// rename the branch, then delete it
		tree = openTree();
		assertEquals("1", tree.treeNodes.get(0).empNum);
		EnterpriseDeptEditActivity edit = Robolectric.buildActivity(EnterpriseDeptEditActivity.class,
				new Intent(app, EnterpriseDeptEditActivity.class).putExtra("key_dept", stored)).setup().get();
		((EditText) edit.findViewById(R.id.nameEdit)).setText("Sales East");
		edit.findViewById(R.id.common_title_TV_right).performClick();
		assertTrue(awaitFinishing(edit));
		assertEquals("Sales East", org(code, "data1").getJSONObject(0).getString("dept_name"));

		tree.currentDept = stored;
		tree.deleteBranch();
		final String enterCode = code;
		assertTrue(FieldTestSupport.await(new FieldTestSupport.Condition() {
			public boolean holds() throws Exception {
				return org(enterCode, "data1").length() == 0;
			}
		}));
	}
}
