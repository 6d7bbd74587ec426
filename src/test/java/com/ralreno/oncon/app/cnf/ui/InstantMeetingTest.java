package com.ralreno.oncon.app.cnf.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.os.Environment;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.ralreno.cqyd.R;
import com.ralreno.oncon.activity.FragmentMainActivity;
import com.ralreno.oncon.activity.OrganizationTest;
import com.ralreno.oncon.app.FieldTestSupport;
import com.ralreno.oncon.widget.TitleView;
import com.ralreno.onconference.data.ConferenceDataType;
import com.ralreno.onconference.data.ConferenceMemberDataType;
import com.ralreno.onconference.net.HttpInterface;
import com.ralreno.onconference.util.OnconIdUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import server.ApiServer;

/**
 * An instant meeting: members are added by number (an empty or repeated number is refused), the
 * conference server calls them when the meeting starts, the list and title follow their states,
 * and ending the meeting closes it on the server.
 */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class InstantMeetingTest {
	private Application app;
	private ApiServer server;
	private FragmentMainActivity main;

	@Before
	public void setUp() throws Exception {
		app = RuntimeEnvironment.getApplication();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		server = FieldTestSupport.startServer(8090, 9091, 9102, 9106, 9110);
		main = FieldTestSupport.registerAndLogIn(app, server, "13800000011");
	}

	@After
	public void tearDown() {
		server.stop();
	}

	private static String toast() {
		Toast toast = ShadowToast.getLatestToast();
		return toast == null ? null : ((TextView) toast.getView().findViewById(R.id.group_op_result_text)).getText().toString();
	}

	@Test
	public void membersAreCalledWhenTheMeetingStartsAndTheirStatesShow() throws Exception {
		// the organisation tab's menu starts a meeting
		OrganizationTest.tapMenu(main, R.drawable.ic_action_phone_light);
		final InstantMeetingActivity screen = Robolectric.buildActivity(InstantMeetingActivity.class,
				FieldTestSupport.awaitStarted(app, InstantMeetingActivity.class)).setup().get();
		final TitleView title = (TitleView) screen.findViewById(R.id.app_meeting_title);
		final String heading = screen.getString(R.string.cnf_meeting_num);
		final ConferenceDataType conference = InstantMeetingActivity.getConference(screen);
		assertTrue(FieldTestSupport.await(new FieldTestSupport.Condition() {
			public boolean holds() {
				return conference.confid != null && conference.confid.length() > 0 && (heading + "(0/1)").equals(title.getTitle());
			}
		}));

		EditText mobile = (EditText) screen.findViewById(R.id.app_meeting_mobile);
		screen.findViewById(R.id.app_meeting_mobile_input).performClick();
		assertEquals(screen.getString(R.string.please_enter) + screen.getString(R.string.cnf_contact_number), toast());
		mobile.setText("13800000022");
		screen.findViewById(R.id.app_meeting_mobile_input).performClick();
		mobile.setText("13800000022");
		screen.findViewById(R.id.app_meeting_mobile_input).performClick();
		assertEquals(screen.getString(R.string.cnf_contact_number_exists), toast());
		FieldTestSupport.await(new FieldTestSupport.Condition() {
			public boolean holds() {
				return (heading + "(0/2)").equals(title.getTitle());
			}
		});
		assertEquals(heading + "(0/2)", title.getTitle());

		// start: the server calls both, and the next status poll finds them in the call
		screen.findViewById(R.id.common_title_TV_right).performClick();
		final ConferenceMemberDataType member = conference.getMemberByOnconid(OnconIdUtil.formatOnconIdWithCountryCode("13800000022"));
		assertTrue(FieldTestSupport.await(new FieldTestSupport.Condition() {
			public boolean holds() {
				return member.status == ConferenceMemberDataType.Status.INCALL;
			}
		}));
		assertEquals(heading + "(2/2)", title.getTitle());
		assertEquals(screen.getString(R.string.end), ((TextView) screen.findViewById(R.id.common_title_TV_right)).getText().toString());

		// ending it hangs everyone up and closes the conference on the server
		screen.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		AlertDialog end = ShadowAlertDialog.getLatestAlertDialog();
		end.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(screen.isFinishing());
		assertEquals(ConferenceDataType.Status.PREPARING, conference.status);
		assertTrue(FieldTestSupport.await(new FieldTestSupport.Condition() {
			public boolean holds() {
				return HttpInterface.conferenceQuery() == null;
			}
		}));
	}
}
