package com.ralreno.oncon.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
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
import unnamed.UserSession;
import unnamed.WorkExperience;

/** Work experience: an entry is added (its company is required), listed, edited and kept by the server. */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class ExperienceTest {
	private Application app;
	private ApiServer server;

	@Before
	public void setUp() throws Exception {
		app = RuntimeEnvironment.getApplication();
		UserSession.getInstance().release();
		UserSession.getInstance().setUsername("13800000070");
		server = FieldTestSupport.startServer(443);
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
		ExperienceActivity list = Robolectric.buildActivity(ExperienceActivity.class,
				new Intent(app, ExperienceActivity.class).putExtra("experience_type", "work_ex")).setup().get();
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
		WorkExperienceDetailActivity edit = Robolectric.buildActivity(WorkExperienceDetailActivity.class,
				new Intent(app, WorkExperienceDetailActivity.class).putExtra("detail_data", listed)).setup().get();
		((EditText) edit.findViewById(R.id.work_title)).setText("Manager");
		save(edit);
		assertEquals(1, shownJobs().size());
		assertEquals("Manager", shownJobs().get(0).jobTitle);
		assertEquals(listed.jobId, shownJobs().get(0).jobId);
	}
}
