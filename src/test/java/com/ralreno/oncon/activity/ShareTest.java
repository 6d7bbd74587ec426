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
import android.provider.ContactsContract;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.ralreno.core.util.js.JSApi;
import com.ralreno.cqyd.R;
import com.ralreno.oncon.activity.enterprise.EnterpriseTest;
import com.ralreno.oncon.api.core.im.ImServer;
import com.ralreno.oncon.app.FieldTestSupport;
import com.ralreno.oncon.app.im.contact.ContactMsgCenterActivity;
import com.ralreno.oncon.widget.SearchBar;

import java.util.ArrayList;
import java.util.List;

import org.jivesoftware.smack.PacketCollector;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.filter.MessageTypeFilter;
import org.jivesoftware.smack.packet.Message;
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

/**
 * Sharing a page, after a login through the login screen: to the friend circle it is posted, an
 * outside target answers that it failed, and to a contact it goes through the contact chooser to
 * the one picked there over IM (prosody, see ImServer).
 */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class ShareTest {
	private static final String ME = "13800000091";
	private static final String BOB = "13900000002";
	private Application app;
	private ApiServer server;
	private WebViewActivity page;
	private ImServer im;

	@Before
	public void setUp() throws Exception {
		app = RuntimeEnvironment.getApplication();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		server = FieldTestSupport.startServer(9091, 9102, 9088, 9110);
		im = ImServer.start(ME, "secret", BOB, "secret");
		FieldTestSupport.register(app, server, ME);
		FieldTestSupport.logIn(app, im, ME);
		page = Robolectric.buildActivity(WebViewActivity.class, new Intent(app, WebViewActivity.class)
				.putExtra("url", "about:blank")).setup().get();
	}

	@After
	public void tearDown() throws Exception {
		server.stop();
		im.stop();
		// with the server gone the app's connection ends at once
		ImServer.releaseApp();
	}

	/** The page asks to share itself; the target named by the string is tapped; the popup that follows. */
	private PopupWindow choose(int target) throws Exception {
		JSONObject share = new JSONObject().put("title", "Big news").put("desc", "Read it").put("source", "")
				.put("link", "http://news.example/a").put("img_url", "http://news.example/a.png");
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
		PopupWindow panel = choose(R.string.share_oncon_circle);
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

		// to a contact: the chooser opens with the text, Bob is found by name, picked and gets it over IM
		Robolectric.setupContentProvider(PhoneContactsProvider.class, ContactsContract.AUTHORITY)
				.add("1", "Bob", BOB, "Bob");
		XMPPConnection bob = im.connect(BOB, "secret");
		PacketCollector bobInbox = bob.createPacketCollector(new MessageTypeFilter(Message.Type.chat));
		panel = choose(R.string.share_oncon);
		FieldTestSupport.first(panel.getContentView(), EditText.class).setText("look at this");
		confirm(panel);
		Intent toContact = FieldTestSupport.awaitStarted(app, ContactMsgCenterActivity.class);
		assertNotNull(toContact);
		assertEquals("look at this", toContact.getStringExtra("share_text"));
		final ContactMsgCenterActivity center = Robolectric.buildActivity(ContactMsgCenterActivity.class, toContact)
				.setup().get();
		ViewGroup column = (ViewGroup) ((ViewGroup) center.findViewById(android.R.id.content)).getChildAt(0);
		((SearchBar) column.getChildAt(1)).searchEdit.setText("Bob");
		center.startSearch();
		final ListView found = ContactMsgCenterActivity.getSearchListView(center);
		assertTrue(FieldTestSupport.await(new FieldTestSupport.Condition() {
			public boolean holds() {
				return found.getAdapter() != null && found.getAdapter().getCount() > 0;
			}
		}));
		found.getAdapter().getView(0, null, found).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		ContactMsgCenterActivity.getSelector(center).getOkButton().performClick();
		StringBuilder got = new StringBuilder();
		// the page's card and the text typed
		for (Message m; !(got.toString().contains("|||title=") && got.toString().contains("look at this"))
				&& (m = (Message) bobInbox.nextResult(20000)) != null;) {
			got.append(m.getBody()).append('\n');
		}
		bob.disconnect();
		assertTrue(got.toString(), got.toString().contains("|||title=Big news|||brief=Read it|||image_url=http://news.example/a.png|||detail_url=http://news.example/a|||"));
		assertTrue(got.toString(), got.toString().contains("look at this"));
		assertTrue(FieldTestSupport.await(new FieldTestSupport.Condition() {
			public boolean holds() {
				return center.isFinishing();
			}
		}));
	}
}
