package com.ralreno.oncon.api.core.im;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.ralreno.oncon.api.SIXmppMessage;
import com.ralreno.oncon.api.SIXmppMessage.ContentType;
import com.ralreno.oncon.api.SIXmppMessage.SendStatus;
import com.ralreno.oncon.api.SIXmppMessage.SourceType;
import com.ralreno.oncon.api.SIXmppReceiveMessageListener;
import com.ralreno.oncon.api.SIXmppSendMessageListener;
import com.ralreno.oncon.api.SIXmppThreadInfo;
import com.ralreno.oncon.api.core.im.core.OnconIMMessage;
import com.ralreno.oncon.api.core.im.data.IMDataDB;
import com.ralreno.oncon.api.core.im.listener.ChatPacketListener;
import com.ralreno.oncon.api.core.im.listener.ManageMsgDealListener;
import com.ralreno.oncon.api.core.im.manager.ConnectionManager;
import com.ralreno.oncon.api.core.im.manager.ListenerManager;

import java.text.SimpleDateFormat;
import java.util.ArrayList;

import org.jivesoftware.smack.packet.DefaultPacketExtension;
import org.jivesoftware.smack.packet.Message;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Incoming packets through the IM core's own listeners and dealers: the body becomes the right
 * kind of SIXmppMessage, is stored in the user's message store and reaches the app's listeners.
 */
@RunWith(RobolectricTestRunner.class)
public class IncomingMessageTest {
	private static final String EXT = "m1_extend_msg@@@ralreno-oncon@@@v1.0";

	private final ArrayList<SIXmppMessage> received = new ArrayList<SIXmppMessage>();
	private final ArrayList<String> receivedThreads = new ArrayList<String>();
	private final ArrayList<SIXmppMessage> changed = new ArrayList<SIXmppMessage>();

	private final SIXmppReceiveMessageListener receiveListener = new SIXmppReceiveMessageListener() {
		@Override
		public void receiveMessage(String threadId, SIXmppMessage message) {
			receivedThreads.add(threadId);
			received.add(message);
		}

		@Override
		public void viewMessage(String threadId, ArrayList<SIXmppMessage> messages) {
		}
	};

	private final SIXmppSendMessageListener sendListener = new SIXmppSendMessageListener() {
		@Override
		public void statusChanged(SIXmppMessage message) {
			changed.add(message);
		}

		@Override
		public void statusChanged(ArrayList<SIXmppMessage> messages) {
			changed.addAll(messages);
		}
	};

	@Before
	public void openStore() {
		// the store is a singleton that outlives a test's application
		IMDataDB.getInstance().close();
		IMDataDB.getInstance().init(RuntimeEnvironment.getApplication(), "me");
		ConnectionManager.getInstance().init(RuntimeEnvironment.getApplication());
		ListenerManager.getInstance().addReceiverMessageListener(receiveListener);
		ListenerManager.getInstance().addSendMessageListener(sendListener);
	}

	@After
	public void closeStore() {
		ListenerManager.getInstance().removeReceiverMessageListener(receiveListener);
		ListenerManager.getInstance().removeSendMessageListener(sendListener);
		IMDataDB.getInstance().close();
	}

	@Test
	public void extendedChatMessageIsStoredOnceAsItsTypeWithItsStampAndDevice() throws Exception {
		String body = EXT + "|||type=2|||coor=bd09ll|||long=116.3|||lat=39.9|||loc=Office";
		Message packet = chat("alice@im.example/phone", "me@im.example/android", "p1", body);
		DefaultPacketExtension delay = new DefaultPacketExtension("delay", "urn:xmpp:delay");
		delay.setValue("stamp", "2024-01-02 03:04:05");
		packet.addExtension(delay);
		DefaultPacketExtension device = new DefaultPacketExtension("x", "jabber:x:oncon_device");
		device.setValue("value", "iphone");
		packet.addExtension(device);

		ChatPacketListener listener = new ChatPacketListener();
		listener.processPacket(packet);

		assertEquals(1, received.size());
		assertEquals("alice", receivedThreads.get(0));
		SIXmppMessage msg = received.get(0);
		assertEquals(ContentType.TYPE_LOC, msg.contentType);
		assertEquals(SourceType.RECEIVE_MESSAGE, msg.sourceType);
		assertEquals(body, msg.textContent);
		assertEquals("alice", msg.from);
		assertEquals("me", msg.to);
		assertEquals(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse("2024-01-02 03:04:05").getTime(), msg.time);
		assertEquals(SIXmppMessage.Device.DEVICE_IPHONE, msg.device);

		SIXmppMessage stored = IMDataDB.getInstance().queryMessageOfThreadById("alice", "p1");
		assertEquals(ContentType.TYPE_LOC, stored.contentType);
		assertEquals(msg.time, stored.time);
		assertEquals(1, IMDataDB.getInstance().qryNewMsgCount("alice"));
		assertEquals(SIXmppThreadInfo.Type.P2P, IMDataDB.getInstance().queryAllThreads().get(0).type);

		// the server may deliver a message twice; the copy is dropped
		listener.processPacket(packet);
		assertEquals(1, received.size());
		assertEquals(1, IMDataDB.getInstance().getMsgCount("alice"));
	}

	@Test
	public void unknownExtendedTypeIsNeitherStoredNorNotified() {
		new ChatPacketListener().processPacket(
				chat("alice@im.example/phone", "me@im.example", "p2", EXT + "|||type=99|||x=y"));

		assertEquals(0, received.size());
		assertNull(IMDataDB.getInstance().queryMessageOfThreadById("alice", "p2"));
	}

	@Test
	public void imageBodyWrittenBySenderIsReadBackAsImageByReceiver() {
		SIXmppMessage sent = new SIXmppMessage();
		sent.contentType = ContentType.TYPE_IMAGE;
		sent.imageFileId = "g1/a.jpg";
		sent.thumbnailFileId = "g1/s.jpg";
		sent.imageName = "a.jpg";
		sent.imageFileSize = 2048;
		Message packet = chat("alice@im.example/phone", "me@im.example", "p3", OnconIMMessage.genMsgBody(sent));

		SIXmppMessage msg = OnconIMMessage.createSIXmppMessageBySmackMessage(packet, SourceType.RECEIVE_MESSAGE);

		assertEquals(ContentType.TYPE_IMAGE, msg.contentType);
		assertEquals("g1/a.jpg", msg.imageFileId);
		assertEquals("g1/s.jpg", msg.thumbnailFileId);
		assertEquals("a.jpg", msg.imageName);
		assertEquals(2048, msg.imageFileSize);
		assertEquals(SIXmppMessage.Device.DEVICE_UNKNOWN, msg.device);
	}

	@Test
	public void readReceiptFromServerMarksOnlyEarlierSentMessagesRead() throws Exception {
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		IMDataDB.getInstance().insertMessage("bob", "bob",
				sent("s1", format.parse("2024-05-01 10:00:00").getTime()), SIXmppThreadInfo.Type.P2P);
		IMDataDB.getInstance().insertMessage("bob", "bob",
				sent("s2", format.parse("2024-05-01 12:00:00").getTime()), SIXmppThreadInfo.Type.P2P);

		new ManageMsgDealListener().processPacket(chat("900@im.example", "me@im.example", "r1",
				EXT + "|||type=25|||operator=bob|||optime=2024-05-01 11:00:00"));

		assertEquals(1, changed.size());
		assertEquals("s1", changed.get(0).id);
		assertEquals(SendStatus.STATUS_READED, IMDataDB.getInstance().queryMessageOfThreadById("bob", "s1").status);
		assertEquals(SendStatus.STATUS_SENT, IMDataDB.getInstance().queryMessageOfThreadById("bob", "s2").status);
	}

	private static Message chat(String from, String to, String id, String body) {
		Message m = new Message(to, Message.Type.chat);
		m.setFrom(from);
		m.setPacketID(id);
		m.setBody(body);
		return m;
	}

	private static SIXmppMessage sent(String id, long time) {
		SIXmppMessage m = new SIXmppMessage();
		m.id = id;
		m.from = "me";
		m.to = "bob";
		m.time = time;
		m.textContent = "hi";
		m.sourceType = SourceType.SEND_MESSAGE;
		m.status = SendStatus.STATUS_SENT;
		return m;
	}
}
