package com.ralreno.oncon.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.widget.EditText;

import com.ralreno.cqyd.R;
import com.ralreno.mas.widget.CancleableTextView;
import com.ralreno.oncon.activity.enterprise.EnterpriseTest;
import com.ralreno.oncon.app.FieldTestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import server.ApiServer;
import unnamed.UserSession;

/**
 * Tags: from the tag screen a label is added (not while empty), kept by the server and the
 * session and shown; deleting it there removes it again.
 */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class TagTest {
	static final String ME = "13800000099";
	private Application app;
	private ApiServer server;
	private FragmentMainActivity main;

	@Before
	public void setUp() throws Exception {
		app = RuntimeEnvironment.getApplication();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		server = FieldTestSupport.startServer(9091, 9102, 9106, 9110);
		main = FieldTestSupport.registerAndLogIn(app, server, ME);
	}

	@After
	public void tearDown() {
		server.stop();
	}

	@Test
	public void labelIsAddedShownAndDeleted() throws Exception {
		// the "me" tab, the profile to complete, its labels
		main.findViewById(R.id.main_tab_me).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		main.findViewById(R.id.more_Consummation_Info).performClick();
		Robolectric.buildActivity(ConsummationInfoActivity.class, FieldTestSupport.awaitStarted(app, ConsummationInfoActivity.class))
				.setup().get().findViewById(R.id.info_personal_label).performClick();
		ActivityController<ShowTagActivity> shown = Robolectric.buildActivity(ShowTagActivity.class,
				FieldTestSupport.awaitStarted(app, ShowTagActivity.class)).setup();
		final ShowTagActivity tags = shown.get();
		assertEquals(1, tags.tagContainer.getChildCount());
		tags.tagContainer.getChildAt(0).performClick();
		Intent open = FieldTestSupport.awaitStarted(app, AddTagActivity.class);
		AddTagActivity add = Robolectric.buildActivity(AddTagActivity.class, open).setup().get();
		// nothing typed yet
		add.findViewById(R.id.common_title_TV_right).performClick();
		assertEquals(app.getString(R.string.please_enter) + app.getString(R.string.tag), ShadowToast.getTextOfLatestToast());
		((EditText) add.findViewById(R.id.addtag_ET_tag)).setText("Engineer");
		add.findViewById(R.id.common_title_TV_right).performClick();
		assertTrue(EnterpriseTest.awaitFinishing(add));
		assertEquals("Engineer", server.accountField(ME, "labels"));
		assertEquals("Engineer", UserSession.getInstance().labels);

		shown.pause().resume();
		assertEquals(2, tags.tagContainer.getChildCount());
		CancleableTextView tag = (CancleableTextView) tags.tagContainer.getChildAt(0);
		assertEquals("Engineer", tag.getTextView().getText().toString());
		tag.getTextView().performClick();
		CancleableTextView.getDeleteButton(tag).performClick();
		assertTrue(FieldTestSupport.await(new FieldTestSupport.Condition() {
			public boolean holds() {
				return tags.tagContainer.getChildCount() == 1;
			}
		}));
		assertEquals("", server.accountField(ME, "labels"));
	}
}
