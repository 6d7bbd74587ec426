package com.ralreno.oncon.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.provider.ContactsContract;
import android.widget.ListView;

import com.ralreno.cqyd.R;
import com.ralreno.oncon.app.FieldTestSupport;
import com.ralreno.oncon.widget.SearchBar;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.ConscryptMode;

import server.ApiServer;

import unnamed.ContactAlias;

/**
 * The phone's contacts, from the organisation tab's "friends": listed, searched by name, number and
 * pinyin initial, and opened.
 */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class ContactListTest {
	private Application app;
	private ApiServer server;

	@Before
	public void setUp() throws Exception {
		app = RuntimeEnvironment.getApplication();
		server = FieldTestSupport.startServer(9091, 9102, 9106, 9110);
	}

	@After
	public void tearDown() {
		server.stop();
	}

	private static boolean awaitCount(final ListView list, final int count) throws Exception {
		return FieldTestSupport.await(new FieldTestSupport.Condition() {
			public boolean holds() {
				return list.getAdapter().getCount() == count;
			}
		});
	}

	/** Opens the phone contacts (Friends) from the organisation tab's list. */
	private FriendActivity openFriends(FragmentMainActivity main) throws Exception {
		main.findViewById(R.id.main_tab_org).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		ListView rows = (ListView) main.findViewById(R.id.org_listview);
		for (int i = 0; i < rows.getAdapter().getCount(); i++) {
			Object item = rows.getAdapter().getItem(i);
			if (item instanceof String[] && app.getString(R.string.friend).equals(((String[]) item)[0])) {
				rows.performItemClick(null, i, i);
			}
		}
		return Robolectric.buildActivity(FriendActivity.class, FieldTestSupport.awaitStarted(app, FriendActivity.class))
				.setup().get();
	}

	private static String nameAt(ListView list, int position) {
		return ((ContactAlias) list.getAdapter().getItem(position)).name;
	}

	@Test
	public void phoneContactsAreListedSearchedAndOpened() throws Exception {
		FragmentMainActivity main = FieldTestSupport.registerAndLogIn(app, server, "13800000040");
		PhoneContactsProvider phone = Robolectric.setupContentProvider(PhoneContactsProvider.class, ContactsContract.AUTHORITY);
		phone.add("1", "\u674e\u96f7", "138 0000 0041", "LI \u674e LEI \u96f7");
		phone.add("2", "Han Meimei", "139-0000-0042", "HAN MEIMEI");
		phone.add("3", "Zhang San", "13700000043", "ZHANG SAN");

		FriendActivity screen = openFriends(main);
		ListView list = (ListView) screen.findViewById(R.id.friend_list);
		assertTrue(awaitCount(list, 3));
		// in the order of their pinyin
		assertEquals("Han Meimei", nameAt(list, 0));
		assertEquals("\u674e\u96f7", nameAt(list, 1));
		assertEquals("Zhang San", nameAt(list, 2));

		SearchBar search = (SearchBar) screen.findViewById(R.id.search_bar);
		// "l" is the initial of the pinyin of the Chinese name only
		search.searchEdit.setText("l");
		assertTrue(awaitCount(list, 1));
		assertEquals("\u674e\u96f7", nameAt(list, 0));
		// a number matches without its separators
		search.searchEdit.setText("00000042");
		assertTrue(awaitCount(list, 1));
		assertEquals("Han Meimei", nameAt(list, 0));
		search.searchEdit.setText("");
		assertTrue(awaitCount(list, 3));

		list.performItemClick(null, 2, 2);
		Intent detail = shadowOf(screen).getNextStartedActivity();
		assertEquals(FriendDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("13700000043", detail.getStringExtra("mobile"));
	}

	@Test
	public void aNameWithAnApostropheIsFound() throws Exception {
		FragmentMainActivity main = FieldTestSupport.registerAndLogIn(app, server, "13800000044");
		PhoneContactsProvider phone = Robolectric.setupContentProvider(PhoneContactsProvider.class, ContactsContract.AUTHORITY);
		phone.add("1", "Dan O'Brien", "13700000045", "DAN O'BRIEN");
		phone.add("2", "Zhang San", "13700000046", "ZHANG SAN");

		FriendActivity screen = openFriends(main);
		ListView list = (ListView) screen.findViewById(R.id.friend_list);
		assertTrue(awaitCount(list, 2));
		((SearchBar) screen.findViewById(R.id.search_bar)).searchEdit.setText("O'Brien");
		assertTrue(awaitCount(list, 1));
		assertEquals("Dan O'Brien", nameAt(list, 0));
	}
}
