package com.ralreno.oncon.api.core.im;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.ralreno.oncon.api.SIXmppAccout;
import com.ralreno.oncon.api.SIXmppGroupInfo;
import com.ralreno.oncon.api.SIXmppMessage;
import com.ralreno.oncon.api.SIXmppReceiveMessageListener;
import com.ralreno.oncon.api.SIXmppThreadInfo;
import com.ralreno.oncon.api.core.im.data.IMDataDB;
import com.ralreno.oncon.api.core.im.listener.IMLoginoutListener;
import com.ralreno.oncon.api.core.im.manager.ConnectionManager;
import com.ralreno.oncon.api.core.im.manager.GroupManager;
import com.ralreno.oncon.app.FieldTestSupport;

import java.util.ArrayList;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.jivesoftware.smack.PacketCollector;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.filter.MessageTypeFilter;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smackx.muc.MultiUserChat;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.ConscryptMode;

import server.ApiServer;
import unnamed.UserSession;
import unnamed.XmppSession;

/**
 * The app's IM session against a real XMPP server (prosody, see ImServer): log in, chat with
 * another account, a group chat, log out, and a refused password. The other account is a plain
 * Smack client; group ids come from the HTTP stand-in, as from the product's server.
 */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class ImConnectionTest {
	private static ImServer im;
	private static ApiServer api;

	private XMPPConnection bob;
	private final BlockingQueue<SIXmppMessage> received = new LinkedBlockingQueue<SIXmppMessage>();

	@BeforeClass
	public static void startServers() throws Exception {
		im = ImServer.start("alice", "alicepw", "bob", "bobpw");
		api = FieldTestSupport.startServer(9091);
	}

	@AfterClass
	public static void stopServers() throws Exception {
		api.stop();
		im.stop();
	}

	@Before
	public void setUp() {
		UserSession.getInstance().setImUsername("alice");
		UserSession.getInstance().setImPassword("alicepw");
		XmppSession.getInstance().connection.setDomainPort(ImServer.DOMAIN, im.port);
		XmppSession.getInstance().updateAccountInfo();
	}

	@After
	public void tearDown() {
		XmppSession.releaseInstance();
		if (bob != null) {
			bob.disconnect();
		}
	}

	private IMLoginoutListener.ERRORCODE login() throws Exception {
		return im.login("alice", "alicepw");
	}

	private XMPPConnection connectBob() throws Exception {
		return im.connect("bob", "bobpw");
	}

	@Test
	public void chatMessagesGoBothWaysAndTheReplyIsStoredAsUnread() throws Exception {
		assertNull(login());
		assertTrue(ConnectionManager.getInstance().isConnected());
		assertEquals(0, XmppSession.getInstance().connection.getConnectionStatus());
		XmppSession.getInstance().connection.addReceivedMessageListener(new SIXmppReceiveMessageListener() {
			@Override
			public void receiveMessage(String threadId, SIXmppMessage message) {
				received.add(message);
			}

			@Override
			public void viewMessage(String threadId, ArrayList<SIXmppMessage> messages) {
			}
		});
		bob = connectBob();
		PacketCollector bobInbox = bob.createPacketCollector(new MessageTypeFilter(Message.Type.chat));

		XmppSession.getInstance().connection.getChatManager().createChat("bob").sendTextMessage("hello bob");
		Message got = (Message) bobInbox.nextResult(20000);
		assertNotNull(got);
		assertTrue(got.getFrom().startsWith("alice@" + ImServer.DOMAIN));
		assertTrue(got.getBody().contains("hello bob"));

		Message reply = new Message("alice@" + ImServer.DOMAIN, Message.Type.chat);
		reply.setBody("hi alice");
		bob.sendPacket(reply);
		SIXmppMessage in = received.poll(20, TimeUnit.SECONDS);
		assertNotNull(in);
		assertEquals("bob", in.from);
		assertEquals("hi alice", in.textContent);
		assertEquals(SIXmppMessage.SourceType.RECEIVE_MESSAGE, in.sourceType);

		assertNotNull(IMDataDB.getInstance().queryMessageOfThreadById("bob", in.id));
		boolean listed = false;
		for (SIXmppThreadInfo thread : IMDataDB.getInstance().queryAllThreads()) {
			listed |= "bob".equals(thread.username);
		}
		assertTrue(listed);
		assertEquals(1, IMDataDB.getInstance().qryNewMsgCount("bob"));
	}

	@Test
	public void aMessageDeliveredTwiceIsAcknowledgedBothTimes() throws Exception {
		assertNull(login());
		bob = connectBob();
		PacketCollector bobInbox = bob.createPacketCollector(new MessageTypeFilter(Message.Type.chat));
		Message hi = new Message("alice@" + ImServer.DOMAIN, Message.Type.chat);
		hi.setBody("hi alice");
		bob.sendPacket(hi);
		bob.sendPacket(hi);
		for (int i = 0; i < 2; i++) {
			Message receipt = (Message) bobInbox.nextResult(20000);
			assertNotNull(receipt);
			assertEquals(hi.getPacketID(), receipt.getPacketID());
		}
	}

	@Test
	public void groupMessageReachesTheMember() throws Exception {
		assertNull(login());
		SIXmppGroupInfo group = new SIXmppGroupInfo();
		group.name = "Team";
		group.creator = "alice";
		String groupId = GroupManager.getInstance().group_add(group);
		assertFalse(groupId.isEmpty());
		assertEquals(groupId, IMDataDB.getInstance().getGroupById(groupId).groupid);

		bob = connectBob();
		MultiUserChat room = new MultiUserChat(bob, groupId + "@" + SIXmppAccout.conferenceDomain);
		room.join("bob");
		XmppSession.getInstance().connection.getGroupChatManager().createChat(groupId).sendTextMessage("hello team");
		Message got = room.nextMessage(20000);
		while (got != null && (got.getBody() == null || !got.getBody().contains("hello team"))) {
			got = room.nextMessage(20000);
		}
		assertNotNull(got);
		assertTrue(got.getFrom().startsWith(groupId + "@"));
	}

	@Test
	public void aMessageSentWhileTheConnectionIsDownIsMarkedFailed() throws Exception {
		assertNull(login());
		ConnectionManager.getInstance().logout(false, null);
		final String id = XmppSession.getInstance().connection.getChatManager().createChat("bob").sendTextMessage("hello bob").id;
		assertTrue(FieldTestSupport.await(new FieldTestSupport.Condition() {
			public boolean holds() {
				SIXmppMessage stored = IMDataDB.getInstance().queryMessageOfThreadById("bob", id);
				return stored != null && stored.status == SIXmppMessage.SendStatus.STATUS_ERROR;
			}
		}));
		// the send task's last write of the row comes after the error
		Thread.sleep(1000);
		assertEquals(SIXmppMessage.SendStatus.STATUS_ERROR, IMDataDB.getInstance().queryMessageOfThreadById("bob", id).status);
	}

	@Test
	public void logoutClosesTheConnection() throws Exception {
		assertNull(login());
		XmppSession.releaseInstance();
		assertFalse(ConnectionManager.getInstance().isConnected());
		assertNull(ConnectionManager.getInstance().getConnection());
	}

	@Test
	public void wrongPasswordReportsAnErrorToTheLoginListener() throws Exception {
		assertEquals(IMLoginoutListener.ERRORCODE.ERROR, im.login("alice", "wrong"));
		assertFalse(ConnectionManager.getInstance().isConnected());
		assertEquals(1, XmppSession.getInstance().connection.getConnectionStatus());
	}
}
