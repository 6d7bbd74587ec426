package com.ralreno.oncon.activity.attention;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.ListView;

import com.ralreno.cqyd.R;
import com.ralreno.oncon.activity.AddContactActivity;
import com.ralreno.oncon.activity.FragmentMainActivity;
import com.ralreno.oncon.activity.PhoneContactsProvider;
import com.ralreno.oncon.activity.enterprise.EnterpriseTest;
import com.ralreno.oncon.app.FieldTestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.ConscryptMode;

import server.ApiServer;
import unnamed.AttentionBean;
import unnamed.ContactApi;

/**
 * Attention: of the phone's contacts, one with an account is followed (the other can only be
 * invited), and then listed among the people the user follows.
 */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class AttentionTest {
	static final String ME = "13800000080";
	static final String FRIEND = "13700000081";
	private Application app;
	private ApiServer server;
	private FragmentMainActivity main;

	@Before
	public void setUp() throws Exception {
		app = RuntimeEnvironment.getApplication();
		server = FieldTestSupport.startServer(9088, 9091, 9102, 9106, 9110);
		ContactApi api = new ContactApi(app);
		api.sendVerifyCode(FRIEND);
		api.registerByMobile(FRIEND, server.verifyCode(FRIEND));
		main = FieldTestSupport.registerAndLogIn(app, server, ME);
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/** The organisation tab's add button, then "from the phone's contacts"; the screen. */
	private AttentionPhoneActivity openPhoneContacts() throws Exception {
		main.findViewById(R.id.main_tab_org).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		main.findViewById(R.id.main_fragment_container).findViewById(R.id.common_title_TV_right).performClick();
		AddContactActivity add = Robolectric.buildActivity(AddContactActivity.class,
				FieldTestSupport.awaitStarted(app, AddContactActivity.class)).setup().get();
		add.findViewById(R.id.addbyContacts).performClick();
		return Robolectric.buildActivity(AttentionPhoneActivity.class,
				FieldTestSupport.awaitStarted(app, AttentionPhoneActivity.class)).setup().get();
	}

	@Test
	public void anEmptyPhoneBookEndsTheLoading() throws Exception {
		Robolectric.setupContentProvider(PhoneContactsProvider.class, ContactsContract.AUTHORITY);
		final AttentionPhoneActivity people = openPhoneContacts();
		assertTrue(FieldTestSupport.await(new FieldTestSupport.Condition() {
			public boolean holds() {
				return !people.progressDialog.isShowing();
			}
		}));
	}

	@Test
	public void phoneContactWithAnAccountIsFollowedAndListed() throws Exception {
		PhoneContactsProvider phone = Robolectric.setupContentProvider(PhoneContactsProvider.class, ContactsContract.AUTHORITY);
		phone.add("1", "Zhang San", FRIEND, "ZHANG SAN");
		phone.add("2", "Li Si", "13700000082", "LI SI");

		AttentionPhoneActivity people = openPhoneContacts();
		final ListView list = (ListView) people.findViewById(R.id.friend_list);
		assertTrue(FieldTestSupport.await(new FieldTestSupport.Condition() {
			public boolean holds() {
				return list.getAdapter().getCount() == 2;
			}
		}));
		// the registered contact comes first and can be followed; the other is invited
		View first = list.getAdapter().getView(0, null, list);
		View second = list.getAdapter().getView(1, null, list);
		assertEquals(View.VISIBLE, first.findViewById(R.id.addLayout).getVisibility());
		assertEquals(View.VISIBLE, second.findViewById(R.id.inviteLayout).getVisibility());
		assertEquals(View.GONE, second.findViewById(R.id.addLayout).getVisibility());

		first.findViewById(R.id.addLayout).performClick();
		final String followed = app.getString(R.string.attention_add_suc);
		assertTrue(FieldTestSupport.await(new FieldTestSupport.Condition() {
			public boolean holds() {
				return followed.equals(EnterpriseTest.latestToastText());
			}
		}));

		// the organisation tab lists no "my attention" row, so nothing in the app opens this screen
		MyAttentionActivity mine = Robolectric.buildActivity(MyAttentionActivity.class).setup().get();
		ListView mineList = (ListView) mine.findViewById(R.id.friend_list);
		assertEquals(1, mineList.getAdapter().getCount());
		assertEquals(FRIEND, ((AttentionBean) mineList.getAdapter().getItem(0)).getAttentionAccount());
	}
}
