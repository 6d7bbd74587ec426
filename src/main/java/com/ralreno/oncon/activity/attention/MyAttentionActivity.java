package com.ralreno.oncon.activity.attention;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.ralreno.cqyd.R;
import com.ralreno.oncon.activity.AddContactActivity;
import com.ralreno.oncon.activity.BaseActivity;
import com.ralreno.oncon.activity.FriendDetailActivity;
import com.ralreno.oncon.widget.SearchBar;
import com.ralreno.oncon.widget.TitleView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import unnamed.AppUtils;
import unnamed.AttentionBean;
import unnamed.AttentionPersonDao;
import unnamed.MyAttentionAdapter;
import unnamed.UserSession;

/**
 * The people the user follows, by initial letter and searchable by name. A tap opens the
 * person's card; the title button adds people. The list reloads when a follow changes.
 */
public class MyAttentionActivity extends BaseActivity implements AdapterView.OnItemClickListener, SearchBar.SearchListener {
	private final ArrayList<AttentionBean> attentions = new ArrayList<AttentionBean>();
	private ListView listView;
	private SearchBar searchBar;
	private MyAttentionAdapter adapter;
	private final BroadcastReceiver changeReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			load();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_friend);
		TitleView titleView = (TitleView) findViewById(R.id.title);
		titleView.setTitle(getString(R.string.my_attention));
		titleView.setRightText(getString(R.string.add_contact));
		searchBar = (SearchBar) findViewById(R.id.search_bar);
		searchBar.searchListener = this;
		listView = (ListView) findViewById(R.id.friend_list);
		listView.setOnItemClickListener(this);
		registerReceiver(changeReceiver, new IntentFilter("ONCON_MYATTENTION_CHANGEED"));
		load();
	}

	@Override
	protected void onDestroy() {
		unregisterReceiver(changeReceiver);
		super.onDestroy();
	}

	private void load() {
		attentions.clear();
		ArrayList<AttentionBean> stored = new AttentionPersonDao(UserSession.getInstance().account)
				.getByAccount(UserSession.getInstance().account);
		if (stored != null) {
			for (AttentionBean bean : stored) {
				if (AppUtils.isBlank(bean.getCharacterIndex())) {
					bean.setCharacterIndex(AppUtils.getFirstLetter(bean.getNickName()));
				}
				attentions.add(bean);
			}
		}
		Collections.sort(attentions, new Comparator<AttentionBean>() {
			@Override
			public int compare(AttentionBean a, AttentionBean b) {
				return a.getCharacterIndex().compareToIgnoreCase(b.getCharacterIndex());
			}
		});
		show(attentions);
	}

	private void show(ArrayList<AttentionBean> list) {
		adapter = new MyAttentionAdapter(this, list);
		listView.setAdapter(adapter);
	}

	@Override
	public void onSearch() {
		String text = searchBar.searchEdit.getText().toString().trim();
		ArrayList<AttentionBean> found = new ArrayList<AttentionBean>();
		for (AttentionBean bean : attentions) {
			if ((bean.getNickName() != null && bean.getNickName().contains(text))
					|| (bean.getMobile() != null && bean.getMobile().contains(text))) {
				found.add(bean);
			}
		}
		show(found);
	}

	@Override
	public void onClear() {
		show(attentions);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		AttentionBean bean = (AttentionBean) adapter.getItem(position);
		Intent intent = new Intent(this, FriendDetailActivity.class);
		intent.putExtra("mobile", bean.getMobile());
		intent.putExtra("name", bean.getNickName());
		startActivity(intent);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.common_title_TV_left:
			finish();
			break;
		case R.id.common_title_TV_right:
			startActivity(new Intent(this, AddContactActivity.class));
			break;
		default:
			break;
		}
	}
}
