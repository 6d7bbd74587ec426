package com.ralreno.business.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.ralreno.cqyd.R;
import com.ralreno.oncon.activity.BusiSquareActivity;
import com.ralreno.oncon.activity.FragmentMainActivity;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import server.ApiServer;
import unnamed.AddressBookApi;
import unnamed.CommentInfo;

/**
 * Business square: merchants are listed, one is opened, and a comment posted on it is listed again
 * when its comments are reopened.
 */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class BusinessSquareTest {
	private static final String ME = "13800000051";
	private Application app;
	private ApiServer server;

	@Before
	public void setUp() throws Exception {
		app = RuntimeEnvironment.getApplication();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		server = FieldTestSupport.startServer(443, 9088, 9091, 9102, 9110);
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/** Opens the merchant's comments and waits for the count listed (the list has a footer row). */
	private static MerchantCommentActivity comments(Intent open, final int count) throws Exception {
		final MerchantCommentActivity screen = Robolectric.buildActivity(MerchantCommentActivity.class, open).setup().get();
		FieldTestSupport.await(new FieldTestSupport.Condition() {
			public boolean holds() {
				return ((ListView) screen.findViewById(R.id.elastsv)).getAdapter().getCount() == count + 1;
			}
		});
		return screen;
	}

	@Test
	public void merchantIsListedOpenedAndCommentedOn() throws Exception {
		new AddressBookApi(app).createCompany("Tea House", "023", "", "png", "", "1", "13900000001", "", "");
		FragmentMainActivity tabs = FieldTestSupport.registerAndLogIn(app, server, ME);
		// the organisation tab's merchants page: its title button opens the business square
		tabs.findViewById(R.id.main_tab_org).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		View org = tabs.getSupportFragmentManager().findFragmentById(R.id.main_fragment_container).getView();
		org.findViewById(R.id.text2).performClick();
		org.findViewById(R.id.common_title_TV_right).performClick();
		final BusiSquareActivity square = Robolectric.buildActivity(BusiSquareActivity.class,
				FieldTestSupport.awaitStarted(app, BusiSquareActivity.class)).setup().get();
		assertTrue(FieldTestSupport.await(new FieldTestSupport.Condition() {
			public boolean holds() {
				return BusiSquareActivity.getBusiList(square).size() == 1;
			}
		}));
		// a search needs a keyword
		BusiSquareActivity.searchBusi(square);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(app.getString(R.string.search_key_not_null), EnterpriseTest.latestToastText());

		((ListView) square.findViewById(R.id.busi_listview)).performItemClick(null, 0, 0);
		Intent open = FieldTestSupport.awaitStarted(app, MerchantDetailsActivity.class);
		assertNotNull(open);
		final MerchantDetailsActivity details = Robolectric.buildActivity(MerchantDetailsActivity.class, open).setup().get();
		assertTrue(FieldTestSupport.await(new FieldTestSupport.Condition() {
			public boolean holds() {
				return "Tea House".equals(((TextView) details.findViewById(R.id.company_name)).getText().toString());
			}
		}));

		details.findViewById(R.id.enter_score_right_ll).performClick();
		Intent commentsOpen = FieldTestSupport.awaitStarted(app, MerchantCommentActivity.class);
		assertNotNull(commentsOpen);
		final MerchantCommentActivity screen = comments(commentsOpen, 0);
		screen.findViewById(R.id.comment_btn).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.comment_content_et)).setText("Great tea");
		((RatingBar) dialog.findViewById(R.id.comment_rating_rb)).setRating(4);
		dialog.findViewById(R.id.btn_confirm).performClick();
		assertTrue(FieldTestSupport.await(new FieldTestSupport.Condition() {
			public boolean holds() {
				ListView list = (ListView) screen.findViewById(R.id.elastsv);
				return list.getAdapter().getCount() > 0 && list.getAdapter().getItem(0) instanceof CommentInfo
						&& "Great tea".equals(((CommentInfo) list.getAdapter().getItem(0)).content);
			}
		}));

		ListView again = (ListView) comments(commentsOpen, 1).findViewById(R.id.elastsv);
		CommentInfo stored = (CommentInfo) again.getAdapter().getItem(0);
		assertEquals("Great tea", stored.content);
		assertEquals("4", stored.rating);
	}
}
