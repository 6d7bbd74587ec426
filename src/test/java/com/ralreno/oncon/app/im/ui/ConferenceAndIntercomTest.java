package com.ralreno.oncon.app.im.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.ralreno.oncon.api.core.im.ImServer;
import com.ralreno.oncon.app.FieldTestSupport;
import com.ralreno.oncon.app.im.ui.common.IMMessageVideoConfStatusBar;

import java.util.Arrays;

import org.jivesoftware.smack.XMPPConnection;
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

import server.ApiServer;
import unnamed.Conversation;
import unnamed.GroupChatInfo;
import unnamed.SessionManager;

/**
 * The IM-driven side of video meetings and intercom: the app logs in through the login screen once
 * for the class; the system account (901) tells it over prosody that a meeting in a group starts,
 * changes and ends, and that an intercom with bob starts, loses a member and ends; the group
 * chat's meeting bar and the intercom session follow.
 */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class ConferenceAndIntercomTest {
	private static final String EXT = "m1_extend_msg@@@ralreno-oncon@@@v1.0";
	private static final String ALICE = "13800000111";
	private static ImServer im;
	private static ApiServer api;
	private static boolean loggedIn;
	private XMPPConnection system;

	@BeforeClass
	public static void startServers() throws Exception {
		im = ImServer.start(ALICE, "secret", "901", "secret");
		api = FieldTestSupport.startServer(9091, 9102, 9088, 9110);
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
		// the app stays logged in from test to test
		FieldTestSupport.ownTaskQueue();
		if (!loggedIn) {
			FieldTestSupport.register(RuntimeEnvironment.getApplication(), api, ALICE);
			FieldTestSupport.logIn(RuntimeEnvironment.getApplication(), im, ALICE);
			loggedIn = true;
		}
		system = im.connect("901", "secret");
	}

	@After
	public void logOut() {
		system.disconnect();
	}

	private void systemSays(String fields) {
		Message message = new Message(ALICE + "@" + ImServer.DOMAIN, Message.Type.chat);
		message.setBody(EXT + fields);
		system.sendPacket(message);
	}

	@Test
	public void theGroupsMeetingBarFollowsTheMeeting() throws Exception {
		Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
		final IMMessageVideoConfStatusBar bar = new IMMessageVideoConfStatusBar(screen);
		screen.setContentView(bar);
		GroupChatInfo group = new GroupChatInfo();
		group.groupid = "g7";
		bar.setGroupInfo(group);
		final TextView status = (TextView) bar.getChildAt(0);

		systemSays("|||type=22|||opt=0|||confno=g7|||mode=1|||count=2|||meblist=bob,b1,1,1#" + ALICE + ",a1,0,0");
		assertTrue(FieldTestSupport.await(new FieldTestSupport.Condition() {
			@Override
			public boolean holds() {
				return bar.getVisibility() == View.VISIBLE && status.getText().toString().contains("(2 in it)");
			}
		}));
		systemSays("|||type=22|||opt=1|||confno=g7|||mode=1|||count=3|||meblist=bob#" + ALICE + "#carol");
		assertTrue(FieldTestSupport.await(new FieldTestSupport.Condition() {
			@Override
			public boolean holds() {
				return status.getText().toString().contains("(3 in it)");
			}
		}));
		systemSays("|||type=22|||opt=1|||confno=g7|||count=0");
		assertTrue(FieldTestSupport.await(new FieldTestSupport.Condition() {
			@Override
			public boolean holds() {
				return bar.getVisibility() == View.GONE;
			}
		}));
	}

	@Test
	public void anIntercomSessionFollowsItsMembers() throws Exception {
		final SessionManager sessions = SessionManager.getInstance();
		systemSays("|||type=6|||opt=0|||confno=" + ALICE + "&bob|||count=2|||meblist=bob#" + ALICE);
		assertTrue(FieldTestSupport.await(new FieldTestSupport.Condition() {
			@Override
			public boolean holds() {
				Conversation bob = sessions.getSessions().get("bob");
				return bob != null && bob.getMemberIds().equals(Arrays.asList("bob", ALICE));
			}
		}));
		assertEquals(2, sessions.getSessions().get("bob").getUnreadCount());

		systemSays("|||type=6|||opt=1|||confno=" + ALICE + "&bob|||count=1|||meblist=bob");
		assertTrue(FieldTestSupport.await(new FieldTestSupport.Condition() {
			@Override
			public boolean holds() {
				return sessions.getSessions().get("bob").getMemberIds().equals(Arrays.asList("bob"));
			}
		}));
		systemSays("|||type=6|||opt=1|||confno=" + ALICE + "&bob|||count=0");
		assertTrue(FieldTestSupport.await(new FieldTestSupport.Condition() {
			@Override
			public boolean holds() {
				return sessions.getSessions().get("bob").getMemberIds().isEmpty();
			}
		}));
		assertEquals(0, sessions.getSessions().get("bob").getUnreadCount());
	}
}
