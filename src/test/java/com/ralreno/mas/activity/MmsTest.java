package com.ralreno.mas.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.view.inputmethod.EditorInfo;
import android.view.View;

import com.ralreno.cqyd.R;
import com.ralreno.oncon.activity.AppCentreTest;
import com.ralreno.oncon.activity.FragmentMainActivity;
import com.ralreno.oncon.activity.enterprise.EnterpriseTest;
import com.ralreno.oncon.app.FieldTestSupport;

import java.io.File;
import java.io.FileOutputStream;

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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import server.ApiServer;
import unnamed.AddressBookApi;

/**
 * MMS, from its plugin app on the Apps tab: a message with a title, text and a picture goes to a
 * typed mobile through the MMS centre the app names, for the user's enterprise; sending to nobody
 * is refused.
 */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class MmsTest {
	static final String ME = "13800000070";
	private Application app;
	private ApiServer server;

	@Before
	public void setUp() throws Exception {
		app = RuntimeEnvironment.getApplication();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		server = FieldTestSupport.startServer(80, 9088, 9091, 9102, 9110);
		server.addPlugin("mms", "MMS", "c6", "Messaging", false, "plugin://" + MMSActivity.class.getName(), "",
				"http://mas.service.example");
	}

	@After
	public void tearDown() {
		server.stop();
	}

	@Test
	public void mmsWithPictureIsSentToATypedMobile() throws Exception {
		FieldTestSupport.register(app, server, ME);
		String code = new AddressBookApi(app).createCompany("Acme", "023", "", "png", "", "1", ME, "", "").getString("enter_code");
		FragmentMainActivity tabs = FieldTestSupport.logIn(app, null, ME);
		AppCentreTest.addApp(app, tabs, "Messaging", "MMS");
		final MMSActivity mms = Robolectric.buildActivity(MMSActivity.class, AppCentreTest.openApp(app, tabs, "MMS", MMSActivity.class))
				.setup().get();
		MMSActivity.getTitleEditor(mms).setText("Spring offer");
		MMSActivity.getContentEditor(mms).setText("Half price this week.");
		// nobody to send to yet
		mms.findViewById(R.id.mas_mms_send_button).performClick();
		assertEquals(app.getString(R.string.mas_message_selected) + 0 + app.getString(R.string.mas_message_wei),
				EnterpriseTest.latestToastText());

		MMSActivity.getPhoneNumEditor(mms).setText("13900000071");
		MMSActivity.getPhoneNumEditor(mms).onEditorAction(EditorInfo.IME_ACTION_DONE);
		// a picture of the phone's, picked through the attachment's "local picture"
		File picture = new File(app.getCacheDir(), "offer.jpg");
		FileOutputStream out = new FileOutputStream(picture);
		Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		out.close();
		mms.findViewById(R.id.mas_add_attachment_button).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.mas_local_picture_button).performClick();
		ShadowActivity.IntentForResult pick = shadowOf(mms).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
		shadowOf(mms).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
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
		assertEquals(code, sent.getString("enter_code"));
		assertTrue(sent.getString("image").length() > 0);
	}
}
