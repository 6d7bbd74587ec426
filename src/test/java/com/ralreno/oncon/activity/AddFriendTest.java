package com.ralreno.oncon.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.database.Cursor;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.widget.TextView;

import com.ralreno.cqyd.R;
import com.ralreno.oncon.activity.enterprise.EnterpriseTest;
import com.ralreno.oncon.app.FieldTestSupport;
import com.ralreno.oncon.app.im.ui.IMMessageListActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.ConscryptMode;

import server.ApiServer;
import unnamed.ContactApi;
import unnamed.ImApiClient;
import unnamed.UserSession;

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

	@Before
	public void setUp() throws Exception {
		app = RuntimeEnvironment.getApplication();
		server = FieldTestSupport.startServer(9091, 9102, 9106, 9108, 9110);
		ContactApi api = new ContactApi(app);
		api.sendVerifyCode(FRIEND);
		api.registerByMobile(FRIEND, server.verifyCode(FRIEND));
		UserSession.getInstance().release();
		UserSession.getInstance().setUsername(FRIEND);
		ImApiClient client = new ImApiClient(app);
		client.updateNickname(FRIEND, "Zhao Liu");
		client.setUserInfo("1", "Chongqing");
		UserSession.getInstance().release();
		UserSession.getInstance().setUsername(ME);
		UserSession.getInstance().setMobile(ME);
	}

	@After
	public void tearDown() {
		server.stop();
	}

	@Test
	public void scannedFriendIsShownThenSavedAndChatOpened() throws Exception {
		AddContactActivity add = Robolectric.buildActivity(AddContactActivity.class).setup().get();
		add.findViewById(R.id.add_local_contact).performClick();
		Intent form = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_INSERT, form.getAction());
		assertEquals(ContactsContract.Contacts.CONTENT_URI, form.getData());

		PhoneContactsProvider phone = Robolectric.setupContentProvider(PhoneContactsProvider.class, ContactsContract.AUTHORITY);
		// a card without a name cannot be added
		AddFriendActivity nameless = Robolectric.buildActivity(AddFriendActivity.class,
				new Intent(app, AddFriendActivity.class).putExtra("qrcode_mobile", FRIEND)).setup().get();
		nameless.findViewById(R.id.add_friend_button).performClick();
		assertEquals(app.getString(R.string.user_info_flaw), EnterpriseTest.latestToastText());

		final AddFriendActivity card = Robolectric.buildActivity(AddFriendActivity.class, new Intent(app, AddFriendActivity.class)
				.putExtra("qrcode_mobile", FRIEND).putExtra("qrcode_name", "Zhao")).setup().get();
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
