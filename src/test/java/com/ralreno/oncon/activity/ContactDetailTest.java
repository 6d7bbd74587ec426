package com.ralreno.oncon.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.widget.ImageView;
import android.widget.ListView;

import com.ralreno.cqyd.R;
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
import org.robolectric.shadows.ShadowEnvironment;

import server.ApiServer;
import unnamed.ImApiClient;
import unnamed.TopContact;
import unnamed.TopContactDao;

/**
 * A colleague's detail, opened from the organisation tab: call, message and invite open the right
 * screens, and the contact is pinned as a top contact, listed among them, then unpinned.
 */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class ContactDetailTest {
	static final String ME = "13800000050";
	static final String OTHER = "13700000051";
	private Application app;
	private ApiServer server;
	private FragmentMainActivity main;

	@Before
	public void setUp() throws Exception {
		app = RuntimeEnvironment.getApplication();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		server = FieldTestSupport.startServer(443, 9088, 9091, 9102, 9106, 9110);
		main = FieldTestSupport.registerAndLogIn(app, server, ME);
	}

	@After
	public void tearDown() {
		server.stop();
	}

	private static boolean awaitToast(final String text) throws Exception {
		return FieldTestSupport.await(new FieldTestSupport.Condition() {
			public boolean holds() {
				return text.equals(EnterpriseTest.latestToastText());
			}
		});
	}

	private static boolean awaitIcon(final ImageView view, final int icon) throws Exception {
		return FieldTestSupport.await(new FieldTestSupport.Condition() {
			public boolean holds() {
				return shadowOf(view.getDrawable()).getCreatedFromResId() == icon;
			}
		});
	}

	@Test
	public void contactIsCalledMessagedInvitedThenPinnedAndUnpinned() throws Exception {
		ContactDetailActivity detail = OrganizationTest.openMember(app, main, ME, "Zhang San", OTHER);
		ImageView pin = (ImageView) detail.findViewById(R.id.per_detail_add_Top_contact);
		// the server says the contact is not pinned yet
		assertTrue(awaitIcon(pin, R.drawable.contact_add));

		detail.findViewById(R.id.detail_dial_mobile).performClick();
		Intent dial = shadowOf(detail).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:" + OTHER, dial.getDataString());
		detail.findViewById(R.id.detail_sendmsg_mobile).performClick();
		assertEquals("smsto:" + OTHER, shadowOf(detail).getNextStartedActivity().getDataString());
		// the contact has no account here, so the chat button invites
		detail.findViewById(R.id.per_detail_TV_ChatOrInvite).performClick();
		Intent invite = shadowOf(detail).getNextStartedActivity();
		assertEquals(SMSInviteActivity.class.getName(), invite.getComponent().getClassName());
		assertEquals(OTHER, invite.getStringExtra("mobile"));

		pin.performClick();
		assertTrue(awaitToast(app.getString(R.string.set_top_contact_success)));
		assertEquals(R.drawable.contact_cancel, shadowOf(pin.getDrawable()).getCreatedFromResId());
		TopContact stored = new TopContactDao(ME).queryFirstTopContact();
		assertEquals(OTHER, stored.phone);
		assertEquals("1", new ImApiClient(app).checkFrequentContact(OTHER).getResult());

		// the top contacts, from the organisation tab's menu
		OrganizationTest.tapMenu(main, R.drawable.ic_action_contact_light);
		final ListView tops = (ListView) Robolectric.buildActivity(TopContactActivity.class,
				FieldTestSupport.awaitStarted(app, TopContactActivity.class)).setup().get().findViewById(R.id.top_contact_listview);
		assertTrue(FieldTestSupport.await(new FieldTestSupport.Condition() {
			public boolean holds() {
				return tops.getAdapter() != null && tops.getAdapter().getCount() > 0;
			}
		}));
		assertEquals(OTHER, ((TopContact) tops.getAdapter().getItem(0)).phone);

		pin.performClick();
		assertTrue(awaitToast(app.getString(R.string.cancel_top_contact_success)));
		assertNull(new TopContactDao(ME).queryFirstTopContact());
		assertEquals("0", new ImApiClient(app).checkFrequentContact(OTHER).getResult());
	}
}
