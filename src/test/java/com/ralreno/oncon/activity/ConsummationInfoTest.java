package com.ralreno.oncon.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.ralreno.cqyd.R;
import com.ralreno.oncon.activity.enterprise.EnterpriseTest;
import com.ralreno.oncon.app.FieldTestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import server.ApiServer;

/** Base info, from the Me tab: the profession and the fields saved on the info screen show again when it reopens. */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class ConsummationInfoTest {
	private static final String ME = "13800000105";
	private Application app;
	private ApiServer server;

	@Before
	public void setUp() throws Exception {
		app = RuntimeEnvironment.getApplication();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		server = FieldTestSupport.startServer(443, 9091, 9102, 9110);
	}

	@After
	public void tearDown() {
		server.stop();
	}

	@Test
	public void professionAndBaseInfoSavedShowAgainWhenReopened() throws Exception {
		FragmentMainActivity tabs = FieldTestSupport.registerAndLogIn(app, server, ME);
		tabs.findViewById(R.id.main_tab_me).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		tabs.findViewById(R.id.more_Consummation_Info).performClick();
		Intent open = FieldTestSupport.awaitStarted(app, ConsummationInfoActivity.class);
		final ConsummationInfoActivity info = Robolectric.buildActivity(ConsummationInfoActivity.class, open).setup().get();

		((EditText) info.findViewById(R.id.name_ET)).setText("Li Lei");
		info.findViewById(R.id.info_sex).performClick();
		shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(1);
		// the profession is picked from its list: a type, then one of its professions
		info.findViewById(R.id.info_profession).performClick();
		ShadowActivity.IntentForResult pick = shadowOf(info).getNextStartedActivityForResult();
		ProfessionInfoActivity professions = Robolectric.buildActivity(ProfessionInfoActivity.class, pick.intent).setup().get();
		ListView list = ProfessionInfoActivity.getListView(professions);
		list.performItemClick(null, 0, 0);
		list.performItemClick(null, 0, 0);
		assertTrue(professions.isFinishing());
		shadowOf(info).receiveResult(pick.intent, shadowOf(professions).getResultCode(), shadowOf(professions).getResultIntent());
		final String profession = ((TextView) info.findViewById(R.id.profession_value)).getText().toString();
		((EditText) info.findViewById(R.id.company_ET)).setText("Acme");
		((EditText) info.findViewById(R.id.position_title_ET)).setText("Engineer");
		((EditText) info.findViewById(R.id.email_ET)).setText("li@acme.example");
		info.findViewById(R.id.common_title_TV_right).performClick();
		assertTrue(FieldTestSupport.await(new FieldTestSupport.Condition() {
			public boolean holds() {
				return info.isFinishing() && app.getString(R.string.success).equals(EnterpriseTest.latestToastText());
			}
		}));

		final ConsummationInfoActivity again = Robolectric.buildActivity(ConsummationInfoActivity.class, open).setup().get();
		assertTrue(FieldTestSupport.await(new FieldTestSupport.Condition() {
			public boolean holds() {
				return "Li Lei".equals(((EditText) again.findViewById(R.id.name_ET)).getText().toString());
			}
		}));
		assertEquals(profession, ((TextView) again.findViewById(R.id.profession_value)).getText().toString());
		assertEquals(again.getResources().getStringArray(R.array.Sex)[1], ((TextView) again.findViewById(R.id.sex_value)).getText().toString());
		assertEquals("Acme", ((EditText) again.findViewById(R.id.company_ET)).getText().toString());
		assertEquals("Engineer", ((EditText) again.findViewById(R.id.position_title_ET)).getText().toString());
		assertEquals("li@acme.example", ((EditText) again.findViewById(R.id.email_ET)).getText().toString());
	}
}
