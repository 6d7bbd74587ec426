package com.ralreno.mas.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.inputmethod.EditorInfo;
import android.view.View;

import com.ralreno.cqyd.R;
import com.ralreno.oncon.activity.enterprise.EnterpriseTest;
import com.ralreno.oncon.app.FieldTestSupport;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import server.ApiServer;
import unnamed.UserSession;

/**
 * MMS: a message with a title, text and a picture goes to a typed mobile through the MMS centre
 * the app's settings name; sending to nobody is refused.
 */
@RunWith(RobolectricTestRunner.class)
public class MmsTest {
	static final String ME = "13800000070";
	private Application app;
	private ApiServer server;

	@Before
	public void setUp() throws Exception {
		app = RuntimeEnvironment.getApplication();
		UserSession.getInstance().release();
		UserSession.getInstance().setUsername(ME);
		UserSession.getInstance().setMobile(ME);
		UserSession.getInstance().setPassword("secret");
		server = FieldTestSupport.startServer(80);
	}

	@After
	public void tearDown() {
		server.stop();
	}

	@Test
	public void mmsWithPictureIsSentToATypedMobile() throws Exception {
		Intent open = new Intent(app, MMSActivity.class).putExtra("enter_code", "ent1")
				.putExtra("myapp_info", new JSONObject().put("cust_param", "http://mas.service.example").toString());
		final MMSActivity mms = Robolectric.buildActivity(MMSActivity.class, open).setup().get();
		MMSActivity.getTitleEditor(mms).setText("Spring offer");
		MMSActivity.getContentEditor(mms).setText("Half price this week.");
		// nobody to send to yet
		mms.findViewById(R.id.mas_mms_send_button).performClick();
		assertEquals(app.getString(R.string.mas_message_selected) + 0 + app.getString(R.string.mas_message_wei),
				EnterpriseTest.latestToastText());

		MMSActivity.getPhoneNumEditor(mms).setText("13900000071");
		MMSActivity.getPhoneNumEditor(mms).onEditorAction(EditorInfo.IME_ACTION_DONE);
		Intent picture = new Intent().putExtra("data", Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888));
		ReflectionHelpers.callInstanceMethod(mms, "onActivityResult", ClassParameter.from(int.class, 2002),
				ClassParameter.from(int.class, Activity.RESULT_OK), ClassParameter.from(Intent.class, picture));
		assertEquals(View.VISIBLE, MMSActivity.getImageView(mms).getVisibility());

		mms.findViewById(R.id.mas_mms_send_button).performClick();
		AlertDialog confirm = EnterpriseTest.awaitDialog();
		confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		final String success = app.getString(R.string.success);
		assertTrue(FieldTestSupport.await(new FieldTestSupport.Condition() {
			public boolean holds() {
				return success.equals(ShadowToast.getTextOfLatestToast());
			}
		}));
		JSONObject sent = server.mmsSent().get(0);
		assertEquals(ME, sent.getString("send_phone"));
		assertEquals("13900000071,", sent.getString("acceptors"));
		assertEquals("Spring offer", sent.getString("subject"));
		assertEquals("Half price this week.", sent.getString("msgContent"));
		assertEquals("ent1", sent.getString("enter_code"));
		assertTrue(sent.getString("image").length() > 0);
	}
}
