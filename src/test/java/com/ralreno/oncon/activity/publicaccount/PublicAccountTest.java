package com.ralreno.oncon.activity.publicaccount;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ListView;

import com.ralreno.cqyd.R;
import com.ralreno.oncon.activity.FragmentMainActivity;
import com.ralreno.oncon.app.FieldTestSupport;
import com.ralreno.oncon.app.im.ui.IMMessageListActivity;
import com.ralreno.oncon.widget.IndicatorView;

import java.util.Arrays;
import java.util.Collections;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.util.ReflectionHelpers;

import server.ApiServer;
import unnamed.AllPublicAccountDao;
import unnamed.PublicAccount;
import unnamed.PublicAccountDao;

/**
 * Public accounts: one is searched for, followed, listed among mine, opened, and unfollowed.
 */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class PublicAccountTest {
	private static final String ME = "13800000041";
	private Application app;
	private ApiServer server;

	@Before
	public void setUp() throws Exception {
		app = RuntimeEnvironment.getApplication();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		server = FieldTestSupport.startServer(80, 9091, 9102, 9110);
		server.addPublicAccount("pa1", "City News", "news of the city", "1");
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/** Types the keywords in the sub-search screen and hands its result back to the search screen. */
	private void search(PublicAccountSearchActivity screen, String keywords) throws Exception {
		PublicAccountSearchActivity.getSearchBar(screen).searchEdit.requestFocus();
		Intent sub = FieldTestSupport.awaitStarted(app, PublicAccountSubSearchActivity.class);
		assertNotNull(sub);
		PublicAccountSubSearchActivity typing = Robolectric.buildActivity(PublicAccountSubSearchActivity.class, sub).setup().get();
		PublicAccountSubSearchActivity.getSearchBar(typing).searchInput.setText(keywords);
		PublicAccountSubSearchActivity.getSearchBar(typing).searchInput.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		assertTrue(typing.isFinishing());
		shadowOf(screen).receiveResult(sub, shadowOf(typing).getResultCode(), shadowOf(typing).getResultIntent());
	}

	/** The organisation tab's page; its floating menu's account icon opens my public accounts. */
	private MyPublicAccountListActivity openMine(FragmentMainActivity tabs) throws Exception {
		tabs.findViewById(R.id.main_tab_org).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Fragment org = tabs.getSupportFragmentManager().findFragmentById(R.id.main_fragment_container);
		((View) ReflectionHelpers.getField(org, "accountIcon")).performClick();
		return Robolectric.buildActivity(MyPublicAccountListActivity.class,
				FieldTestSupport.awaitStarted(app, MyPublicAccountListActivity.class)).setup().get();
	}

	@Test
	public void accountIsSearchedFollowedListedOpenedAndUnfollowed() throws Exception {
		FragmentMainActivity tabs = FieldTestSupport.registerAndLogIn(app, server, ME);
		// my public accounts, then all of them, then their search
		openMine(tabs).findViewById(R.id.common_title_TV_right).performClick();
		PublicAccountListActivity all = Robolectric.buildActivity(PublicAccountListActivity.class,
				FieldTestSupport.awaitStarted(app, PublicAccountListActivity.class)).setup().get();
		// the category's tab loads its accounts, which are stored under the category
		final IndicatorView categories = (IndicatorView) all.findViewById(R.id.indicator);
		assertTrue(FieldTestSupport.await(new FieldTestSupport.Condition() {
			public boolean holds() {
				return !categories.tabViews.isEmpty();
			}
		}));
		categories.tabViews.get(0).performClick();
		assertTrue(FieldTestSupport.await(new FieldTestSupport.Condition() {
			public boolean holds() {
				return new AllPublicAccountDao(ME).getByCategoryId("1").size() == 1;
			}
		}));
		all.findViewById(R.id.common_title_TV_right).performClick();
		final PublicAccountSearchActivity screen = Robolectric.buildActivity(PublicAccountSearchActivity.class,
				FieldTestSupport.awaitStarted(app, PublicAccountSearchActivity.class)).setup().get();
		// nothing matches: the list stays empty
		search(screen, "weather");
		assertTrue(FieldTestSupport.await(new FieldTestSupport.Condition() {
			public boolean holds() {
				return PublicAccountSearchActivity.getResults(screen) != null;
			}
		}));
		assertEquals(0, PublicAccountSearchActivity.getResults(screen).size());

		PublicAccountSearchActivity.setResults(screen, null);
		search(screen, "News");
		assertTrue(FieldTestSupport.await(new FieldTestSupport.Condition() {
			public boolean holds() {
				return PublicAccountSearchActivity.getResults(screen) != null
						&& PublicAccountSearchActivity.getResults(screen).size() == 1;
			}
		}));
		ListView list = PublicAccountSearchActivity.getResultList(screen);
		list.performItemClick(null, 0, 0);
		Intent unfollowed = FieldTestSupport.awaitStarted(app, PublicAccUnAttentionActivity.class);
		assertNotNull(unfollowed);
		assertEquals("City News", ((PublicAccount) unfollowed.getSerializableExtra("publicAccountData")).name);

		// follow
		PublicAccUnAttentionActivity follow = Robolectric.buildActivity(PublicAccUnAttentionActivity.class, unfollowed).setup().get();
		follow.findViewById(R.id.add_attention).performClick();
		Intent followed = FieldTestSupport.awaitStarted(app, PublicAccAttentionActivity.class);
		assertNotNull(followed);
		assertEquals(Arrays.asList("pa1"), server.subscriptions(ME));

		// mine, after the full sync that a long press on the organisation tab's refresh starts
		tabs.findViewById(R.id.main_tab_org).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		tabs.getSupportFragmentManager().findFragmentById(R.id.main_fragment_container).getView()
				.findViewById(R.id.common_title_TV_left).performLongClick();
		assertTrue(FieldTestSupport.await(new FieldTestSupport.Condition() {
			public boolean holds() {
				return new PublicAccountDao(ME).listPublicAccounts().size() == 1;
			}
		}));
		MyPublicAccountListActivity mine = openMine(tabs);
		assertEquals(android.view.View.GONE, mine.findViewById(R.id.no_data).getVisibility());

		// open it, then unfollow
		PublicAccAttentionActivity account = Robolectric.buildActivity(PublicAccAttentionActivity.class, followed).setup().get();
		account.findViewById(R.id.add_attention).performClick();
		Intent chat = FieldTestSupport.awaitStarted(app, IMMessageListActivity.class);
		assertEquals("pa1", chat.getStringExtra("data"));

		account.findViewById(R.id.cancle_attention).performClick();
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		final PublicAccAttentionActivity leaving = account;
		assertTrue(FieldTestSupport.await(new FieldTestSupport.Condition() {
			public boolean holds() {
				return leaving.isFinishing();
			}
		}));
		assertEquals(Collections.<String>emptyList(), server.subscriptions(ME));
	}
}
