package com.ralreno.oncon.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.ralreno.cqyd.R;
import com.ralreno.oncon.widget.SearchBar;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import unnamed.ContactAlias;
import unnamed.ContactManager2;
import unnamed.FriendListLoadTask;
import unnamed.FriendListSendTask;
import unnamed.FriendSearchBarListener;
import unnamed.FriendSearchRunnable;
import unnamed.ItemListAdapter;

/**
 * The phone's contacts, searchable by name, number or pinyin initials. The cached list shows
 * first; the contacts are then read again from the phone and replace it.
 */
public class FriendActivity extends BaseActivity implements AdapterView.OnItemClickListener {
	/** All contacts of the phone. */
	private final ArrayList<ContactAlias> friendList = new ArrayList<ContactAlias>();
	/** The contacts the list shows: all of them, or the search results. */
	private final ArrayList<ContactAlias> registeredFriendList = new ArrayList<ContactAlias>();
	private SearchBar searchBar;
	private ListView listView;
	public ContactManager2 contactStore;
	public FriendAdapter adapter;
	private final FriendHandler uiHandler = new FriendHandler(this);

	public static ArrayList<ContactAlias> getFriendList(FriendActivity activity) {
		return activity.friendList;
	}

	public static ArrayList<ContactAlias> getRegisteredFriendList(FriendActivity activity) {
		return activity.registeredFriendList;
	}

	public static Handler getUiHandler(FriendActivity activity) {
		return activity.uiHandler;
	}

	public static SearchBar getSearchBar(FriendActivity activity) {
		return activity.searchBar;
	}

	/** Searches the phone's contacts for the text in the search bar. */
	public static void showSearchResults(FriendActivity activity) {
		activity.showProgress(R.string.loading, true);
		new Thread(new FriendSearchRunnable(activity)).start();
	}

	/** Shows all contacts again once the search text is cleared. */
	public static void refreshSearchResultsOf(FriendActivity activity) {
		activity.showAll();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_friend);
		contactStore = ContactManager2.getInstance(this);
		searchBar = (SearchBar) findViewById(R.id.search_bar);
		searchBar.searchListener = new FriendSearchBarListener(this);
		listView = (ListView) findViewById(R.id.friend_list);
		adapter = new FriendAdapter();
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		showProgress(R.string.loading, true);
		new Thread(new FriendListLoadTask(this)).start();
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		if (v.getId() == R.id.common_title_TV_left) {
			finish();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		ContactAlias contact = (ContactAlias) adapter.getItem(position);
		Intent intent = new Intent(this, FriendDetailActivity.class);
		intent.putExtra("mobile", contact.number);
		intent.putExtra("name", contact.name);
		startActivity(intent);
	}

	private void showAll() {
		registeredFriendList.clear();
		registeredFriendList.addAll(friendList);
		adapter.setData(registeredFriendList);
	}

	/** Reads the phone's contacts off the UI thread and hands them over as message 2. */
	private void readPhoneContacts() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				new FriendListSendTask(FriendActivity.this, contactStore.searchContacts("")).run();
			}
		}).start();
	}

	/**
	 * 1: the cached list is loaded (the phone is read next); 2 and 3: a list read from the phone
	 * replaces the shown one.
	 */
	static final class FriendHandler extends Handler {
		private final WeakReference<FriendActivity> ref;

		FriendHandler(FriendActivity activity) {
			ref = new WeakReference<FriendActivity>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			FriendActivity activity = ref.get();
			if (activity == null) {
				return;
			}
			switch (msg.what) {
			case 1:
				activity.showAll();
				activity.readPhoneContacts();
				break;
			case 2:
			case 3:
				if (msg.obj instanceof ArrayList) {
					activity.friendList.clear();
					for (Object o : (ArrayList<?>) msg.obj) {
						activity.friendList.add((ContactAlias) o);
					}
				}
				if (activity.searchBar.searchEdit.getText().length() == 0) {
					activity.showAll();
				}
				break;
			default:
				break;
			}
		}
	}

	public final class FriendAdapter extends ItemListAdapter<ContactAlias> {
		FriendAdapter() {
			super(FriendActivity.this, new ArrayList<ContactAlias>());
		}

		public void setData(ArrayList<ContactAlias> data) {
			items.clear();
			if (data != null) {
				items.addAll(data);
			}
			notifyDataSetChanged();
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = LayoutInflater.from(FriendActivity.this).inflate(android.R.layout.simple_list_item_2, parent, false);
			}
			ContactAlias contact = items.get(position);
			((TextView) convertView.findViewById(android.R.id.text1)).setText(contact.name);
			((TextView) convertView.findViewById(android.R.id.text2)).setText(contact.number);
			return convertView;
		}
	}
}
