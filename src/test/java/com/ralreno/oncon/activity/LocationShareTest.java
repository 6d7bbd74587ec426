package com.ralreno.oncon.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.provider.ContactsContract;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.ralreno.cqyd.R;
import com.ralreno.oncon.api.SIXmppMessage;
import com.ralreno.oncon.api.core.im.ImServer;
import com.ralreno.oncon.app.FieldTestSupport;
import com.ralreno.oncon.app.im.ui.ChatScreensTest;
import com.ralreno.oncon.app.im.ui.IMMessageListActivity;

import org.jivesoftware.smack.PacketCollector;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.filter.MessageTypeFilter;
import org.jivesoftware.smack.packet.Message;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowToast;

import server.ApiServer;

/**
 * A contact's location, after one login through the login screen for the class: bob sends his
 * point to alice over IM (prosody), tapping it in the chat opened from the messages tab opens the
 * map screen on that point; alice's own location screen, opened from a chat started with bob,
 * sends her point to bob once a place is found near her, and nothing while none is.
 */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class LocationShareTest {
	private static final String ALICE = "13800000121";
	private static final String BOB = "13800000122";
	private static ImServer im;
	private static ApiServer api;
	/** The main tabs' intent that the class's one login started. */
	private static Intent mainTabs;
	private ActivityController<FragmentMainActivity> tabs;
	private ActivityController<IMMessageListActivity> chat;
	private XMPPConnection bob;

	@BeforeClass
	public static void startServers() throws Exception {
		im = ImServer.start(ALICE, "secret", BOB, "secret");
		api = FieldTestSupport.startServer(9091, 9102, 9088, 8090, 9110);
	}

	@AfterClass
	public static void stopServers() throws Exception {
		api.stop();
		im.stop();
		// with the server gone the app's connection ends at once
		ImServer.releaseApp();
	}

	@Before
	public void logIn() throws Exception {
		Robolectric.setupContentProvider(PhoneContactsProvider.class, ContactsContract.AUTHORITY).add("1", "Bob", BOB, "Bob");
		FieldTestSupport.ownTaskQueue();
		if (mainTabs == null) {
			FieldTestSupport.register(app(), api, ALICE);
			mainTabs = FieldTestSupport.logIn(app(), im, ALICE).getIntent();
		}
		// the app stays logged in: its main tabs open again
		tabs = Robolectric.buildActivity(FragmentMainActivity.class, mainTabs).setup();
		bob = im.connect(BOB, "secret");
	}

	@After
	public void leave() {
		if (chat != null) {
			chat.pause().stop().destroy();
		}
		tabs.pause().stop().destroy();
		bob.disconnect();
	}

	/** Opens the chat that the app started. */
	private IMMessageListActivity openChat() throws Exception {
		chat = Robolectric.buildActivity(IMMessageListActivity.class, FieldTestSupport.awaitStarted(app(), IMMessageListActivity.class)).setup();
		assertEquals(BOB, chat.get().getIntent().getStringExtra("data"));
		return chat.get();
	}

	/** The view of a chat row that carries the message's click listener. */
	private static View messageView(View view) {
		if (view.getTag(R.id.tag_position) != null) {
			return view;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				View found = messageView(((ViewGroup) view).getChildAt(i));
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	@Test
	public void aContactsLocationOpensTheMapOnHisPoint() throws Exception {
		Message loc = new Message(ALICE + "@" + ImServer.DOMAIN, Message.Type.chat);
		loc.setBody("m1_extend_msg@@@ralreno-oncon@@@v1.0|||type=2|||coor=bd09ll|||long=121.4737|||lat=31.2304|||loc=People's Square");
		bob.sendPacket(loc);

		ChatScreensTest.tapRow(tabs.get(), BOB, "");
		final ListView shown = (ListView) openChat().findViewById(R.id.im_message__list);
		assertTrue(FieldTestSupport.await(new FieldTestSupport.Condition() {
			@Override
			public boolean holds() {
				int last = shown.getAdapter().getCount() - 1;
				return last >= 0 && ((SIXmppMessage) shown.getAdapter().getItem(last)).sourceType == SIXmppMessage.SourceType.RECEIVE_MESSAGE;
			}
		}));
		int last = shown.getAdapter().getCount() - 1;
		assertEquals(SIXmppMessage.ContentType.TYPE_LOC, ((SIXmppMessage) shown.getAdapter().getItem(last)).contentType);
		messageView(shown.getAdapter().getView(last, null, shown)).performClick();

		Intent open = FieldTestSupport.awaitStarted(app(), LocationQueryActivity.class);
		assertNotNull(open);
		assertEquals("121.4737", open.getStringExtra("LONGITUDE"));
		assertEquals("31.2304", open.getStringExtra("LATITUDE"));
		LocationQueryActivity map = Robolectric.buildActivity(LocationQueryActivity.class, open).setup().get();
		assertEquals("People's Square", LocationQueryActivity.getAddress(map));
	}

	@Test
	public void aPlaceFoundNearbyLetsAliceSendHerLocation() throws Exception {
		String body = sendFromNearbyPlaces(-1);
		assertTrue(body, body.contains("|||type=2|||coor=bd09ll|||long=121.4737|||lat=31.2304|||"));
	}

	@Test
	public void aChosenPlaceIsSentWithItsOwnPoint() throws Exception {
		String body = sendFromNearbyPlaces(1);
		assertTrue(body, body.contains("|||long=121.4752|||lat=31.2281|||"));
	}

	/** Opens the location screen from Bob's chat with one place nearby, picks row (none if -1), sends; Bob's message body. */
	private String sendFromNearbyPlaces(int row) throws Exception {
		System.setProperty("baidu.location.latitude", "31.2304");
		System.setProperty("baidu.location.longitude", "121.4737");
		System.setProperty("baidu.map.places", "Museum|31.2281|121.4752|201 People's Avenue|Shanghai");
		try {
			PacketCollector bobInbox = bob.createPacketCollector(new MessageTypeFilter(Message.Type.chat));
			ChatScreensTest.startChat(tabs.get(), "Bob");
			IMMessageListActivity chat = openChat();
			ChatScreensTest.tapMore(chat, R.drawable.btn_im_location);
			Intent open = shadowOf(chat).getNextStartedActivityForResult().intent;
			LocInfoActivity here = Robolectric.buildActivity(LocInfoActivity.class, open).setup().get();
			final ListView places = (ListView) here.findViewById(R.id.locInfo_addrs_list);
			assertTrue(FieldTestSupport.await(new FieldTestSupport.Condition() {
				@Override
				public boolean holds() {
					return places.getAdapter() != null && places.getAdapter().getCount() == 2;
				}
			}));
			if (row >= 0) {
				places.performItemClick(null, row, row);
			}
			here.findViewById(R.id.common_title_TV_right).performClick();
			assertTrue(here.isFinishing());
			shadowOf(chat).receiveResult(open, shadowOf(here).getResultCode(), shadowOf(here).getResultIntent());

			Message got = (Message) bobInbox.nextResult(20000);
			assertNotNull(got);
			return got.getBody();
		} finally {
			System.clearProperty("baidu.location.latitude");
			System.clearProperty("baidu.location.longitude");
			System.clearProperty("baidu.map.places");
		}
	}

	@Test
	public void withNoPlaceFoundNearbyNothingIsSent() throws Exception {
		ChatScreensTest.startChat(tabs.get(), "Bob");
		IMMessageListActivity chat = openChat();
		ChatScreensTest.tapMore(chat, R.drawable.btn_im_location);
		Intent open = shadowOf(chat).getNextStartedActivityForResult().intent;
		assertEquals(LocInfoActivity.class.getName(), open.getComponent().getClassName());

		final LocInfoActivity here = Robolectric.buildActivity(LocInfoActivity.class, open).setup().get();
		final String none = app().getString(R.string.search_no_result);
		assertTrue(FieldTestSupport.await(new FieldTestSupport.Condition() {
			@Override
			public boolean holds() {
				return none.equals(ShadowToast.getTextOfLatestToast());
			}
		}));
		ShadowToast.reset();
		here.findViewById(R.id.common_title_TV_right).performClick();
		assertEquals(none, ShadowToast.getTextOfLatestToast());
		assertFalse(here.isFinishing());
	}

	private static Application app() {
		return RuntimeEnvironment.getApplication();
	}
}
