package com.ralreno.oncon.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.ralreno.cqyd.R;
import com.ralreno.oncon.app.FieldTestSupport;
import com.ralreno.oncon.app.im.ui.IMMessageListActivity;
import com.ralreno.oncon.barcode.core.CaptureActivity;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.ConscryptMode;

import server.ApiServer;
import unnamed.ActivityRoutes;
import unnamed.CipherUtil;
import unnamed.ImApiClient;
import unnamed.QrImageSaver;

/**
 * Adding: the add screen opens the phone's new-contact form; a scanned friend's card shows the
 * nickname and area kept by the server, and adding it saves the contact and opens the chat.
 */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class AddFriendTest {
	static final String ME = "13800000095";
	static final String FRIEND = "13700000096";
	private Application app;
	private ApiServer server;
	private FragmentMainActivity main;

	@Before
	public void setUp() throws Exception {
		app = RuntimeEnvironment.getApplication();
		server = FieldTestSupport.startServer(9088, 9091, 9102, 9106, 9108, 9110);
		// the friend's nickname and area, as its own profile screens set them
		FieldTestSupport.registerAndLogIn(app, server, FRIEND);
		ImApiClient client = new ImApiClient(app);
		client.updateNickname(FRIEND, "Zhao Liu");
		client.setUserInfo("1", "Chongqing");
		main = FieldTestSupport.registerAndLogIn(app, server, ME);
	}

	@After
	public void tearDown() {
		server.stop();
	}

	@Test
	public void scannedFriendIsShownThenSavedAndChatOpened() throws Exception {
		// the organisation tab's add button
		main.findViewById(R.id.main_tab_org).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		main.findViewById(R.id.main_fragment_container).findViewById(R.id.common_title_TV_right).performClick();
		AddContactActivity add = Robolectric.buildActivity(AddContactActivity.class,
				FieldTestSupport.awaitStarted(app, AddContactActivity.class)).setup().get();
		add.findViewById(R.id.add_local_contact).performClick();
		Intent form = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_INSERT, form.getAction());
		assertEquals(ContactsContract.Contacts.CONTENT_URI, form.getData());

		// the friend's code, as its code screen draws it, picked in the applications tab's scanner
		Bitmap code = new QrImageSaver().encode(ActivityRoutes.qrcodePrefix
				+ CipherUtil.encrypt(FRIEND + ",Zhao", ActivityRoutes.qrcodeKey), BarcodeFormat.QR_CODE, 200, 200);
		File image = new File(app.getCacheDir(), "friend.png");
		FileOutputStream out = new FileOutputStream(image);
		code.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		main.findViewById(R.id.main_tab_app).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		main.findViewById(R.id.main_fragment_container).findViewById(R.id.common_title_TV_right).performClick();
		CaptureActivity scanner = Robolectric.buildActivity(CaptureActivity.class,
				FieldTestSupport.awaitStarted(app, CaptureActivity.class)).setup().get();
		scanner.findViewById(R.id.common_title_TV_right).performClick();
		shadowOf(scanner).receiveResult(shadowOf(scanner).getNextStartedActivity(), Activity.RESULT_OK,
				new Intent().setData(Uri.fromFile(image)));

		PhoneContactsProvider phone = Robolectric.setupContentProvider(PhoneContactsProvider.class, ContactsContract.AUTHORITY);
		final AddFriendActivity card = Robolectric.buildActivity(AddFriendActivity.class,
				FieldTestSupport.awaitStarted(app, AddFriendActivity.class)).setup().get();
		final TextView nickname = (TextView) card.findViewById(R.id.add_friend_nickname_v);
		final TextView area = (TextView) card.findViewById(R.id.area_value);
		assertTrue(nickname.getText() + " / " + area.getText(), FieldTestSupport.await(new FieldTestSupport.Condition() {
			public boolean holds() {
				return "Zhao Liu".equals(nickname.getText().toString()) && "Chongqing".equals(area.getText().toString());
			}
		}));
		card.findViewById(R.id.add_friend_button).performClick();
		Intent chat = FieldTestSupport.awaitStarted(app, IMMessageListActivity.class);
		assertNotNull(chat);
		assertEquals(FRIEND, chat.getStringExtra("data"));
		assertTrue(card.isFinishing());
		Cursor saved = app.getContentResolver().query(Phone.CONTENT_URI, new String[] {"display_name", "data1"}, null, null, null);
		assertTrue(saved.moveToFirst());
		assertEquals("Zhao", saved.getString(0));
		assertEquals(FRIEND, saved.getString(1));
		saved.close();
	}
}
