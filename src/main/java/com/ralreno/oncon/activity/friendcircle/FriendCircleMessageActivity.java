/*
 * Lists friend-circle notifications handed over in the "list" intent extra and lets the user open,
 * page in or clear them. Tapping the footer merges previously read notices from AppDao into the
 * list, sorts it newest optime first and removes the footer. Tapping a row opens
 * FriendCircleMessageDetailActivity with that feed. Leaving by the back button or back key marks
 * each shown feed read and saves it through messageStore, and the clear button asks for
 * confirmation before DeleteAllConfirmListener acts.
 */
package com.ralreno.oncon.activity.friendcircle;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.ralreno.cqyd.R;
import com.ralreno.oncon.activity.BaseActivity;
import com.ralreno.oncon.application.MyApplication;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;

import unnamed.AppCenterManager;
import unnamed.AppDao;
import unnamed.AppUtils;
import unnamed.CancelListener;
import unnamed.DeleteAllConfirmListener;
import unnamed.DomainFeed;
import unnamed.FriendCircleMessageAdapter;
import unnamed.UserSession;

/**
 * 来自于朋友圈的信息
 * */
public class FriendCircleMessageActivity extends BaseActivity implements
		AdapterView.OnItemClickListener {

	private ListView listView;

	private View footerView;

	private ArrayList<DomainFeed> messages = new ArrayList<DomainFeed>();

	private FriendCircleMessageAdapter adapter;

	private TextView clearButton;

	/**
	 * Created in onCreate, and markAllRead saves through it.
	 */
	private AppCenterManager messageStore = null;

	/**
	 * These static accessors let code that holds the activity reach its adapter, list and store.
	 */
	public static FriendCircleMessageAdapter getAdapter(FriendCircleMessageActivity activity) {
		return activity.adapter;
	}

	public static ArrayList getMessages(FriendCircleMessageActivity activity) {
		return activity.messages;
	}

	public static AppCenterManager getMessageStore(FriendCircleMessageActivity activity) {
		return activity.messageStore;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fc_activity_friendcircle_message);

		clearButton = (TextView) findViewById(R.id.friendcircle_clear);
		messageStore = new AppCenterManager(MyApplication.getInstance());

		listView = (ListView) findViewById(R.id.fc_message_list);

		footerView = getLayoutInflater().inflate(R.layout.fc_listview_footer,
				null);
		listView.addFooterView(footerView);

		Bundle extras = getIntent().getExtras();
		if (null != extras) {
			// If there are extras but no "list" entry, messages becomes null; if there are no
			// extras at all, it stays the empty default list.
			messages = (ArrayList<DomainFeed>) extras
					.getSerializable("list");
		}

		// The clear button is hidden for a null or empty list.
		if (null == messages || messages.size() <= 0) {

			clearButton.setVisibility(android.view.View.GONE);

		}

		adapter = new FriendCircleMessageAdapter(this, messages);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);

	}

	@Override
	protected void onResume() {
		super.onResume();

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

	}

	@Override
	public void onItemClick(AdapterView<?> parent,
			View view, int position, long id) {
		// No headers are added, so the footer is the only item that is not a row, and for any
		// other click the position indexes messages directly.
		if (view == footerView) {
			ArrayList<DomainFeed> olddynamics = new ArrayList<DomainFeed>();
			AppDao fcDao = new AppDao(
					UserSession.getInstance().username);
			HashMap<String,DomainFeed>  olddynamicsMap = fcDao.getReadFcNotices();
			if( olddynamicsMap != null && olddynamicsMap.size() > 0 ) {
				for(String key:olddynamicsMap.keySet()){
					String tmpKey = key.toString();
					DomainFeed tmpDomainFeed = olddynamicsMap.get(tmpKey);
					if(tmpDomainFeed!=null){
						// 优先取出按key保存的之前的数据
						DomainFeed tmpFeed=(DomainFeed) AppUtils.loadObject(tmpKey, MyApplication.getInstance());
						// A copy saved under the same key takes priority over the value from the
						// map.
						if(tmpFeed!=null){
							olddynamics.add(tmpFeed);
						}else{
							// 否则使用列表中的数据
							olddynamics.add(tmpDomainFeed);
						}
					}
				}

				// The merge also happens when the current list is empty.
				if (null == messages) {
					// A null list gets a fresh list and adapter, so the merge below has something
					// to add to.
					messages = new ArrayList<DomainFeed>();
					adapter = new FriendCircleMessageAdapter(this, messages);
					listView.setAdapter(adapter);
				}
				{
					listView.removeFooterView(footerView);
					messages.addAll(olddynamics);
					// Sorting after appending interleaves old and current notices by optime
					// instead of leaving the old ones at the end.
					Collections.sort(messages, new MessageComparator());
					adapter.notifyDataSetChanged();
				}

			}

		} else {
			Intent intent = new Intent(this, FriendCircleMessageDetailActivity.class);
			intent.putExtra("dynamic", messages.get(position));
			startActivity(intent);
		}
	}

	// 将所有消息标记为已读并保存
	private void markAllRead() {

		DomainFeed feed;

		// Sets each feed's states to "1" and saves the feeds one by one; for a null or empty list
		// nothing happens.
		if (null != messages && messages.size() > 0) {

			clearButton.setVisibility(android.view.View.VISIBLE);

			for (int i = 0; i < messages.size(); i++) {
				feed = messages.get(i);
				feed.states = "1";
				messageStore.saveNotification(feed);
			}

		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.friendcircle_back: {
			markAllRead();
			finish();
			break;
		}
		case R.id.friendcircle_clear: {
			new AlertDialog.Builder(this)
					.setMessage(R.string.fc_clear_all_message)
					.setPositiveButton(R.string.confirm,
							new DeleteAllConfirmListener(this))
					.setNegativeButton(R.string.cancel, new CancelListener(this))
					.create().show();
			break;
		}
		default:

			break;
		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the back key marks all messages read.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			markAllRead();
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Orders feeds by optime in descending order, so the feed with the larger optime comes first.
	 */
	final class MessageComparator implements Comparator {

		public final int compare(Object obj1, Object obj2) {
			DomainFeed feed1 = (DomainFeed) obj1;
			DomainFeed feed2 = (DomainFeed) obj2;
			return feed2.optime.compareTo(feed1.optime);
		}

	}

}
