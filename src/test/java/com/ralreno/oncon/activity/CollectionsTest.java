package com.ralreno.oncon.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.ralreno.cqyd.R;
import java.io.File;
import java.util.HashSet;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import unnamed.CollectionItem;
import unnamed.UserSession;

/**
 * My collections: a text and a voice note are collected and the collection lists both.
 */
@RunWith(RobolectricTestRunner.class)
public class CollectionsTest {

	@Before
	public void setUp() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		UserSession.getInstance().setUsername("alice");
	}

	private static void touch(View view, int action) {
		long t = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, action, 10, 10, 0));
	}

	@Test
	public void aTextAndAVoiceNoteAreCollectedAndListed() throws Exception {
		MyCollAddTextActivity text = Robolectric.buildActivity(MyCollAddTextActivity.class).setup().get();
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
		MycollAddVoiceActivity voice = Robolectric.buildActivity(MycollAddVoiceActivity.class).setup().get();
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
