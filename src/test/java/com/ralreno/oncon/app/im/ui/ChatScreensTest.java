package com.ralreno.oncon.app.im.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.ContactsContract;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.ralreno.cqyd.R;
import com.ralreno.oncon.activity.AddContactActivity;
import com.ralreno.oncon.activity.CreateGroupActivity;
import com.ralreno.oncon.activity.FragmentMainActivity;
import com.ralreno.oncon.activity.JoinGroupActivity;
import com.ralreno.oncon.activity.PersonalContactSettingActivity;
import com.ralreno.oncon.activity.PhoneContactsProvider;
import com.ralreno.oncon.activity.RetainMsgActivity;
import com.ralreno.oncon.activity.SearchGroupActivity;
import com.ralreno.oncon.activity.SearchGroupResultActivity;
import com.ralreno.oncon.activity.SettingActivity;
import com.ralreno.oncon.api.SIXmppAccout;
import com.ralreno.oncon.api.SIXmppGroupInfo;
import com.ralreno.oncon.api.SIXmppMessage;
import com.ralreno.oncon.api.core.im.ImServer;
import com.ralreno.oncon.api.core.im.data.IMDataDB;
import com.ralreno.oncon.api.core.im.network.NetInterface;
import com.ralreno.oncon.app.FieldTestSupport;
import com.ralreno.oncon.app.im.contact.ContactMsgCenterActivity;
import com.ralreno.oncon.music.ChooseSongActivity;
import com.ralreno.oncon.music.SendMusicActivity;
import com.ralreno.oncon.music.ShowMusicActivity;
import com.ralreno.oncon.widget.SearchBar;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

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
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.shadows.ShadowToast;

import server.ApiServer;
import unnamed.Conversation;
import unnamed.GroupChatInfo;
import unnamed.ImageItem;
import unnamed.SelectedImages;
import unnamed.SessionManager;

/**
 * Chat screens against a real XMPP server (prosody, see ImServer) and the product API and file
 * server stand-in: the app logs in through the login screen once for the class and stays logged
 * in, each test opening the main tabs again; bob (and carol) are plain Smack clients and the
 * phone's contacts. From the messages tab's title button a chat starts with a chosen contact, text
 * goes out and replies show; a received message shows in the tab with its unread count and opens
 * its chat, where long-press copies, deletes and forwards; clearing the history deletes it; a face,
 * a shared song, a picture, a voice note and a file go out; a group made with two chosen contacts
 * chats, is renamed, gains and loses a member and is left; a group is found and asked to join; system
 * messages show and are deleted; a batch message reaches each of its receivers.
 */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class ChatScreensTest {
	private static final String ALICE = "13800000101";
	private static final String BOB = "13800000102";
	private static final String CAROL = "13800000103";
	private static final String DAVE = "13800000104";
	private static ImServer im;
	private static ApiServer api;
	/** The main tabs' intent that the class's one login started. */
	private static Intent mainTabs;

	private ActivityController<FragmentMainActivity> tabs;
	private FragmentMainActivity main;
	private XMPPConnection bob;
	/** The screens a test opened: closed after it, as the user leaves them. */
	private final ArrayList<ActivityController<?>> opened = new ArrayList<ActivityController<?>>();

	@BeforeClass
	public static void startServers() throws Exception {
		// 901 is the product's system account
		im = ImServer.start(ALICE, "secret", BOB, "secret", "901", "secret", CAROL, "secret");
		// 8090: the file server; 9110: the music endpoints
		api = FieldTestSupport.startServer(9091, 9102, 9088, 8090, 9110);
		api.deliverImThrough(im.consolePort, ImServer.DOMAIN);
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
		Application app = RuntimeEnvironment.getApplication();
		addPhoneContacts();
		FieldTestSupport.ownTaskQueue();
		if (mainTabs == null) {
			FieldTestSupport.register(app, api, ALICE);
			mainTabs = FieldTestSupport.logIn(app, im, ALICE).getIntent();
		}
		// the app stays logged in: its main tabs open again
		tabs = Robolectric.buildActivity(FragmentMainActivity.class, mainTabs).setup();
		main = tabs.get();
		bob = im.connect(BOB, "secret");
	}

	@After
	public void leave() {
		for (int i = opened.size() - 1; i >= 0; i--) {
			opened.get(i).pause().stop().destroy();
		}
		tabs.pause().stop().destroy();
		bob.disconnect();
	}

	/** Bob, Carol and Dave in the phone's contacts, where the contact chooser finds them by name. */
	public static void addPhoneContacts() {
		PhoneContactsProvider phone = Robolectric.setupContentProvider(PhoneContactsProvider.class, ContactsContract.AUTHORITY);
		phone.add("1", "Bob", BOB, "Bob");
		phone.add("2", "Carol", CAROL, "Carol");
		phone.add("3", "Dave", DAVE, "Dave");
	}

	/** Runs the main looper until the condition holds, or 20 s pass. */
	private static boolean await(Condition condition) throws Exception {
		long end = System.currentTimeMillis() + 20000;
		while (System.currentTimeMillis() < end) {
			// also lets layout passes and short delays run
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			if (condition.holds()) {
				return true;
			}
			Thread.sleep(50);
		}
		return false;
	}

	private interface Condition {
		boolean holds() throws Exception;
	}

	/** All texts a row of a list shows. */
	private static String texts(View view) {
		if (view instanceof TextView) {
			return ((TextView) view).getText() + "|";
		}
		StringBuilder all = new StringBuilder();
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				all.append(texts(((ViewGroup) view).getChildAt(i)));
			}
		}
		return all.toString();
	}

	/** The position of a thread's row in the conversation list, or -1 while it has none. */
	private static int position(ListView list, String thread) {
		for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
			Object item = list.getAdapter().getItem(i);
			if (item instanceof Conversation && thread.equals(((Conversation) item).getId())) {
				return i;
			}
		}
		return -1;
	}

	/** The texts of the conversation list's row for a thread, or null while it has none. */
	private static String row(ListView list, String thread) {
		int i = position(list, thread);
		return i < 0 ? null : texts(list.getAdapter().getView(i, null, list));
	}

	/** The conversation list of the main tabs' messages tab. */
	private ListView messagesTab() {
		return (ListView) main.findViewById(R.id.main_msg_container).findViewById(R.id.im_thread_list_DLL);
	}

	/** Waits until the messages tab's row for the thread shows the text, and taps it. */
	public static void tapRow(FragmentMainActivity main, final String thread, final String text) throws Exception {
		final ListView list = (ListView) main.findViewById(R.id.main_msg_container).findViewById(R.id.im_thread_list_DLL);
		assertTrue(await(new Condition() {
			@Override
			public boolean holds() {
				String row = row(list, thread);
				return row != null && row.contains(text);
			}
		}));
		list.performItemClick(null, position(list, thread), 0);
	}

	/** The position of the shown message with the text, or -1. */
	private static int indexOf(ListView shown, String text) {
		for (int i = shown.getAdapter().getCount() - 1; i >= 0; i--) {
			if (text.equals(((SIXmppMessage) shown.getAdapter().getItem(i)).textContent)) {
				return i;
			}
		}
		return -1;
	}

	/** Waits until the chat shows a message with the text; its position. */
	private static int awaitShown(final ListView shown, final String text) throws Exception {
		assertTrue(text, await(new Condition() {
			@Override
			public boolean holds() {
				return indexOf(shown, text) >= 0;
			}
		}));
		return indexOf(shown, text);
	}

	/** The text of the latest toast: the app shows its own view in them. */
	private static String toast() {
		return ShadowToast.getLatestToast() == null ? null : texts(ShadowToast.getLatestToast().getView());
	}

	/** Runs the main looper until the app starts a screen of the given class, or 20 s pass. */
	private static Intent awaitStarted(final Class<?> screen) throws Exception {
		final Intent[] started = new Intent[1];
		await(new Condition() {
			@Override
			public boolean holds() {
				Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
				if (next != null && next.getComponent() != null && screen.getName().equals(next.getComponent().getClassName())) {
					started[0] = next;
				}
				return started[0] != null;
			}
		});
		assertNotNull(screen.getSimpleName() + " not started", started[0]);
		return started[0];
	}

	/** Opens a screen with the intent that the app started. */
	private <T extends Activity> T open(Class<T> screen, Intent intent) {
		ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
		opened.add(controller);
		return controller.get();
	}

	/** Opens the screen that the app started last. */
	private <T extends Activity> T open(Class<T> screen) throws Exception {
		return open(screen, awaitStarted(screen));
	}

	/** Finds each contact by name in the chooser and picks it, then confirms. */
	private static void choose(final ContactMsgCenterActivity center, String... names) throws Exception {
		ViewGroup column = (ViewGroup) ((ViewGroup) center.findViewById(android.R.id.content)).getChildAt(0);
		final ListView found = ContactMsgCenterActivity.getSearchListView(center);
		for (final String name : names) {
			((SearchBar) column.getChildAt(1)).searchEdit.setText(name);
			center.startSearch();
			assertTrue(await(new Condition() {
				@Override
				public boolean holds() {
					return found.getAdapter() != null && found.getAdapter().getCount() > 0
							&& texts(found.getAdapter().getView(0, null, found)).contains(name);
				}
			}));
			found.getAdapter().getView(0, null, found).performClick();
			shadowOf(Looper.getMainLooper()).idle();
		}
		ContactMsgCenterActivity.getSelector(center).getOkButton().performClick();
	}

	/** Starts a chat from the messages tab's title button with the contacts chosen by name (a group with several). */
	public static void startChat(FragmentMainActivity main, String... names) throws Exception {
		main.findViewById(R.id.main_msg_container).findViewById(R.id.common_title_TV_right).performClick();
		ContactMsgCenterActivity center = Robolectric.buildActivity(ContactMsgCenterActivity.class,
				awaitStarted(ContactMsgCenterActivity.class)).setup().get();
		assertEquals(2, center.getIntent().getIntExtra("launch", 0));
		choose(center, names);
	}

	/** Opens a chat with bob from the messages tab's title button. */
	private IMMessageListActivity chatWithBob() throws Exception {
		startChat(main, "Bob");
		IMMessageListActivity chat = open(IMMessageListActivity.class);
		assertEquals(BOB, chat.getIntent().getStringExtra("data"));
		return chat;
	}

	private static void bobSays(XMPPConnection bob, String text) {
		Message reply = new Message(ALICE + "@" + ImServer.DOMAIN, Message.Type.chat);
		reply.setBody(text);
		bob.sendPacket(reply);
	}

	@Test
	public void aChatStartedFromTheMessagesTabSendsTextAndShowsReplies() throws Exception {
		PacketCollector bobInbox = bob.createPacketCollector(new MessageTypeFilter(Message.Type.chat));
		IMMessageListActivity chat = chatWithBob();
		EditText edit = (EditText) chat.findViewById(R.id.im_message__edit);
		View send = chat.findViewById(R.id.im_message__send);
		// an empty message is refused
		send.performClick();
		assertEquals("消息不能为空|", toast());

		edit.setText("hello bob");
		send.performClick();
		Message got = (Message) bobInbox.nextResult(20000);
		assertNotNull(got);
		assertTrue(got.getBody().contains("hello bob"));
		assertEquals("", edit.getText().toString());
		ListView shown = (ListView) chat.findViewById(R.id.im_message__list);
		awaitShown(shown, "hello bob");

		// a reply reaches the open chat
		bobSays(bob, "hi alice");
		assertTrue(awaitShown(shown, "hi alice") > indexOf(shown, "hello bob"));
	}

	@Test
	public void aBatchMessageReachesEachReceiverAsFromTheSenderAndIsMarkedSent() throws Exception {
		XMPPConnection carol = im.connect(CAROL, "secret");
		PacketCollector bobInbox = bob.createPacketCollector(new MessageTypeFilter(Message.Type.chat));
		PacketCollector carolInbox = carol.createPacketCollector(new MessageTypeFilter(Message.Type.chat));
		// nothing in the app starts a batch but a stored batch thread's row
		String receivers = BOB + "," + CAROL;
		IMBatchMessageListActivity batch = open(IMBatchMessageListActivity.class, new Intent().putExtra("data", receivers));
		((EditText) batch.findViewById(R.id.im_message__edit)).setText("lunch at \"noon\"\n午饭");
		batch.findViewById(R.id.im_message__send).performClick();
		for (PacketCollector inbox : new PacketCollector[] {bobInbox, carolInbox}) {
			Message got = (Message) inbox.nextResult(20000);
			assertNotNull(got);
			assertEquals(ALICE + "@" + ImServer.DOMAIN, got.getFrom());
			assertEquals("lunch at \"noon\"\n午饭", got.getBody());
		}
		carol.disconnect();
		ListView shown = (ListView) batch.findViewById(R.id.im_message__list);
		final SIXmppMessage sent = (SIXmppMessage) shown.getAdapter().getItem(shown.getAdapter().getCount() - 1);
		final String thread = receivers;
		assertTrue(await(new Condition() {
			@Override
			public boolean holds() {
				SIXmppMessage stored = IMDataDB.getInstance().queryMessageOfThreadById(thread, sent.id);
				return stored != null && stored.status == SIXmppMessage.SendStatus.STATUS_SENT;
			}
		}));
	}

	@Test
	public void groupFromTwoChosenContactsChatsIsRenamedGainsAndLosesAMemberAndIsLeft() throws Exception {
		startChat(main, "Bob", "Carol");
		CreateGroupActivity create = open(CreateGroupActivity.class);
		// a group needs a name
		create.findViewById(R.id.group_info_join_oper).performClick();
		assertEquals(create.getString(R.string.please_enter_groupname) + "|", toast());
		((EditText) create.findViewById(R.id.create_group_info_name)).setText("Team");
		create.findViewById(R.id.group_info_join_oper).performClick();
		Intent chat = awaitStarted(IMGroupMessageListActivity.class);
		final String groupId = chat.getStringExtra("data");
		final GroupChatInfo group = SessionManager.getInstance().getGroup(groupId);
		assertTrue(group.getAllMembers().containsAll(Arrays.asList(BOB, CAROL)));

		// the group chat opens: text goes to the room and the room's replies show
		MultiUserChat room = new MultiUserChat(bob, groupId + "@" + SIXmppAccout.conferenceDomain);
		room.join(BOB);
		IMGroupMessageListActivity groupChat = open(IMGroupMessageListActivity.class, chat);
		((EditText) groupChat.findViewById(R.id.im_message__edit)).setText("hello team");
		groupChat.findViewById(R.id.im_message__send).performClick();
		Message said = room.nextMessage(20000);
		while (said != null && (said.getBody() == null || !said.getBody().contains("hello team"))) {
			said = room.nextMessage(20000);
		}
		assertNotNull(said);
		room.sendMessage("hi all");
		final ListView groupShown = (ListView) groupChat.findViewById(R.id.im_message__list);
		assertTrue(await(new Condition() {
			@Override
			public boolean holds() {
				return groupShown.getAdapter().getCount() == 2;
			}
		}));
		assertEquals("hi all", ((SIXmppMessage) groupShown.getAdapter().getItem(1)).textContent);

		// the owner renames it through the settings screen, opened from the chat's title
		groupChat.findViewById(R.id.common_title_TV_right).performClick();
		final IMGroupSettingActivity settings = open(IMGroupSettingActivity.class);
		// the header with the name and the exit button shows once the grid has its members
		assertTrue(await(new Condition() {
			@Override
			public boolean holds() {
				return settings.findViewById(R.id.im_group_setting_Layout_changename) != null;
			}
		}));
		settings.findViewById(R.id.im_group_setting_Layout_changename).performClick();
		Intent rename = awaitStarted(IMGroupChangeNameActivity.class);
		IMGroupChangeNameActivity renaming = Robolectric.buildActivity(IMGroupChangeNameActivity.class, rename).setup().get();
		((EditText) renaming.findViewById(R.id.im_changename_EditText_text)).setText("Team 2");
		renaming.findViewById(R.id.common_title_TV_right).performClick();
		assertEquals(Activity.RESULT_OK, shadowOf(renaming).getResultCode());
		shadowOf(settings).receiveResult(rename, Activity.RESULT_OK, shadowOf(renaming).getResultIntent());
		assertEquals(settings.getString(R.string.im_upd_grouname_success) + "|", toast());
		assertEquals("Team 2", SessionManager.getInstance().getGroup(groupId).getName());

		// a member is added through the grid's add cell, after the members' (the header takes the first four)
		AdapterView<?> grid = (AdapterView<?>) settings.findViewById(R.id.im_group_setting_GridView_list);
		grid.performItemClick(null, 4 + group.getAllMembers().size(), 0);
		ContactMsgCenterActivity invite = open(ContactMsgCenterActivity.class);
		assertEquals(groupId, invite.getIntent().getStringExtra("groupid"));
		choose(invite, "Dave");
		assertTrue(await(new Condition() {
			@Override
			public boolean holds() {
				return SessionManager.getInstance().getGroup(groupId).getAllMembers().contains(DAVE);
			}
		}));

		// one is removed in the grid's edit mode
		int bobCell = 4 + group.getAllMembers().indexOf(BOB);
		grid.getOnItemLongClickListener().onItemLongClick(grid, null, bobCell, 0);
		grid.performItemClick(null, bobCell, 0);
		assertTrue(await(new Condition() {
			@Override
			public boolean holds() {
				return !SessionManager.getInstance().getGroup(groupId).getAllMembers().contains(BOB);
			}
		}));
		assertTrue(SessionManager.getInstance().getGroup(groupId).getAllMembers().contains(CAROL));

		// the owner leaves: the group is gone from the phone
		assertTrue(await(new Condition() {
			@Override
			public boolean holds() {
				return settings.findViewById(R.id.settingExitBtn) != null;
			}
		}));
		settings.findViewById(R.id.settingExitBtn).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertTrue(await(new Condition() {
			@Override
			public boolean holds() {
				return SessionManager.getInstance().getGroup(groupId) == null;
			}
		}));
	}

	/** Long-presses the shown message at the given position and picks a menu item. */
	private static void longPress(ListView shown, int position, int item) {
		View row = shown.getAdapter().getView(position, null, shown);
		View message = find(row, position);
		assertTrue(message.performLongClick());
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
	}

	/** The view in a row that carries the message's position, as the long-press reads it. */
	private static View find(View view, int position) {
		if (Integer.valueOf(position).equals(view.getTag(R.id.tag_position))) {
			return view;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				View found = find(((ViewGroup) view).getChildAt(i), position);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	@Test
	public void aReceivedMessageShowsInTheMessagesTabUnreadAndInItsChatWhereLongPressCopiesAndDeletes() throws Exception {
		bobSays(bob, "copy me");
		// the tab's row shows the last message and the unread count
		tapRow(main, BOB, "copy me");
		final int unread = IMDataDB.getInstance().qryNewMsgCount(BOB);
		assertTrue(unread > 0);
		final ListView list = messagesTab();
		assertTrue(row(list, BOB).contains("|copy me|" + unread + "|"));
		ActivityController<IMMessageListActivity> chat = Robolectric.buildActivity(IMMessageListActivity.class,
				awaitStarted(IMMessageListActivity.class)).setup();
		assertEquals(BOB, chat.get().getIntent().getStringExtra("data"));
		awaitShown((ListView) chat.get().findViewById(R.id.im_message__list), "copy me");
		chat.pause().stop().destroy();
		tabs.pause().resume();
		// read now: the count goes from the row
		assertTrue(await(new Condition() {
			@Override
			public boolean holds() {
				return !row(list, BOB).contains("|copy me|" + unread + "|");
			}
		}));

		// reopened from the tab, the chat still shows it
		tapRow(main, BOB, "copy me");
		IMMessageListActivity again = open(IMMessageListActivity.class);
		ListView shown = (ListView) again.findViewById(R.id.im_message__list);
		int position = awaitShown(shown, "copy me");
		SIXmppMessage message = (SIXmppMessage) shown.getAdapter().getItem(position);
		longPress(shown, position, 0);
		ClipboardManager clipboard = (ClipboardManager) again.getSystemService(Context.CLIPBOARD_SERVICE);
		assertEquals("copy me", clipboard.getText().toString());

		longPress(shown, position, 1);
		assertEquals(-1, indexOf(shown, "copy me"));
		assertNull(IMDataDB.getInstance().queryMessageOfThreadById(BOB, message.id));

		// a long press on the tab's row deletes the conversation
		bobSays(bob, "delete us");
		assertTrue(await(new Condition() {
			@Override
			public boolean holds() {
				String row = row(list, BOB);
				return row != null && row.contains("delete us");
			}
		}));
		assertTrue(list.showContextMenuForChild(list.getChildAt(position(list, BOB) - list.getFirstVisiblePosition())));
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		assertTrue(await(new Condition() {
			@Override
			public boolean holds() {
				return position(list, BOB) < 0;
			}
		}));
	}

	@Test
	public void clearingTheChatHistoryDeletesTheStoredMessages() throws Exception {
		bobSays(bob, "old news");
		final ListView list = messagesTab();
		assertTrue(await(new Condition() {
			@Override
			public boolean holds() {
				String row = row(list, BOB);
				return row != null && row.contains("old news");
			}
		}));
		assertTrue(IMDataDB.getInstance().getMsgCount(BOB) > 0);
		// the "me" tab's settings, their cloud settings, the history's keeping
		main.findViewById(R.id.main_tab_me).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		main.findViewById(R.id.more_setting).performClick();
		open(SettingActivity.class).findViewById(R.id.setting_cloud_name).performClick();
		open(PersonalContactSettingActivity.class).findViewById(R.id.retain_message).performClick();
		RetainMsgActivity retain = open(RetainMsgActivity.class);
		retain.findViewById(R.id.retain_clear_BT).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView().performClick();
		assertTrue(await(new Condition() {
			@Override
			public boolean holds() {
				return IMDataDB.getInstance().getMsgCount(BOB) == 0;
			}
		}));
		assertTrue(await(new Condition() {
			@Override
			public boolean holds() {
				String row = row(list, BOB);
				return row == null || !row.contains("old news");
			}
		}));
	}

	@Test
	public void longPressForwardsAMessageToTheContactChosen() throws Exception {
		bobSays(bob, "pass it on");
		PacketCollector bobInbox = bob.createPacketCollector(new MessageTypeFilter(Message.Type.chat));
		tapRow(main, BOB, "pass it on");
		IMMessageListActivity chat = open(IMMessageListActivity.class);
		ListView shown = (ListView) chat.findViewById(R.id.im_message__list);
		longPress(shown, awaitShown(shown, "pass it on"), 2);
		final ContactMsgCenterActivity center = open(ContactMsgCenterActivity.class);
		// with nobody chosen, nothing goes out and the screen stays
		ContactMsgCenterActivity.getSelector(center).getOkButton().performClick();
		assertTrue(!center.isFinishing());

		choose(center, "Bob");
		Message got = (Message) bobInbox.nextResult(20000);
		// the chat's read notice for bob's message comes first
		while (got != null && !"pass it on".equals(got.getBody())) {
			got = (Message) bobInbox.nextResult(20000);
		}
		assertNotNull(got);
		assertTrue(await(new Condition() {
			@Override
			public boolean holds() {
				return center.isFinishing();
			}
		}));
	}

	@Test
	public void aFaceFromTheFaceBarGoesOutAsItsLabel() throws Exception {
		// the key click sound: Robolectric plays only media it is told of
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://"
				+ RuntimeEnvironment.getApplication().getPackageName() + "/" + R.raw.msg3), new ShadowMediaPlayer.MediaInfo());
		PacketCollector bobInbox = bob.createPacketCollector(new MessageTypeFilter(Message.Type.chat));
		IMMessageListActivity chat = chatWithBob();
		chat.findViewById(R.id.im_face).performClick();
		View faces = chat.findViewById(R.id.gridviewface);
		assertEquals(View.VISIBLE, faces.getVisibility());
		ViewPager pager = (ViewPager) faces.findViewById(R.id.vPager);
		GridView page = (GridView) pager.getAdapter().instantiateItem(pager, 0);
		// the 16 bundled faces, then the backspace key
		assertEquals(17, page.getAdapter().getCount());
		EditText edit = (EditText) chat.findViewById(R.id.im_message__edit);
		View backspace = page.getAdapter().getView(16, null, page).findViewById(R.id.item_face_image);
		// backspace on an empty input does nothing
		backspace.performClick();
		assertEquals("", edit.getText().toString());
		edit.setText("ok ");
		edit.setSelection(3);
		View smile = page.getAdapter().getView(0, null, page).findViewById(R.id.item_face_image);
		smile.performClick();
		smile.performClick();
		assertEquals("ok [Smile][Smile]", edit.getText().toString());
		// backspace takes a whole face at once
		backspace.performClick();
		assertEquals("ok [Smile]", edit.getText().toString());
		chat.findViewById(R.id.im_message__send).performClick();
		Message got = (Message) bobInbox.nextResult(20000);
		assertNotNull(got);
		assertTrue(got.getBody().contains("ok [Smile]"));
	}

	@Test
	public void aSongIsSharedFromTheChatAndShowsFromTheListWhilePlaying() throws Exception {
		api.addSong("42", "Blue Moon", "Ella", "songs/42.mp3", "http://media2.myyule.cn/songs/42.mp3");
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("http://media2.myyule.cn/songs/42.mp3"),
				new ShadowMediaPlayer.MediaInfo());
		PacketCollector bobInbox = bob.createPacketCollector(new MessageTypeFilter(Message.Type.chat));
		final View musicBar = main.findViewById(R.id.main_msg_container).findViewById(R.id.im_thread_list__music);
		IMMessageListActivity chat = chatWithBob();
		tapMore(chat, R.drawable.btn_im_music);
		Intent choose = shadowOf(chat).getNextStartedActivityForResult().intent;
		ChooseSongActivity chooser = Robolectric.buildActivity(ChooseSongActivity.class, choose).setup().get();
		ViewGroup form = (ViewGroup) ((ViewGroup) chooser.findViewById(android.R.id.content)).getChildAt(0);

		// a song the server doesn't know can't be shared
		((EditText) form.getChildAt(0)).setText("7");
		form.getChildAt(1).performClick();
		final SendMusicActivity unknown = Robolectric.buildActivity(SendMusicActivity.class,
				shadowOf(chooser).getNextStartedActivityForResult().intent).setup().get();
		assertTrue(await(new Condition() {
			@Override
			public boolean holds() {
				return SendMusicActivity.isLoadFailed(unknown);
			}
		}));
		ViewGroup buttons = (ViewGroup) ((ViewGroup) ((ViewGroup) unknown.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(4);
		buttons.getChildAt(1).performClick();
		assertTrue(!unknown.isFinishing());

		((EditText) form.getChildAt(0)).setText("42");
		form.getChildAt(1).performClick();
		Intent sending = shadowOf(chooser).getNextStartedActivityForResult().intent;
		final SendMusicActivity send = Robolectric.buildActivity(SendMusicActivity.class, sending).setup().get();
		assertTrue(await(new Condition() {
			@Override
			public boolean holds() {
				return SendMusicActivity.hasSongInfo(send);
			}
		}));
		// trying it out plays it, and the list's music bar opens the song
		ViewGroup column = (ViewGroup) ((ViewGroup) send.findViewById(android.R.id.content)).getChildAt(0);
		column.getChildAt(3).performClick();
		assertTrue(await(new Condition() {
			@Override
			public boolean holds() {
				return musicBar.getVisibility() == View.VISIBLE;
			}
		}));
		musicBar.performClick();
		ShowMusicActivity show = Robolectric.buildActivity(ShowMusicActivity.class, awaitStarted(ShowMusicActivity.class))
				.setup().get();
		String shown = texts(show.findViewById(android.R.id.content));
		assertTrue(shown, shown.startsWith("Blue Moon|Ella|" + show.getString(R.string.music_stop) + "|"));

		((ViewGroup) column.getChildAt(4)).getChildAt(1).performClick();
		assertEquals(Activity.RESULT_OK, shadowOf(send).getResultCode());
		shadowOf(chooser).receiveResult(sending, Activity.RESULT_OK, shadowOf(send).getResultIntent());
		shadowOf(chat).receiveResult(choose, Activity.RESULT_OK, shadowOf(chooser).getResultIntent());
		Message got = (Message) bobInbox.nextResult(20000);
		assertNotNull(got);
		assertTrue(got.getBody(), got.getBody().contains("|||songId=42|||songName=Blue Moon|||singer=Ella|||songPath=songs/42.mp3"));
	}

	@Test
	public void aGroupFoundBySearchIsAskedToJoin() throws Exception {
		SIXmppGroupInfo hiking = new SIXmppGroupInfo();
		hiking.name = "Hiking club";
		hiking.creator = BOB;
		String groupId = new NetInterface().group_add(hiking, "app", BOB);

		// the organisation tab's add button, then "join a group"
		main.findViewById(R.id.main_tab_org).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		main.findViewById(R.id.main_fragment_container).findViewById(R.id.common_title_TV_right).performClick();
		open(AddContactActivity.class).findViewById(R.id.join_group).performClick();
		SearchGroupActivity search = open(SearchGroupActivity.class);
		ViewGroup form = (ViewGroup) ((ViewGroup) search.findViewById(android.R.id.content)).getChildAt(0);
		// nothing to search for yet
		form.getChildAt(1).performClick();
		assertNull(shadowOf(search).getNextStartedActivity());
		((EditText) form.getChildAt(0)).setText("Hiking");
		form.getChildAt(1).performClick();
		SearchGroupResultActivity results = Robolectric.buildActivity(SearchGroupResultActivity.class,
				shadowOf(search).getNextStartedActivity()).setup().get();
		final ListView found = (ListView) ((ViewGroup) results.findViewById(android.R.id.content)).getChildAt(0);
		assertTrue(await(new Condition() {
			@Override
			public boolean holds() {
				return found.getAdapter().getCount() == 1;
			}
		}));
		found.performItemClick(null, 0, 0);
		Intent join = shadowOf(results).getNextStartedActivity();
		assertEquals(groupId, join.getStringExtra("groupid"));

		final JoinGroupActivity asking = Robolectric.buildActivity(JoinGroupActivity.class, join).setup().get();
		ViewGroup askForm = (ViewGroup) ((ViewGroup) asking.findViewById(android.R.id.content)).getChildAt(0);
		((EditText) askForm.getChildAt(1)).setText("I hike too");
		askForm.getChildAt(2).performClick();
		assertTrue(await(new Condition() {
			@Override
			public boolean holds() {
				return asking.isFinishing();
			}
		}));
		assertEquals(asking.getString(R.string.im_join_group_sent) + "|", toast());
	}

	@Test
	public void systemMessagesOpenFromTheMessagesTabAndTheDetailDeletesOne() throws Exception {
		XMPPConnection system = im.connect("901", "secret");
		Message notice = new Message(ALICE + "@" + ImServer.DOMAIN, Message.Type.chat);
		notice.setBody("Welcome aboard");
		system.sendPacket(notice);
		system.disconnect();
		tapRow(main, "901", "Welcome aboard");
		Intent open = awaitStarted(IMSysMessageListActivity.class);
		IMSysMessageListActivity notices = open(IMSysMessageListActivity.class, open);
		ListView shown = (ListView) ((ViewGroup) notices.findViewById(android.R.id.content)).getChildAt(0);
		assertEquals(1, shown.getAdapter().getCount());
		View row = shown.getAdapter().getView(0, null, shown);
		assertTrue(texts(row).contains("Welcome aboard"));

		row.performClick();
		Intent detail = shadowOf(notices).getNextStartedActivityForResult().intent;
		IMSysMessageDetailActivity reading = Robolectric.buildActivity(IMSysMessageDetailActivity.class, detail).setup().get();
		assertTrue(texts(reading.findViewById(android.R.id.content)).contains("Welcome aboard"));
		ViewGroup column = (ViewGroup) ((ViewGroup) reading.findViewById(android.R.id.content)).getChildAt(0);
		column.getChildAt(column.getChildCount() - 1).performClick();
		shadowOf(notices).receiveResult(detail, shadowOf(reading).getResultCode(), shadowOf(reading).getResultIntent());
		assertEquals(0, shown.getAdapter().getCount());
		assertEquals(0, IMDataDB.getInstance().getMsgCount("901"));
	}

	/** Taps the button with the given icon in the chat's more panel. */
	public static void tapMore(IMMessageListActivity chat, int icon) throws Exception {
		final ViewGroup more = (ViewGroup) chat.findViewById(R.id.im_message__more_layout);
		if (!more.isShown()) {
			chat.findViewById(R.id.im_message__more).performClick();
		}
		assertTrue(await(new Condition() {
			@Override
			public boolean holds() {
				return ((ViewPager) more.getChildAt(1)).getChildCount() > 0;
			}
		}));
		ViewPager pages = (ViewPager) more.getChildAt(1);
		for (int p = 0; p < pages.getChildCount(); p++) {
			AdapterView<?> page = (AdapterView<?>) pages.getChildAt(p);
			for (int i = 0; i < page.getAdapter().getCount(); i++) {
				if (page.getAdapter().getItemId(i) == icon) {
					page.performItemClick(null, i, icon);
					return;
				}
			}
		}
		throw new AssertionError("no such button");
	}

	@Test
	public void aPictureAVoiceNoteAndAFileReachTheOtherSideThroughTheFileServer() throws Exception {
		PacketCollector bobInbox = bob.createPacketCollector(new MessageTypeFilter(Message.Type.chat));
		File picture = new File(Environment.getExternalStorageDirectory(), "photo.png");
		FileOutputStream out = new FileOutputStream(picture);
		Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		File document = new File(Environment.getExternalStorageDirectory(), "notes.txt");
		Files.write(document.toPath(), "minutes of the meeting".getBytes("UTF-8"));

		IMMessageListActivity chat = chatWithBob();
		int stored = IMDataDB.getInstance().getMsgCount(BOB);
		// a picture picked in the album
		tapMore(chat, R.drawable.btn_im_image);
		Intent album = shadowOf(chat).getNextStartedActivityForResult().intent;
		ImageItem item = new ImageItem();
		item.imagePath = picture.getPath();
		SelectedImages.selectedMap.put(item.imagePath, item);
		shadowOf(chat).receiveResult(album, Activity.RESULT_OK, new Intent());
		Message got = (Message) bobInbox.nextResult(20000);
		assertTrue(got.getBody().contains("filetype=pic"));
		assertTrue(download(got.getBody()).length > 0);

		// a voice note: the record button is held down for over a second and let go on it
		chat.findViewById(R.id.im_message__change).performClick();
		final View record = chat.findViewById(R.id.im_message__button_record);
		assertTrue(await(new Condition() {
			@Override
			public boolean holds() {
				return record.isShown() && record.getWidth() > 0;
			}
		}));
		Rect on = new Rect();
		record.getGlobalVisibleRect(on);
		long t = SystemClock.uptimeMillis();
		record.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, on.exactCenterX(), on.exactCenterY(), 0));
		Thread.sleep(1100);
		record.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, on.exactCenterX(), on.exactCenterY(), 0));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
		got = (Message) bobInbox.nextResult(20000);
		assertTrue(got.getBody().contains("filetype=call"));
		assertTrue(download(got.getBody()).length > 1900);

		// a file chosen in the file list
		tapMore(chat, R.drawable.btn_im_file);
		Intent choose = shadowOf(chat).getNextStartedActivityForResult().intent;
		FileSelectActivity files = Robolectric.buildActivity(FileSelectActivity.class, choose).setup().get();
		ListView names = (ListView) ((ViewGroup) files.findViewById(android.R.id.content)).getChildAt(0);
		for (int i = 0; i < names.getAdapter().getCount(); i++) {
			if ("notes.txt".equals(names.getAdapter().getItem(i))) {
				names.performItemClick(null, i, i);
			}
		}
		assertTrue(files.isFinishing());
		shadowOf(chat).receiveResult(choose, shadowOf(files).getResultCode(), shadowOf(files).getResultIntent());
		got = (Message) bobInbox.nextResult(20000);
		assertTrue(got.getBody().contains("notes.txt"));
		assertEquals("minutes of the meeting", new String(download(got.getBody()), "UTF-8"));
		assertEquals(stored + 3, IMDataDB.getInstance().getMsgCount(BOB));
	}

	/** The bytes the file server holds for the file a message names (a picture's fileid, a file's url). */
	private static byte[] download(String body) throws Exception {
		java.util.regex.Matcher id = java.util.regex.Pattern.compile("\\|(fileid|url)=([^|]+)").matcher(body);
		assertTrue(id.find());
		HttpURLConnection http = (HttpURLConnection) new URL("http://files.example:8090/" + id.group(2)).openConnection();
		assertEquals(200, http.getResponseCode());
		InputStream in = http.getInputStream();
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		for (int n; (n = in.read(buffer)) > 0;) {
			bytes.write(buffer, 0, n);
		}
		in.close();
		return bytes.toByteArray();
	}
}
