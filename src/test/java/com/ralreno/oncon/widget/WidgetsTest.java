package com.ralreno.oncon.widget;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.ralreno.oncon.activity.connections.widget.pulltorefresh.PullToRefreshBase;
import com.ralreno.oncon.activity.connections.widget.pulltorefresh.PullToRefreshListView;
import com.ralreno.oncon.widget.lockpattern.LockPatternView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import unnamed.LockPatternStore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class WidgetsTest {
	private Activity activity;

	@Before
	public void setUp() {
		activity = Robolectric.buildActivity(Activity.class).create().get();
	}

	private static void layout(View view, int width, int height) {
		view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
		view.layout(0, 0, width, height);
	}

	private static void touch(View view, int action, float x, float y) {
		long now = SystemClock.uptimeMillis();
		MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
		view.dispatchTouchEvent(event);
		event.recycle();
	}

	@Test
	public void lockPatternReportsCellsInOrderTakingSkippedMiddleCells() {
		LockPatternView view = new LockPatternView(activity);
		layout(view, 300, 300);
		final List<List<LockPatternView.Cell>> reports = new ArrayList<List<LockPatternView.Cell>>();
		view.setOnPatternListener(new LockPatternView.OnPatternListener() {
			@Override
			public void onPatternDetected(List<LockPatternView.Cell> pattern) {
				reports.add(pattern);
			}
		});
		// Cells are 100px; the stroke goes top-left, top-right (over top-middle), bottom-right
		// (over middle-right), then back over the centre to the start, which is taken already.
		touch(view, MotionEvent.ACTION_DOWN, 50, 50);
		touch(view, MotionEvent.ACTION_MOVE, 250, 50);
		touch(view, MotionEvent.ACTION_MOVE, 250, 250);
		touch(view, MotionEvent.ACTION_MOVE, 150, 150);
		touch(view, MotionEvent.ACTION_UP, 50, 50);

		assertEquals(1, reports.size());
		assertEquals("[0, 1, 2, 5, 8, 4]", LockPatternStore.encodePattern(reports.get(0)));

		// A stroke that touches no dot reports nothing, and a new stroke starts from scratch.
		touch(view, MotionEvent.ACTION_DOWN, 100, 100);
		touch(view, MotionEvent.ACTION_UP, 100, 100);
		assertEquals(1, reports.size());
		touch(view, MotionEvent.ACTION_DOWN, 150, 250);
		touch(view, MotionEvent.ACTION_UP, 150, 250);
		assertEquals("[7]", LockPatternStore.encodePattern(reports.get(1)));
	}

	@Test
	public void letterListReportsTheLetterUnderTheFingerOncePerChange() {
		MyLetterListView view = new MyLetterListView(activity);
		layout(view, 30, 270);
		final List<String> letters = new ArrayList<String>();
		view.setOnLetterChangedListener(new MyLetterListView.OnLetterChangedListener() {
			@Override
			public void onLetterChanged(String s) {
				letters.add(s);
			}
		});
		// 27 letters of 10px each: A at the top, # at the bottom.
		touch(view, MotionEvent.ACTION_DOWN, 15, 5);
		touch(view, MotionEvent.ACTION_MOVE, 15, 8);
		touch(view, MotionEvent.ACTION_MOVE, 15, 25);
		touch(view, MotionEvent.ACTION_MOVE, 15, 265);
		touch(view, MotionEvent.ACTION_MOVE, 15, 400);
		touch(view, MotionEvent.ACTION_UP, 15, 400);
		// After lifting, touching the same letter again reports it again.
		touch(view, MotionEvent.ACTION_DOWN, 15, 265);

		List<String> expected = new ArrayList<String>();
		expected.add("A");
		expected.add("C");
		expected.add("#");
		expected.add("#");
		assertEquals(expected, letters);
	}

	private static final class RefreshRecorder implements PullToRefreshBase.OnRefreshListener2<ListView> {
		final List<String> calls = new ArrayList<String>();

		@Override
		public void onPullDownToRefresh() {
			calls.add("start");
		}

		@Override
		public void onPullUpToRefresh() {
			calls.add("end");
		}
	}

	@Test
	public void pullPastTheRowAndReleaseRefreshesUntilComplete() {
		PullToRefreshListView view = new PullToRefreshListView(activity, PullToRefreshBase.Mode.BOTH);
		RefreshRecorder recorder = new RefreshRecorder();
		view.setOnRefreshListener(recorder);
		layout(view, 480, 800);

		// A short pull goes back without refreshing.
		touch(view, MotionEvent.ACTION_DOWN, 100, 100);
		touch(view, MotionEvent.ACTION_MOVE, 100, 140);
		touch(view, MotionEvent.ACTION_MOVE, 100, 110);
		assertEquals(PullToRefreshBase.State.PULL_TO_REFRESH, view.getState());
		touch(view, MotionEvent.ACTION_UP, 100, 110);
		assertEquals(PullToRefreshBase.State.RESET, view.getState());
		assertTrue(recorder.calls.isEmpty());

		// Pulled far down from the start, then released: a refresh from the start.
		touch(view, MotionEvent.ACTION_DOWN, 100, 100);
		touch(view, MotionEvent.ACTION_MOVE, 100, 140);
		touch(view, MotionEvent.ACTION_MOVE, 100, 600);
		assertEquals(PullToRefreshBase.State.RELEASE_TO_REFRESH, view.getState());
		touch(view, MotionEvent.ACTION_UP, 100, 600);
		assertEquals(PullToRefreshBase.State.REFRESHING, view.getState());
		assertEquals("[start]", recorder.calls.toString());

		view.onRefreshComplete();
		assertEquals(PullToRefreshBase.State.RESET, view.getState());

		// Pulled far up from the end: a load from the end.
		touch(view, MotionEvent.ACTION_DOWN, 100, 700);
		touch(view, MotionEvent.ACTION_MOVE, 100, 660);
		touch(view, MotionEvent.ACTION_MOVE, 100, 100);
		touch(view, MotionEvent.ACTION_UP, 100, 100);
		assertEquals("[start, end]", recorder.calls.toString());
		view.onRefreshComplete();

		// Once only the start may be pulled, pulling up refreshes nothing.
		view.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		touch(view, MotionEvent.ACTION_DOWN, 100, 700);
		touch(view, MotionEvent.ACTION_MOVE, 100, 660);
		touch(view, MotionEvent.ACTION_MOVE, 100, 100);
		touch(view, MotionEvent.ACTION_UP, 100, 100);
		assertEquals(PullToRefreshBase.State.RESET, view.getState());
		assertEquals("[start, end]", recorder.calls.toString());
	}

	@Test
	public void refreshStartedFromCodeTellsTheListenerOnlyWhenAsked() {
		PullToRefreshListView view = new PullToRefreshListView(activity, PullToRefreshBase.Mode.BOTH);
		RefreshRecorder recorder = new RefreshRecorder();
		view.setOnRefreshListener(recorder);
		layout(view, 480, 800);

		view.setRefreshing();
		assertEquals(PullToRefreshBase.State.MANUAL_REFRESHING, view.getState());
		assertTrue(recorder.calls.isEmpty());
		view.onRefreshComplete();

		view.setRefreshing(PullToRefreshBase.Mode.PULL_FROM_START);
		assertTrue(view.isRefreshing());
		assertEquals("[start]", recorder.calls.toString());
		// A second request while refreshing is ignored.
		view.setRefreshing(PullToRefreshBase.Mode.PULL_FROM_END);
		assertEquals("[start]", recorder.calls.toString());
		view.onRefreshComplete();
		assertEquals(PullToRefreshBase.State.RESET, view.getState());
	}
}
