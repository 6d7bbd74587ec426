package com.ralreno.oncon.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Organization;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.ralreno.cqyd.R;
import com.ralreno.oncon.api.SIXmppMessage;
import com.ralreno.oncon.api.SIXmppThreadInfo;
import com.ralreno.oncon.api.core.im.ImServer;
import com.ralreno.oncon.api.core.im.data.IMDataDB;
import com.ralreno.oncon.app.FieldTestSupport;
import com.ralreno.oncon.service.SyncPersonalContactService;
import com.ralreno.oncon.widget.EditableSpinner;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.Executors;

import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.packet.Message;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import server.ApiServer;
import unnamed.AccountMeta;
import unnamed.ContactRecord2;
import unnamed.Conversation;
import unnamed.ImApiClient;
import unnamed.SessionManager;
import unnamed.UserSession;

/**
 * Account and settings screens, each reached through the app's own navigation from the main
 * tabs after a login on the API stand-in: tabs, password change and recovery, nickname and
 * profile, do-not-disturb and offline notices, about with the update check, and logout.
 */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class AccountSettingsTest {
	private static final String MOBILE = "13800000021";
	private Application app;
	private ApiServer server;

	@Before
	public void setUp() throws Exception {
		app = RuntimeEnvironment.getApplication();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// statics outlive a test's application; a new process starts without them
		UserSession.getInstance().release();
		if (SessionManager.isInstantiated()) {
			SessionManager.getInstance().release();
		}
		IMDataDB.getInstance().close();
		// each login queues a task that waits 10 s to start the service; earlier tests' would hold up this one's
		ShadowPausedAsyncTask.overrideExecutor(Executors.newCachedThreadPool());
		server = FieldTestSupport.startServer(8090, 9082, 9088, 9091, 9102, 9106, 9108, 9110);
		FieldTestSupport.register(app, server, MOBILE);
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/** The latest toast's text, a plain one's or that of the app's result toast view. */
	private static String latestToast() {
		Toast toast = ShadowToast.getLatestToast();
		if (toast != null && toast.getView() != null && toast.getView().findViewById(R.id.group_op_result_text) != null) {
			return ((TextView) toast.getView().findViewById(R.id.group_op_result_text)).getText().toString();
		}
		return ShadowToast.getTextOfLatestToast();
	}

	/** Runs the main looper until the latest toast reads text, or 20 s pass. */
	private static void awaitToast(final String text) throws Exception {
		FieldTestSupport.await(new FieldTestSupport.Condition() {
			@Override
			public boolean holds() {
				return text.equals(latestToast());
			}
		});
		assertEquals(text, latestToast());
	}

	/** Runs the main looper until the server's account holds value in field, or 20 s pass. */
	private void awaitAccount(final String username, final String field, final String value) throws Exception {
		FieldTestSupport.await(new FieldTestSupport.Condition() {
			@Override
			public boolean holds() {
				return value.equals(server.accountField(username, field));
			}
		});
		assertEquals(value, server.accountField(username, field));
	}

	/** Runs the main looper until a dialog shows message, or 20 s pass. */
	private static void awaitDialog(final String message) throws Exception {
		assertTrue(message, FieldTestSupport.await(new FieldTestSupport.Condition() {
			@Override
			public boolean holds() {
				AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
				return dialog != null && dialog.isShowing() && message.equals(String.valueOf(shadowOf(dialog).getMessage()));
			}
		}));
	}

	/** Runs the main looper until the view shows text or is selected (the server's answer came), or 20 s pass. */
	private static void awaitShown(final View view, final String text) throws Exception {
		assertTrue(FieldTestSupport.await(new FieldTestSupport.Condition() {
			@Override
			public boolean holds() {
				return text == null ? view.isSelected() : text.equals(((TextView) view).getText().toString());
			}
		}));
	}

	/** Clicks the latest dialog's button. */
	private static void clickDialog(int button) {
		ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Opens the screen that the last click started. */
	private <T extends android.app.Activity> T open(Class<T> screen) throws Exception {
		Intent intent = FieldTestSupport.awaitStarted(app, screen);
		assertNotNull(screen.getSimpleName() + " not started", intent);
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	/** Logs in from the login screen and opens the main tabs it leads to. */
	private FragmentMainActivity logIn() throws Exception {
		return FieldTestSupport.logIn(app, null, MOBILE);
	}

	/** The main tabs' "me" tab, then its settings row. */
	private SettingActivity openSettings() throws Exception {
		return openSettings(logIn());
	}

	private SettingActivity openSettings(FragmentMainActivity main) throws Exception {
		main.findViewById(R.id.main_tab_me).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		main.findViewById(R.id.more_setting).performClick();
		return open(SettingActivity.class);
	}

	private static void set(android.app.Activity screen, int id, String text) {
		((EditText) screen.findViewById(id)).setText(text);
	}

	@Test
	public void mainTabsSwitch() throws Exception {
		FragmentMainActivity main = logIn();
		assertEquals(1, main.getCurrentTab());
		int[] tabs = { R.id.main_tab_org, R.id.main_tab_msg, R.id.main_tab_app, R.id.main_tab_me };
		for (int i : new int[] { 0, 2, 3, 1 }) {
			main.findViewById(tabs[i]).performClick();
			shadowOf(Looper.getMainLooper()).idle();
			assertEquals(i, main.getCurrentTab());
			assertTrue(main.findViewById(tabs[i]).isSelected());
		}
		// a tab shown before shows its page again
		main.findViewById(R.id.main_tab_me).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(main.findViewById(R.id.more_personInfo).isShown());
	}

	@Test
	public void passwordIsChangedInSettingsOnceConfirmed() throws Exception {
		SettingActivity settings = openSettings();
		settings.findViewById(R.id.setting_updpwd).performClick();
		UpdPasswordActivity upd = open(UpdPasswordActivity.class);
		set(upd, R.id.updpwd_ET_oldpwd, "secret");
		set(upd, R.id.updpwd_ET_newpwd, "secret2");
		set(upd, R.id.updpwd_ET_confirmpwd, "secret3");
		upd.findViewById(R.id.common_title_TV_right).performClick();
		awaitToast(app.getString(R.string.newpwd_confirmpwd_noequal));
		assertEquals("secret", server.accountField(MOBILE, "password"));

		set(upd, R.id.updpwd_ET_confirmpwd, "secret2");
		upd.findViewById(R.id.common_title_TV_right).performClick();
		awaitAccount(MOBILE, "password", "secret2");
	}

	@Test
	public void newAccountRegistersWithTheCodeSentToItsMobileAndReachesTheMainTabs() throws Exception {
		String mobile = "13800000031";
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		login.findViewById(R.id.login_Btn_register).performClick();
		RegisterActivity1 step1 = open(RegisterActivity1.class);
		step1.findViewById(R.id.common_title_TV_right).performClick();
		awaitToast(app.getString(R.string.find_pwd_numberempty));
		set(step1, R.id.mobile_ET, mobile);
		step1.findViewById(R.id.common_title_TV_right).performClick();
		clickDialog(AlertDialog.BUTTON_POSITIVE);

		RegisterActivity2 step2 = open(RegisterActivity2.class);
		String code = server.verifyCode(mobile);
		set(step2, R.id.register2_code_ET, code.equals("123456") ? "654321" : "123456");
		step2.findViewById(R.id.register2_next_BT).performClick();
		awaitToast("wrong verify code");
		set(step2, R.id.register2_code_ET, code);
		step2.findViewById(R.id.register2_next_BT).performClick();
		awaitDialog(app.getString(R.string.register2_set_password));
		clickDialog(AlertDialog.BUTTON_POSITIVE);

		RegisterActivity3 step3 = open(RegisterActivity3.class);
		set(step3, R.id.nickname_ET, "Trinity");
		set(step3, R.id.password_ET, "secret");
		step3.findViewById(R.id.common_title_TV_right).performClick();
		awaitAccount(mobile, "password", "secret");
		awaitAccount(mobile, "nickname", "Trinity");

		RegisterActivity4 step4 = open(RegisterActivity4.class);
		step4.findViewById(R.id.common_title_TV_right).performClick();
		clickDialog(AlertDialog.BUTTON_POSITIVE);
		assertNotNull(FieldTestSupport.awaitStarted(app, FragmentMainActivity.class));
		assertTrue(step4.isFinishing());
	}

	@Test
	public void enterpriseInfoOpensFromTheOrganisationTab() throws Exception {
		FragmentMainActivity main = logIn();
		main.findViewById(R.id.main_tab_org).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		ListView list = (ListView) main.findViewById(R.id.org_listview);
		int team = -1;
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			Object item = list.getAdapter().getItem(i);
			if (item instanceof AccountMeta && "3".equals(((AccountMeta) item).status)) {
				team = i;
			}
		}
		assertTrue(team >= 0);
		list.performItemClick(null, team, team);
		RegisterEnterpriseInfoActivity info = open(RegisterEnterpriseInfoActivity.class);
		final WebView page = (WebView) info.findViewById(R.id.ad_wv);
		FieldTestSupport.await(new FieldTestSupport.Condition() {
			@Override
			public boolean holds() {
				return shadowOf(page).getLastLoadedUrl() != null;
			}
		});
		assertEquals("http://www.vendor.example/pages/myteam.html", shadowOf(page).getLastLoadedUrl());
		info.findViewById(R.id.register_enter_info_btn).performClick();
		assertNotNull(FieldTestSupport.awaitStarted(app, SecretActivity.class));
	}

	@Test
	public void boundMobileIsChangedWithTheCodeSentToTheNewNumber() throws Exception {
		SettingActivity settings = openSettings();
		settings.findViewById(R.id.setting_account_safe).performClick();
		open(AccountAndSafeActivity.class).findViewById(R.id.setting_bind_mobile).performClick();
		open(ModifyBindMobileActivity.class).findViewById(R.id.change_mobile).performClick();
		RegisterActivity1 step1 = open(RegisterActivity1.class);
		set(step1, R.id.mobile_ET, "13800000022");
		step1.findViewById(R.id.common_title_TV_right).performClick();
		clickDialog(AlertDialog.BUTTON_POSITIVE);

		RegisterActivity2 step2 = open(RegisterActivity2.class);
		step2.findViewById(R.id.register2_next_BT).performClick();
		awaitToast(app.getString(R.string.register2_code_empty));
		set(step2, R.id.register2_code_ET, server.verifyCode("13800000022"));
		step2.findViewById(R.id.register2_next_BT).performClick();
		awaitToast(app.getString(R.string.mobile_bindandupdate_2));
		assertEquals("13800000022", server.accountField(MOBILE, "mobile"));
		assertTrue(step2.isFinishing());
	}

	@Test
	public void lostPasswordIsReplacedWithTheCodeSentToTheMobile() throws Exception {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		login.findViewById(R.id.login_TV_Btn_findpwd).performClick();
		FindPasswordActivity find = open(FindPasswordActivity.class);
		set(find, R.id.findpwd_account_ET, MOBILE);
		find.findViewById(R.id.findpwd_sendcode_BT).performClick();
		FieldTestSupport.await(new FieldTestSupport.Condition() {
			@Override
			public boolean holds() {
				return server.verifyCode(MOBILE) != null;
			}
		});
		String code = server.verifyCode(MOBILE);
		assertNotNull(code);

		set(find, R.id.findpwd_code_ET, code.equals("123456") ? "654321" : "123456");
		find.findViewById(R.id.findpwd_submit_BT).performClick();
		awaitToast(app.getString(R.string.fail));
		assertEquals("secret", server.accountField(MOBILE, "password"));

		set(find, R.id.findpwd_code_ET, code);
		find.findViewById(R.id.findpwd_submit_BT).performClick();
		awaitToast(app.getString(R.string.findpwd_sent));
		String sent = server.accountField(MOBILE, "password");
		assertNotEquals("secret", sent);
		login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		((EditableSpinner) login.findViewById(R.id.login_ES_username)).setInputText(MOBILE);
		((EditText) login.findViewById(R.id.login_ET_password)).setText(sent);
		login.findViewById(R.id.login_TV_Btn_login).performClick();
		open(FragmentMainActivity.class);
	}

	@Test
	public void nicknameAndProfileAreChangedFromTheMeTab() throws Exception {
		FragmentMainActivity main = logIn();
		main.findViewById(R.id.main_tab_me).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		main.findViewById(R.id.more_personInfo).performClick();
		SelfInfoActivity self = open(SelfInfoActivity.class);

		self.findViewById(R.id.selfinfo_sex_TV).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		awaitShown(self.findViewById(R.id.selfinfo_sex_TV), app.getString(R.string.selfinfo_sex) + app.getString(R.string.selfinfo_female));

		self.findViewById(R.id.selfinfo_name_TV).performClick();
		MngSelfInfoActivity mng = open(MngSelfInfoActivity.class);
		mng.findViewById(R.id.mng_selfinfo_TV_modifynick).performClick();
		ModifyNickActivity nick = open(ModifyNickActivity.class);
		nick.findViewById(R.id.common_title_TV_right).performClick();
		awaitToast(app.getString(R.string.my_modifynick_fail_null));
		set(nick, R.id.modifynick_ET_nick, "Neo");
		nick.findViewById(R.id.common_title_TV_right).performClick();
		awaitToast(app.getString(R.string.my_modifynick_success));
		awaitAccount(MOBILE, "nickname", "Neo");
		assertTrue(nick.isFinishing());
		// back on the main tabs' "me" tab
		assertEquals(3, open(FragmentMainActivity.class).getCurrentTab());
	}

	@Test
	public void doNotDisturbAndOfflineNoticesAreKeptAfterReopening() throws Exception {
		SettingActivity settings = openSettings();
		settings.findViewById(R.id.setting_disturb).performClick();
		DisturbOpenOrCloseSetActivity disturb = open(DisturbOpenOrCloseSetActivity.class);
		assertFalse(disturb.findViewById(R.id.disturb_openclose).isSelected());
		disturb.findViewById(R.id.disturb_openclose).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		settings.findViewById(R.id.setting_disturb).performClick();
		disturb = open(DisturbOpenOrCloseSetActivity.class);
		assertTrue(disturb.findViewById(R.id.disturb_openclose).isSelected());

		settings.findViewById(R.id.setting_offmsg).performClick();
		OffMsgNoticeActivity notice = open(OffMsgNoticeActivity.class);
		notice.findViewById(R.id.togglebutton_smsmsgnotice).performClick();
		awaitShown(notice.findViewById(R.id.togglebutton_smsmsgnotice), null);
		settings.findViewById(R.id.setting_offmsg).performClick();
		notice = open(OffMsgNoticeActivity.class);
		awaitShown(notice.findViewById(R.id.togglebutton_smsmsgnotice), null);
		assertFalse(notice.findViewById(R.id.togglebutton_emailmsgnotice).isSelected());
	}

	/** Sets the time that the latest time picker shows and confirms it. */
	private static void pickTime(String time) {
		TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
		picker.updateTime(Integer.parseInt(time.substring(0, 2)), Integer.parseInt(time.substring(3)));
		picker.getButton(TimePickerDialog.BUTTON_POSITIVE).performClick();
	}

	@Test
	public void messageInsideDoNotDisturbHoursMakesNoSound() throws Exception {
		String other = "13800000024";
		ImServer im = ImServer.start(MOBILE, "secret", other, "secret");
		XMPPConnection sender = null;
		try {
			SettingActivity settings = openSettings(FieldTestSupport.logIn(app, im, MOBILE));
			settings.findViewById(R.id.setting_disturb).performClick();
			DisturbOpenOrCloseSetActivity disturb = open(DisturbOpenOrCloseSetActivity.class);
			disturb.findViewById(R.id.disturb_openclose).performClick();
			shadowOf(Looper.getMainLooper()).idle();
			SimpleDateFormat hours = new SimpleDateFormat("HH:mm", Locale.US);
			long hour = 60 * 60 * 1000L;
			disturb.findViewById(R.id.start_time_rl).performClick();
			pickTime(hours.format(new Date(System.currentTimeMillis() - hour)));
			disturb.findViewById(R.id.end_time_rl).performClick();
			pickTime(hours.format(new Date(System.currentTimeMillis() + hour)));

			sender = im.connect(other, "secret");
			final NotificationManager notices = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
			for (int count : new int[] { 1, 2 }) {
				if (count == 2) {
					// the hours now ended half an hour ago: the next message is outside them
					disturb.findViewById(R.id.end_time_rl).performClick();
					pickTime(hours.format(new Date(System.currentTimeMillis() - hour / 2)));
				}
				final Notification before = shadowOf(notices).getNotification(1001);
				Message text = new Message(MOBILE + "@" + ImServer.DOMAIN, Message.Type.chat);
				text.setBody("hello " + count);
				sender.sendPacket(text);
				assertTrue(FieldTestSupport.await(new FieldTestSupport.Condition() {
					@Override
					public boolean holds() {
						Notification shown = shadowOf(notices).getNotification(1001);
						return shown != null && (before == null || shown.number > before.number);
					}
				}));
				// inside the hours no sound; outside them a sound
				assertEquals(count == 2, (shadowOf(notices).getNotification(1001).defaults & Notification.DEFAULT_SOUND) != 0);
			}
		} finally {
			if (sender != null) {
				sender.disconnect();
			}
			ImServer.releaseApp();
			im.stop();
		}
	}

	@Test
	public void storageScreenShowsTheContactBackupTheServerHolds() throws Exception {
		// a phone contact backed up as the contact sync sends it
		ContactRecord2 contact = new ContactRecord2();
		contact.uuid = "phone*1";
		contact.name = "Zhang San";
		contact.mphone1 = "13700000081";
		contact.op = "a";
		ImApiClient.syncPut(MOBILE, "secret", "phone", "0", "0", new ArrayList<ContactRecord2>(Arrays.asList(contact)));
		SettingActivity settings = openSettings();
		// the cloud settings ask for the storage figures as they open
		settings.findViewById(R.id.setting_cloud_name).performClick();
		PersonalContactSettingActivity cloud = open(PersonalContactSettingActivity.class);
		final TextView free = (TextView) cloud.findViewById(R.id.entEmptyStorTV);
		assertTrue(FieldTestSupport.await(new FieldTestSupport.Condition() {
			@Override
			public boolean holds() {
				return "1024M".equals(free.getText().toString());
			}
		}));
		cloud.findViewById(R.id.storageBakupRL).performClick();
		StorageAndBakupActivity storage = open(StorageAndBakupActivity.class);
		assertEquals("1G", ((TextView) storage.findViewById(R.id.entTotalStorTV)).getText().toString());
		LinearLayout backups = (LinearLayout) storage.findViewById(R.id.storageLL);
		assertEquals(1, backups.getChildCount());
		assertEquals("contacts", ((TextView) backups.getChildAt(0).findViewById(R.id.nameTV)).getText().toString());
		assertEquals("1K", ((TextView) backups.getChildAt(0).findViewById(R.id.storageTV)).getText().toString());
	}

	@Test
	public void contactSyncPutsABackedUpDepartmentInThePhoneContactsDepartment() throws Exception {
		final PhoneContactsProvider phone = Robolectric.setupContentProvider(PhoneContactsProvider.class, ContactsContract.AUTHORITY);
		// a contact that another phone backed up, with its company and department
		ContactRecord2 contact = new ContactRecord2();
		contact.uuid = "other*1";
		contact.name = "Li Si";
		contact.company = "Acme";
		contact.department = "Sales";
		contact.op = "a";
		ImApiClient.syncPut(MOBILE, "secret", "other", "0", "0", new ArrayList<ContactRecord2>(Arrays.asList(contact)));
		openSettings().findViewById(R.id.setting_cloud_name).performClick();
		open(PersonalContactSettingActivity.class).findViewById(R.id.togglebutton_syncpcontact).performClick();
		clickDialog(AlertDialog.BUTTON_POSITIVE);
		Robolectric.buildService(SyncPersonalContactService.class, OrganizationTest.awaitService(app, SyncPersonalContactService.class)).create().startCommand(0, 1);
		assertTrue(FieldTestSupport.await(new FieldTestSupport.Condition() {
			@Override
			public boolean holds() {
				return !phone.organizations.isEmpty();
			}
		}));
		assertEquals("Sales", phone.organizations.get(0).getAsString(Organization.DEPARTMENT));
		assertNull(phone.organizations.get(0).getAsString(Organization.TITLE));
	}

	private static SIXmppMessage message(String id, long time) {
		SIXmppMessage m = new SIXmppMessage();
		m.id = id;
		m.from = "bob";
		m.to = "me";
		m.time = time;
		m.textContent = "hi";
		m.sourceType = SIXmppMessage.SourceType.RECEIVE_MESSAGE;
		return m;
	}

	@Test
	public void chatHistoryIsTrimmedThenClearedFromTheCloudSettings() throws Exception {
		SettingActivity settings = openSettings();
		long day = 24L * 60 * 60 * 1000;
		// the IM core opens the user's history at its login; no IM server runs here
		IMDataDB.getInstance().init(app, UserSession.getInstance().username);
		IMDataDB.getInstance().insertMessage("bob", "bob", message("old", System.currentTimeMillis() - 100 * day), SIXmppThreadInfo.Type.P2P);
		IMDataDB.getInstance().insertMessage("bob", "bob", message("new", System.currentTimeMillis()), SIXmppThreadInfo.Type.P2P);
		assertEquals(2, SessionManager.getInstance().getAllThreadsMessageCount());
		settings.findViewById(R.id.setting_cloud_name).performClick();
		PersonalContactSettingActivity cloud = open(PersonalContactSettingActivity.class);
		cloud.findViewById(R.id.storageBakupRL).performClick();
		StorageAndBakupActivity storage = open(StorageAndBakupActivity.class);
		assertTrue(((TextView) storage.findViewById(R.id.entTotalStorTV)).getText().toString().endsWith("G"));

		cloud.findViewById(R.id.retain_message).performClick();
		RetainMsgActivity retain = open(RetainMsgActivity.class);
		// keeping 90 days drops only the older message
		retain.findViewById(R.id.retain_one_LL).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView().performClick();
		awaitToast(app.getString(R.string.delete_success));
		assertEquals(1, SessionManager.getInstance().getAllThreadsMessageCount());
		assertEquals("1", UserSession.getInstance().getRetainMode());

		ShadowToast.reset();
		retain.findViewById(R.id.retain_clear_BT).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView().performClick();
		awaitToast(app.getString(R.string.delete_success));
		assertEquals(0, SessionManager.getInstance().getAllThreadsMessageCount());
	}

	/** Whether the messages tab's list has a row for the chat. */
	private static boolean lists(ListView chats, String chat) {
		for (int i = 0; chats.getAdapter() != null && i < chats.getAdapter().getCount(); i++) {
			Object item = chats.getAdapter().getItem(i);
			if (item instanceof Conversation && chat.equals(((Conversation) item).getId())) {
				return true;
			}
		}
		return false;
	}

	@Test
	public void aChatWhoseMessagesAreAllTrimmedLeavesTheMessagesTab() throws Exception {
		logIn();
		// a month-old chat kept on the phone, then the app started again
		IMDataDB.getInstance().init(app, UserSession.getInstance().username);
		IMDataDB.getInstance().insertMessage("bob", "bob", message("old", System.currentTimeMillis() - 30 * 24L * 60 * 60 * 1000), SIXmppThreadInfo.Type.P2P);
		FragmentMainActivity main = logIn();
		final ListView chats = (ListView) main.findViewById(R.id.main_msg_container).findViewById(R.id.im_thread_list_DLL);
		assertTrue(FieldTestSupport.await(new FieldTestSupport.Condition() {
			@Override
			public boolean holds() {
				return lists(chats, "bob");
			}
		}));
		openSettings(main).findViewById(R.id.setting_cloud_name).performClick();
		open(PersonalContactSettingActivity.class).findViewById(R.id.retain_message).performClick();
		// keeping a week deletes the chat's one message, and the chat goes from the tab
		open(RetainMsgActivity.class).findViewById(R.id.retain_three_LL).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView().performClick();
		awaitToast(app.getString(R.string.delete_success));
		assertEquals(0, SessionManager.getInstance().getAllThreadsMessageCount());
		assertTrue(FieldTestSupport.await(new FieldTestSupport.Condition() {
			@Override
			public boolean holds() {
				return !lists(chats, "bob");
			}
		}));
	}

	@Test
	public void aboutChecksForANewerVersion() throws Exception {
		SettingActivity settings = openSettings();
		settings.findViewById(R.id.setting_about).performClick();
		AboutActivity about = open(AboutActivity.class);
		about.findViewById(R.id.checkVersion).performClick();
		awaitToast(app.getString(R.string.update_noupdate));

		server.publishVersion("1.0.10", "fixes");
		about.findViewById(R.id.checkVersion).performClick();
		awaitDialog("fixes");

		about.findViewById(R.id.help).performClick();
		assertNotNull(FieldTestSupport.awaitStarted(app, HelpActivity.class));
	}

	@Test
	public void mainTabsCheckAgainForANewerVersion() throws Exception {
		logIn();
		// the login screen's check found none; two minutes on, the main tabs check again and,
		// in the foreground, download the newer version (which the stand-in does not hold)
		server.publishVersion("1.0.10", "fixes");
		shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMinutes(2));
		awaitToast(app.getString(R.string.update_failed));
	}

	@Test
	public void logoutReturnsToLogin() throws Exception {
		SettingActivity settings = openSettings();
		settings.findViewById(R.id.setting_exit_btn).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		shadowOf(Looper.getMainLooper()).idle();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		assertNotNull(FieldTestSupport.awaitStarted(app, LoginActivity.class));
		// the number stays for the login screen, after a restart too; the password and session go
		UserSession.getInstance().release();
		assertEquals(MOBILE, UserSession.getInstance().username);
		assertEquals("", UserSession.getInstance().password);
		assertEquals("", UserSession.getInstance().sessionId);
	}
}
