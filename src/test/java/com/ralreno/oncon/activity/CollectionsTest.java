package com.ralreno.oncon.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.ralreno.cqyd.R;
import com.ralreno.oncon.app.FieldTestSupport;

import java.io.File;
import java.util.HashSet;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import server.ApiServer;
import unnamed.CollectionItem;

/**
 * My collections, reached from the "me" tab after a login: a text and a voice note are collected
 * through the collection's menu and the collection lists both.
 */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class CollectionsTest {
	private Application app;
	private ApiServer server;

	@Before
	public void setUp() throws Exception {
		app = RuntimeEnvironment.getApplication();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		server = FieldTestSupport.startServer(9091, 9102, 9088, 9110);
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/** Taps the collection's menu item: the menu is opened from the title's button. */
	private static void collect(MyCollectionsActivity collection, int item) {
		collection.findViewById(R.id.common_title_TV_right).performClick();
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(item).performClick();
	}

	private static void touch(View view, int action) {
		long t = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, action, 10, 10, 0));
	}

	@Test
	public void aTextAndAVoiceNoteAreCollectedAndListed() throws Exception {
		FragmentMainActivity main = FieldTestSupport.registerAndLogIn(app, server, "13800000131");
		main.findViewById(R.id.main_tab_me).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		main.findViewById(R.id.more_mycoll).performClick();
		MyCollectionsActivity collection = Robolectric.buildActivity(MyCollectionsActivity.class,
				FieldTestSupport.awaitStarted(app, MyCollectionsActivity.class)).setup().get();
		collect(collection, R.id.mycoll_textmenu);
		MyCollAddTextActivity text = Robolectric.buildActivity(MyCollAddTextActivity.class,
				FieldTestSupport.awaitStarted(app, MyCollAddTextActivity.class)).setup().get();
		// nothing to collect yet
		text.findViewById(R.id.common_title_TV_right).performClick();
		assertEquals(text.getString(R.string.coll_detail_null), ShadowToast.getTextOfLatestToast());
		assertFalse(text.isFinishing());
		((EditText) text.findViewById(R.id.text_coll)).setText("buy milk");
		text.findViewById(R.id.common_title_TV_right).performClick();
		assertTrue(text.isFinishing());
		Intent next = shadowOf(text).getNextStartedActivity();
		assertEquals(MyCollectionsActivity.class.getName(), next.getComponent().getClassName());

		// a voice note is held down for over a second, the shortest one kept
		collect(Robolectric.buildActivity(MyCollectionsActivity.class, next).setup().get(), R.id.mycoll_voicemenu);
		MycollAddVoiceActivity voice = Robolectric.buildActivity(MycollAddVoiceActivity.class,
				FieldTestSupport.awaitStarted(app, MycollAddVoiceActivity.class)).setup().get();
		View record = voice.findViewById(R.id.im_message__button_record);
		touch(record, MotionEvent.ACTION_DOWN);
		Thread.sleep(1100);
		touch(record, MotionEvent.ACTION_UP);
		long end = System.currentTimeMillis() + 10000;
		while ((next = shadowOf(voice).getNextStartedActivity()) == null && System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		assertEquals(MyCollectionsActivity.class.getName(), next.getComponent().getClassName());

		ListView list = (ListView) Robolectric.buildActivity(MyCollectionsActivity.class, next).setup().get()
				.findViewById(R.id.mycoll_lv);
		assertEquals(2, list.getAdapter().getCount());
		HashSet<String> shown = new HashSet<String>();
		for (int i = 0; i < 2; i++) {
			CollectionItem item = (CollectionItem) list.getAdapter().getItem(i);
			shown.add(item.textDetail != null ? item.textDetail : new File(item.voicePath).exists() + " voice");
		}
		assertTrue(shown.contains("buy milk"));
		assertTrue(shown.contains("true voice"));
	}
}
