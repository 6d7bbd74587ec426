package com.ralreno.oncon.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;

import com.ralreno.cqyd.R;
import com.ralreno.oncon.activity.enterprise.EnterpriseTest;
import com.ralreno.oncon.app.FieldTestSupport;

import java.util.ArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowActivity;

import server.ApiServer;
import unnamed.ImApiClient;
import unnamed.WorkExperience;

/** Work experience: an entry is added (its company is required), listed, edited and kept by the server. */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class ExperienceTest {
	private Application app;
	private ApiServer server;
	private FragmentMainActivity main;

	@Before
	public void setUp() throws Exception {
		app = RuntimeEnvironment.getApplication();
		server = FieldTestSupport.startServer(443, 9088, 9091, 9102, 9110);
		main = FieldTestSupport.registerAndLogIn(app, server, "13800000070");
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/** The user's work entries as the server shows them. */
	@SuppressWarnings("unchecked")
	private ArrayList<WorkExperience> shownJobs() {
		Object[] lists = (Object[]) new ImApiClient(app).getAccountBackground().getResult();
		return (ArrayList<WorkExperience>) lists[0];
	}

	private static WorkExperienceDetailActivity save(WorkExperienceDetailActivity detail) throws Exception {
		detail.findViewById(R.id.common_title_TV_right).performClick();
		assertTrue(EnterpriseTest.awaitFinishing(detail));
		assertEquals(Activity.RESULT_OK, shadowOf(detail).getResultCode());
		return detail;
	}

	@Test
	public void workExperienceIsAddedListedAndEdited() throws Exception {
		// the "me" tab's profile, then its work experience row
		main.findViewById(R.id.main_tab_me).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		main.findViewById(R.id.more_Consummation_Info).performClick();
		ConsummationInfoActivity info = Robolectric.buildActivity(ConsummationInfoActivity.class,
				FieldTestSupport.awaitStarted(app, ConsummationInfoActivity.class)).setup().get();
		info.findViewById(R.id.info_work_experience).performClick();
		ExperienceActivity list = Robolectric.buildActivity(ExperienceActivity.class,
				FieldTestSupport.awaitStarted(app, ExperienceActivity.class)).setup().get();
		list.findViewById(R.id.common_title_TV_right).performClick();
		ShadowActivity.IntentForResult add = shadowOf(list).getNextStartedActivityForResult();
		WorkExperienceDetailActivity detail = Robolectric.buildActivity(WorkExperienceDetailActivity.class, add.intent).setup().get();
		detail.findViewById(R.id.common_title_TV_right).performClick();
		assertEquals(app.getString(R.string.company) + app.getString(R.string.must_input), EnterpriseTest.latestToastText());
		assertFalse(detail.isFinishing());

		((EditText) detail.findViewById(R.id.work_company)).setText("Acme Trading");
		((EditText) detail.findViewById(R.id.work_title)).setText("Engineer");
		save(detail);
		shadowOf(list).receiveResult(add.intent, Activity.RESULT_OK, shadowOf(detail).getResultIntent());
		ListView rows = (ListView) list.findViewById(R.id.experience_list);
		assertEquals(1, rows.getAdapter().getCount());
		WorkExperience listed = (WorkExperience) rows.getAdapter().getItem(0);
		assertEquals("Acme Trading", listed.companyName);
		assertEquals(listed.jobId, shownJobs().get(0).jobId);
		assertEquals("Engineer", shownJobs().get(0).jobTitle);

		// editing keeps the entry and changes its title
		rows.performItemClick(null, 0, 0);
		WorkExperienceDetailActivity edit = Robolectric.buildActivity(WorkExperienceDetailActivity.class,
				shadowOf(list).getNextStartedActivityForResult().intent).setup().get();
		((EditText) edit.findViewById(R.id.work_title)).setText("Manager");
		save(edit);
		assertEquals(1, shownJobs().size());
		assertEquals("Manager", shownJobs().get(0).jobTitle);
		assertEquals(listed.jobId, shownJobs().get(0).jobId);
	}
}
