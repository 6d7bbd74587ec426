/*
 * Shows the members of one group, filtered by the search bar text, with a letter index that jumps
 * through the list. loadMembers reads the "groupId" extra, fetches the group from SessionManager,
 * and refills the members list that the GroupMemberAdapter shows. It runs in onCreate, on an
 * ONCON_FRIEND_CHANGED broadcast, and through the static reloadMembers and refreshMembers entry
 * points. Choosing a letter scrolls to the adapter's index for that letter and shows the letter in
 * a floating overlay window. That window is added in onCreate, removed in onDestroy, and hidden
 * 1.5 seconds after the last letter change. Back first clears a non-empty search before it leaves
 * the screen.
 */
package com.ralreno.oncon.app.im.ui;

import android.content.Context;
import android.content.IntentFilter;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.TextView;

import com.ralreno.cqyd.R;
import com.ralreno.oncon.activity.BaseActivity;
import com.ralreno.oncon.application.MyApplication;
import com.ralreno.oncon.receiver.OnNotiReceiver;
import com.ralreno.oncon.widget.MyLetterListView;
import com.ralreno.oncon.widget.SearchBar;

import java.util.ArrayList;

import unnamed.AppUtils;
import unnamed.AppUtils2;
import unnamed.SessionManager;
import unnamed.ContactManager2;
import unnamed.GroupChatInfo;
import unnamed.GroupMemberAdapter;
import unnamed.GroupMemberSearchListener;

public class IMGroupMemMngActivity extends BaseActivity implements
		MyLetterListView.OnLetterChangedListener {
	
	/**
	 * Posted through the activity's handler to hide the overlay letter; the overlay window itself
	 * stays attached until onDestroy.
	 */
	final class HideOverlayTask implements Runnable {
		private IMGroupMemMngActivity activity;

		private HideOverlayTask() {
			this.activity = IMGroupMemMngActivity.this;
		}

		@Override
		public final void run() {
			activity.overlayText.setVisibility(View.GONE);
		}
	}
	
	private GroupMemberAdapter adapter;
	private Handler handler;
	private HideOverlayTask hideOverlayTask;
	private ListView listView;
	private MyLetterListView letterListView;
	TextView overlayText;
	private OnNotiReceiver notiReceiver;
	private SearchBar searchBar;
	
	private GroupChatInfo group;
	private String groupId;
	private ArrayList<String> members = new ArrayList<String>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ContactManager2.getInstance(MyApplication.getInstance());
		handler = new Handler();
		hideOverlayTask = new HideOverlayTask();
		setContentView(R.layout.app_im_group_mem_mng);
		listView = (ListView) findViewById(R.id.friend_LV);
		letterListView = (MyLetterListView) findViewById(R.id.friend_MLLV);
		searchBar = (SearchBar) findViewById(R.id.search_bar);

		overlayText = (TextView) LayoutInflater.from(this).inflate(
				R.layout.overlay, null);
		// The overlay starts invisible, so the window is added but shows nothing until the first
		// letter change.
		overlayText.setVisibility(View.INVISIBLE);
		// Because the window is not focusable and not touchable, it never takes input, and touches
		// reach the list underneath.
		WindowManager.LayoutParams lp = new WindowManager.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT,
				WindowManager.LayoutParams.TYPE_APPLICATION,
				WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
						| WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
				PixelFormat.TRANSLUCENT);

		WindowManager wm = (WindowManager) this
				.getSystemService(Context.WINDOW_SERVICE);
		// A failed add is only logged. The removeView call in onDestroy would then fail too, and
		// that failure is also caught and logged.
		try {
			wm.addView(overlayText, lp);
		} catch (Exception e) {
			Log.e("com.ralreno.cqyd", e.getMessage(), e);
		}

		// loadMembers must run after searchBar is found, because it reads the search text.
		loadMembers();

		letterListView.setOnLetterChangedListener(this);

		searchBar.searchListener = new GroupMemberSearchListener(this);

		// A friend change rebuilds the member list through onNotiReceived. The receiver is
		// unregistered in onDestroy.
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("ONCON_FRIEND_CHANGED");
		notiReceiver = new OnNotiReceiver();
		notiReceiver.addListener("ONCON_FRIEND_CHANGED", this);
		registerReceiver(notiReceiver, intentFilter);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(notiReceiver);
		WindowManager wm = (WindowManager) this
				.getSystemService(Context.WINDOW_SERVICE);
		try {
			wm.removeView(overlayText);
		} catch (Exception e) {
			Log.e("com.ralreno.cqyd", e.getMessage(), e);
		}
	}

	private void loadMembers() {
		groupId = getIntent().getStringExtra("groupId");
		group = SessionManager.getInstance().getGroup(groupId);
		members.clear();
		String key = searchBar.searchEdit.getText().toString();
		ArrayList<String> tmpList = new ArrayList<String>();
		// Matching is a case-sensitive substring test. For example, the key "12" keeps "8812345"
		// and drops "8813".
		if (TextUtils.isEmpty(key)) {
			tmpList.addAll(group.getAllMembers());
		} else {
			for (String m : group.getAllMembers()) {
				if (m.indexOf(key) >= 0) {
					tmpList.add(m);
				}
			}
		}
		// The members list is refilled in place, because the adapter was given this same list
		// object.
		members.addAll(tmpList);
		
		// Later calls only notify the adapter, which keeps the group object from the first call
		// even though the group is fetched again on each call.
		if (adapter == null) {
			adapter = new GroupMemberAdapter(this, members, group);
			listView.setAdapter(adapter);
		} else {
			adapter.notifyDataSetChanged();
		}
	}

	public static void reloadMembers(IMGroupMemMngActivity activity) {
		activity.loadMembers();
	}

	public static void refreshMembers(IMGroupMemMngActivity activity) {
		activity.loadMembers();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back with a non-empty search clears the search and consumes the key, so only a second
		// Back press reaches the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			String key = searchBar.searchEdit.getText().toString();
			if (!AppUtils2.isEmpty(key)) {
				searchBar.searchEdit.setText("");
				return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.common_title_TV_left:
			finish();
			break;

		default:
			break;
		}
	}

	@Override
	public final void onNotiReceived(String action) {
		super.onNotiReceived(action);
		if ("ONCON_FRIEND_CHANGED".equals(action)) {
			loadMembers();
		}
	}

	@Override
	public final void onLetterChanged(String s) {
		// A letter with no entry in the index map still shows the overlay but leaves the scroll
		// position unchanged.
		if (adapter.getIndexMap().get(s) != null) {
			int position = adapter.getIndexMap().get(s);
			listView.setSelection(position);
		}
		overlayText.setText(s);
		overlayText.setVisibility(View.VISIBLE);
		// Removing the pending hide task first restarts the 1500 ms timer. For example, letter
		// changes at 0 ms and 1000 ms hide the overlay at 2500 ms.
		handler.removeCallbacks(hideOverlayTask);
		handler.postDelayed(hideOverlayTask, 1500);
	}

}
