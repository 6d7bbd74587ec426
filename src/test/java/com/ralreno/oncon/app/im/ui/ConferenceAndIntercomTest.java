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
import org.robolectric.annotation.ConscryptMode;

import unnamed.Conversation;
import unnamed.GroupChatInfo;
import unnamed.SessionManager;

/**
 * The IM-driven side of video meetings and intercom: the system account (901) tells alice over
 * prosody that a meeting in a group starts, changes and ends, and that an intercom with bob starts,
 * loses a member and ends; the group chat's meeting bar and the intercom session follow.
 */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class ConferenceAndIntercomTest {
	private static final String EXT = "m1_extend_msg@@@ralreno-oncon@@@v1.0";
	private static ImServer im;
	private XMPPConnection system;

	@BeforeClass
	public static void startServer() throws Exception {
		im = ImServer.start("alice", "alicepw", "901", "systempw");
	}

	@AfterClass
	public static void stopServer() throws Exception {
		im.stop();
	}

	@Before
	public void logIn() throws Exception {
		im.logInApp("alice", "alicepw");
		system = im.connect("901", "systempw");
	}

	@After
	public void logOut() {
		ImServer.releaseApp();
		system.disconnect();
	}

	private void systemSays(String fields) {
		Message message = new Message("alice@" + ImServer.DOMAIN, Message.Type.chat);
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

		systemSays("|||type=22|||opt=0|||confno=g7|||mode=1|||count=2|||meblist=bob,b1,1,1#alice,a1,0,0");
		assertTrue(FieldTestSupport.await(new FieldTestSupport.Condition() {
			@Override
			public boolean holds() {
				return bar.getVisibility() == View.VISIBLE && status.getText().toString().contains("(2 in it)");
			}
		}));
		systemSays("|||type=22|||opt=1|||confno=g7|||mode=1|||count=3|||meblist=bob#alice#carol");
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
		systemSays("|||type=6|||opt=0|||confno=alice&bob|||count=2|||meblist=bob#alice");
		assertTrue(FieldTestSupport.await(new FieldTestSupport.Condition() {
			@Override
			public boolean holds() {
				Conversation bob = sessions.getSessions().get("bob");
				return bob != null && bob.getMemberIds().equals(Arrays.asList("bob", "alice"));
			}
		}));
		assertEquals(2, sessions.getSessions().get("bob").getUnreadCount());

		systemSays("|||type=6|||opt=1|||confno=alice&bob|||count=1|||meblist=bob");
		assertTrue(FieldTestSupport.await(new FieldTestSupport.Condition() {
			@Override
			public boolean holds() {
				return sessions.getSessions().get("bob").getMemberIds().equals(Arrays.asList("bob"));
			}
		}));
		systemSays("|||type=6|||opt=1|||confno=alice&bob|||count=0");
		assertTrue(FieldTestSupport.await(new FieldTestSupport.Condition() {
			@Override
			public boolean holds() {
				return sessions.getSessions().get("bob").getMemberIds().isEmpty();
			}
		}));
		assertEquals(0, sessions.getSessions().get("bob").getUnreadCount());
	}
}
