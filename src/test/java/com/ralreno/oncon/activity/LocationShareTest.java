package com.ralreno.oncon.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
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
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowToast;

import server.ApiServer;

/**
 * A contact's location: bob sends his point to alice over IM (prosody), tapping it in the chat
 * opens the map screen on that point; alice's own location screen, opened from the chat, sends
 * her point to bob once a place is found near her, and nothing while none is.
 */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class LocationShareTest {
	private static ImServer im;
	private static ApiServer api;
	private XMPPConnection bob;

	@BeforeClass
	public static void startServers() throws Exception {
		im = ImServer.start("alice", "alicepw", "bob", "bobpw");
		ImServer.trustApiServer();
		api = ApiServer.start(9091, 8090);
	}

	@AfterClass
	public static void stopServers() throws Exception {
		api.stop();
		im.stop();
	}

	@Before
	public void logIn() throws Exception {
		im.logInApp("alice", "alicepw");
		bob = im.connect("bob", "bobpw");
	}

	@After
	public void logOut() {
		ImServer.releaseApp();
		bob.disconnect();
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
		Message loc = new Message("alice@" + ImServer.DOMAIN, Message.Type.chat);
		loc.setBody("m1_extend_msg@@@ralreno-oncon@@@v1.0|||type=2|||coor=bd09ll|||long=121.4737|||lat=31.2304|||loc=People's Square");
		bob.sendPacket(loc);

		IMMessageListActivity chat = Robolectric.buildActivity(IMMessageListActivity.class,
				new Intent().putExtra("data", "bob")).setup().get();
		final ListView shown = (ListView) chat.findViewById(R.id.im_message__list);
		assertTrue(FieldTestSupport.await(new FieldTestSupport.Condition() {
			@Override
			public boolean holds() {
				return shown.getAdapter().getCount() == 1;
			}
		}));
		assertEquals(SIXmppMessage.ContentType.TYPE_LOC, ((SIXmppMessage) shown.getAdapter().getItem(0)).contentType);
		messageView(shown.getAdapter().getView(0, null, shown)).performClick();

		Intent open = FieldTestSupport.awaitStarted(app(), LocationQueryActivity.class);
		assertNotNull(open);
		assertEquals("121.4737", open.getStringExtra("LONGITUDE"));
		assertEquals("31.2304", open.getStringExtra("LATITUDE"));
		LocationQueryActivity map = Robolectric.buildActivity(LocationQueryActivity.class, open).setup().get();
		assertEquals("People's Square", LocationQueryActivity.getAddress(map));
	}

	@Test
	public void aPlaceFoundNearbyLetsAliceSendHerLocation() throws Exception {
		System.setProperty("baidu.location.latitude", "31.2304");
		System.setProperty("baidu.location.longitude", "121.4737");
		System.setProperty("baidu.map.places", "Museum|31.2281|121.4752|201 People's Avenue|Shanghai");
		try {
			PacketCollector bobInbox = bob.createPacketCollector(new MessageTypeFilter(Message.Type.chat));
			IMMessageListActivity chat = Robolectric.buildActivity(IMMessageListActivity.class,
					new Intent().putExtra("data", "bob")).setup().get();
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
			here.findViewById(R.id.common_title_TV_right).performClick();
			assertTrue(here.isFinishing());
			shadowOf(chat).receiveResult(open, shadowOf(here).getResultCode(), shadowOf(here).getResultIntent());

			Message got = (Message) bobInbox.nextResult(20000);
			assertNotNull(got);
			assertTrue(got.getBody(), got.getBody().contains("|||type=2|||coor=bd09ll|||long=121.4737|||lat=31.2304|||"));
		} finally {
			System.clearProperty("baidu.location.latitude");
			System.clearProperty("baidu.location.longitude");
			System.clearProperty("baidu.map.places");
		}
	}

	@Test
	public void withNoPlaceFoundNearbyNothingIsSent() throws Exception {
		IMMessageListActivity chat = Robolectric.buildActivity(IMMessageListActivity.class,
				new Intent().putExtra("data", "bob")).setup().get();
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
