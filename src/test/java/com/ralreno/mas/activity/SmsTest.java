package com.ralreno.mas.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;

import com.ralreno.cqyd.R;
import com.ralreno.oncon.activity.enterprise.EnterpriseTest;
import com.ralreno.oncon.activity.AppCentreTest;
import com.ralreno.oncon.activity.FragmentMainActivity;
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
import org.robolectric.shadows.ShadowToast;

import server.ApiServer;
import unnamed.GreetingItem;

/**
 * Enterprise SMS, from its plugin app on the Apps tab: a message from a template goes to several
 * mobiles through the SMS gateway, an empty one is refused, and the history lists what was sent.
 */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class SmsTest {
	static final String ME = "13800000060";
	private Application app;
	private ApiServer server;

	@Before
	public void setUp() throws Exception {
		app = RuntimeEnvironment.getApplication();
		server = FieldTestSupport.startServer(80, 9091, 9102, 9110);
		server.addPlugin("sms", "SMS", "c6", "Messaging", false, "plugin://" + SMSActivity.class.getName(), "",
				"http://mas.service.example");
	}

	@After
	public void tearDown() {
		server.stop();
	}

	private static void addReceiver(SMSActivity sms, String mobile) {
		EditText input = SMSActivity.getMobileInput(sms);
		input.setText(mobile);
		input.onEditorAction(EditorInfo.IME_ACTION_DONE);
	}

	@Test
	public void templateSmsIsSentToSeveralMobilesAndShownInTheHistory() throws Exception {
		FragmentMainActivity tabs = FieldTestSupport.registerAndLogIn(app, server, ME);
		AppCentreTest.addApp(app, tabs, "Messaging", "SMS");
		SMSActivity sms = Robolectric.buildActivity(SMSActivity.class, AppCentreTest.openApp(app, tabs, "SMS", SMSActivity.class))
				.setup().get();
		addReceiver(sms, "13900000061");
		addReceiver(sms, "13900000062");
		sms.findViewById(R.id.mas_sms_send_button).performClick();
		assertEquals(app.getString(R.string.sms_not_null), EnterpriseTest.latestToastText());

		// the first template of the first page
		sms.findViewById(R.id.mas_sms_add_model).performClick();
		ShadowActivity.IntentForResult pick = shadowOf(sms).getNextStartedActivityForResult();
		MasAddTextModelActivity models = Robolectric.buildActivity(MasAddTextModelActivity.class, pick.intent).setup().get();
		ListView page = (ListView) ((android.view.ViewGroup) models.findViewById(R.id.mas_sms_add_model_scrolllayout)).getChildAt(0);
		page.performItemClick(null, 0, 0);
		assertTrue(models.isFinishing());
		shadowOf(sms).receiveResult(pick.intent, shadowOf(models).getResultCode(), shadowOf(models).getResultIntent());
		String text = "Our new products are here: come and see them this week.";
		assertEquals(text, SMSActivity.getContentView(sms).getText().toString());

		sms.findViewById(R.id.mas_sms_send_button).performClick();
		AlertDialog confirm = EnterpriseTest.awaitDialog();
		confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		final String success = app.getString(R.string.success);
		assertTrue(FieldTestSupport.await(new FieldTestSupport.Condition() {
			public boolean holds() {
				return success.equals(ShadowToast.getTextOfLatestToast());
			}
		}));

		// the history, from the SMS screen's title
		sms.findViewById(R.id.common_title_TV_right).performClick();
		final HistoryActivity history = Robolectric.buildActivity(HistoryActivity.class,
				FieldTestSupport.awaitStarted(app, HistoryActivity.class)).setup().get();
		history.findViewById(R.id.sms_history_go_search).performClick();
		final ListView list = (ListView) history.findViewById(R.id.sms_history_listview);
		assertTrue(FieldTestSupport.await(new FieldTestSupport.Condition() {
			public boolean holds() {
				// the header row, then one row a message
				return list.getAdapter().getCount() == 2;
			}
		}));
		GreetingItem sent = (GreetingItem) list.getAdapter().getItem(1);
		assertEquals(text, sent.content);
		assertEquals("2", sent.successCount);
		assertEquals(ME, sent.mobile);
	}
}
