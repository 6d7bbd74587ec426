/*
 * Searches public accounts by keyword. onCreate sets up the title, search bar and result list with
 * a loading footer, hands focus changes and item clicks to helper listeners, and starts a
 * SearchDelayTask thread. Those helpers reach private state through the static accessors and post
 * to the public handler, a PublicAccountSearchHandler. onActivityResult reacts to returned result
 * codes: 1001 with a "keywords" extra starts a network search through SearchResultCallback and
 * attaches a new adapter, while 1002 only shows the title again.
 */
package com.ralreno.oncon.activity.publicaccount;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.ralreno.cqyd.R;
import com.ralreno.oncon.activity.BaseActivity;
import com.ralreno.oncon.widget.SearchBar;
import com.ralreno.oncon.widget.TitleView;

import java.util.ArrayList;

import unnamed.NetworkDialogTask;
import unnamed.PublicAccount;
import unnamed.PublicAccountSearchHandler;
import unnamed.PublicSearchAdapter;
import unnamed.SearchDelayTask;
import unnamed.SearchFocusListener;
import unnamed.SearchResultCallback;
import unnamed.SearchResultClickListener;

public class PublicAccountSearchActivity extends BaseActivity {
	
	/**
	 * Set and read only by helpers through markSearched and isSearched.
	 */
	private boolean searched = false;
	private TitleView titleView;
	private SearchBar searchBar;
	private ListView resultList;
	/**
	 * Stored by helpers through setResults; separate from matchedAccounts, which backs the adapter
	 * built in onActivityResult.
	 */
	private ArrayList<PublicAccount> results;
	/**
	 * Replaced by a new empty list for every keyword search.
	 */
	private ArrayList<PublicAccount> matchedAccounts;
	private View footerView;
	private PublicSearchAdapter adapter;
	/**
	 * Text of the most recent search, taken from the returned Intent.
	 */
	private String keywords;
	private LinearLayout loadMoreView;
	private String sessionId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		sessionId = getLanguage();
		setContentView(R.layout.activity_public_account_search);
		titleView = (TitleView) findViewById(R.id.search_title);
		searchBar = (SearchBar) findViewById(R.id.search_bar);
		resultList = (ListView) findViewById(R.id.result_list);
		footerView = LayoutInflater.from(this).inflate(R.layout.publicacc_list_footer, null);
		// Added before any adapter is set, since the adapter only appears after a search.
		resultList.addFooterView(footerView);
		loadMoreView = (LinearLayout) footerView.findViewById(R.id.loadmore_loading);
		searchBar.searchEdit.setOnFocusChangeListener(
				new SearchFocusListener(this));
		// Runs in the background, so any view change it needs must go through the handler.
		new Thread(new SearchDelayTask(this)).start();
		resultList.setOnItemClickListener(new SearchResultClickListener(this));

	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.common_title_TV_left:
			finish();
			break;
		}
	}

	public static TitleView getTitleView(PublicAccountSearchActivity owner) {
		return owner.titleView;
	}

	public static SearchBar getSearchBar(PublicAccountSearchActivity owner) {
		return owner.searchBar;
	}

	public static ListView getResultList(PublicAccountSearchActivity owner) {
		return owner.resultList;
	}

	public static void setResults(PublicAccountSearchActivity owner, ArrayList<PublicAccount> results) {
		owner.results = results;
	}

	public static ArrayList<PublicAccount> getResults(PublicAccountSearchActivity owner) {
		return owner.results;
	}
	
	public static View getFooterView(PublicAccountSearchActivity owner) {
		return owner.footerView;
	}
	
	public static void setAdapter(PublicAccountSearchActivity owner, PublicSearchAdapter adapter) {
		owner.adapter = adapter;
	}
	
	public static PublicSearchAdapter getAdapter(PublicAccountSearchActivity owner) {
		return owner.adapter;
	}
	
	public static void markSearched(PublicAccountSearchActivity owner, boolean searched) {
		owner.searched = searched;
	}
	
	public static boolean isSearched(PublicAccountSearchActivity owner) {
		return owner.searched;
	}
	
	public static LinearLayout getLoadMoreView(PublicAccountSearchActivity owner) {
		return owner.loadMoreView;
	}
	
	/**
	 * Built during construction on the main thread, so helpers posting to it run on the main
	 * looper.
	 */
	public Handler handler = new PublicAccountSearchHandler(this);
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Switches on resultCode, not requestCode, so any started screen returning 1001 or 1002
		// triggers these branches.
		switch (resultCode) {
		case 1001:
			titleView.setVisibility(View.VISIBLE);
			// 1001 requires a non-null Intent; a missing extra yields a null keyword.
			String keywords = data.getStringExtra("keywords");
			matchedAccounts = new ArrayList<PublicAccount>();
			this.keywords = keywords;
			// The request is issued before the adapter is attached; both use the new empty
			// matchedAccounts list.
			new NetworkDialogTask(this, new SearchResultCallback(this)).searchAccounts(this.keywords, "", "10000", sessionId);
			adapter = new PublicSearchAdapter(this, this.matchedAccounts);
			resultList.setAdapter(adapter);
			break;
		case 1002:
			// 1002 is what PublicAccountSubSearchActivity returns on Back; the current results
			// stay in place.
			titleView.setVisibility(View.VISIBLE);
			break;
		}
	}

}
