package com.ralreno.oncon.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.ralreno.core.util.js.JSApi;
import com.ralreno.cqyd.R;
import com.ralreno.oncon.activity.enterprise.EnterpriseTest;
import com.ralreno.oncon.app.FieldTestSupport;
import com.ralreno.oncon.app.im.contact.ContactMsgCenterActivity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowEnvironment;

import server.ApiServer;
import unnamed.MyyuleApi;
import unnamed.DomainPage;
import unnamed.UserSession;

/**
 * Sharing a page: to a contact it goes to the contact chooser with what was typed, to the friend
 * circle it is posted, and an outside target answers that it failed.
 */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class ShareTest {
	private static final String ME = "13800000091";
	private Application app;
	private ApiServer server;
	private WebViewActivity page;

	@Before
	public void setUp() throws Exception {
		app = RuntimeEnvironment.getApplication();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		UserSession.getInstance().release();
		UserSession.getInstance().setUsername(ME);
		UserSession.getInstance().mobile = ME;
		server = FieldTestSupport.startServer(9091, 9102, 9110);
		page = Robolectric.buildActivity(WebViewActivity.class, new Intent(app, WebViewActivity.class)
				.putExtra("url", "about:blank")).setup().get();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/** The page asks to share itself; the target named by the string is tapped; the popup that follows. */
	private PopupWindow choose(int target) throws Exception {
		JSONObject share = new JSONObject().put("title", "Big news").put("desc", "Read it").put("source", "")
				.put("link", "http://news.example/a").put("img_url", "");
		JSApi bridge = (JSApi) shadowOf((WebView) page.findViewById(R.id.webview)).getJavascriptInterface("JSApi");
		bridge.deal(new JSONObject().put("__msg_type", "call").put("__callback_id", "1").put("func", "shareToFriend")
				.put("params", share).toString());
		shadowOf(Looper.getMainLooper()).idle();
		ListView targets = FieldTestSupport.first(shadowOf(app).getLatestPopupWindow().getContentView(), ListView.class);
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < targets.getAdapter().getCount(); i++) {
			names.add((String) targets.getAdapter().getItem(i));
		}
		int position = names.indexOf(page.getString(target));
		assertTrue(position >= 0);
		PopupWindow list = shadowOf(app).getLatestPopupWindow();
		targets.performItemClick(null, position, position);
		assertFalse(list.isShowing());
		return shadowOf(app).getLatestPopupWindow();
	}

	/** Taps the panel's confirm button: the last view showing its word (the text box may hold it too). */
	private void confirm(PopupWindow panel) {
		ArrayList<View> found = new ArrayList<View>();
		panel.getContentView().findViewsWithText(found, page.getString(R.string.confirm), View.FIND_VIEWS_WITH_TEXT);
		found.get(found.size() - 1).performClick();
	}


	@Test
	public void pageIsSharedToAContactAndTheCircleButNotOutside() throws Exception {
		PopupWindow panel = choose(R.string.share_oncon);
		FieldTestSupport.first(panel.getContentView(), EditText.class).setText("look at this");
		confirm(panel);
		Intent toContact = FieldTestSupport.awaitStarted(app, ContactMsgCenterActivity.class);
		assertNotNull(toContact);
		assertEquals("look at this", toContact.getStringExtra("share_text"));
		assertEquals("Big news", toContact.getStringExtra("title"));

		panel = choose(R.string.share_oncon_circle);
		FieldTestSupport.first(panel.getContentView(), EditText.class).setText("worth reading");
		confirm(panel);
		final MyyuleApi circle = new MyyuleApi(app, null);
		assertTrue(FieldTestSupport.await(new FieldTestSupport.Condition() {
			public boolean holds() {
				DomainPage mine = (DomainPage) circle.listMyFeeds(ME, "1", "", 10).getResult();
				return mine != null && mine.getDynamics().size() == 1;
			}
		}));
		DomainPage mine = (DomainPage) circle.listMyFeeds(ME, "1", "", 10).getResult();
		assertEquals("worth reading", mine.getDynamics().get(0).getDetail());
		assertEquals("http://news.example/a", mine.getDynamics().get(0).getSharePath());

		choose(R.string.share_sina);
		assertTrue(FieldTestSupport.await(new FieldTestSupport.Condition() {
			public boolean holds() {
				return app.getString(R.string.more_weibo_sharefail).equals(EnterpriseTest.latestToastText());
			}
		}));
	}
}
