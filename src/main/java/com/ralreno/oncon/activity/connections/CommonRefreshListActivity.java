/*
 * Base for pull-to-refresh screens listing ConnectionsInfo rows; a subclass supplies
 * loadFromNetwork and the search bar. Pulling down reloads from page one and pulling up fetches
 * the next page. For either pull, loadData checks the network, marks that request kind as LOADING
 * and starts a CommonRefreshTask on a new thread. Results come back through showResults, which
 * replaces or appends to connectionsList, advances page and creates or refreshes the adapter.
 * requestType and page are shared across these steps, so the type set by the last pull decides how
 * showResults treats the next batch.
 */
package com.ralreno.oncon.activity.connections;

import android.app.ListActivity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ralreno.cqyd.R;
import com.ralreno.oncon.activity.connections.widget.pulltorefresh.PullToRefreshBase;
import com.ralreno.oncon.activity.connections.widget.pulltorefresh.PullToRefreshListView;
import com.ralreno.oncon.data.ConnectionsInfo;

import java.util.ArrayList;
import java.util.List;

import unnamed.CommonRefreshFinishListener;
import unnamed.CommonRefreshMoreListener;
import unnamed.CommonRefreshReloadListener;
import unnamed.CommonRefreshTask;
import unnamed.ConnectionsItemClickListener;
import unnamed.ConnectionsListAdapter;
import unnamed.MenuBar;
import unnamed.NetworkChecker;
import unnamed.ScrollListener;
import unnamed.TopSearchBar;

public abstract class CommonRefreshListActivity extends ListActivity implements
		PullToRefreshBase.OnRefreshListener2<ListView> {

	/**
	 * Shared with subclasses so their result handlers can call onRefreshComplete to stop the pull
	 * indicator.
	 */
	protected PullToRefreshListView refreshListView;
	private ConnectionsListAdapter listAdapter;

	/**
	 * Holds every row shown so far across pages; stays null until the first non-empty batch
	 * arrives.
	 */
	public List<ConnectionsInfo> connectionsList;
	private ImageView emptyIconView;
	private TextView emptyTextView;
	private View emptyView;
	private ProgressBar progressBar;
	protected View refreshSection;

	/**
	 * Passed to the adapter and item click listener when they are first created, so a subclass
	 * must set it before its first load.
	 */
	protected int level;
	protected MenuBar titleBar;
	/**
	 * Never assigned here, but onBackPressed, toggleSearchBar and switchSearchMode read it, so a
	 * subclass must create it in onCreate.
	 */
	public TopSearchBar searchBar;

	private volatile boolean busy = false;

	protected RefreshState refreshState = RefreshState.IDLE;
	protected LoadMoreState loadMoreState = LoadMoreState.IDLE;

	/**
	 * 1 means reload from the first page and 2 means load more; showResults reads it to choose
	 * between clearing and appending, and 0 does neither and leaves page unchanged.
	 */
	protected int requestType = 0;
	protected int page = 1;

	private String initTextString;
	private String emptyTextString;
	private String retryTextString;

	public enum RefreshState {
		LOADING, IDLE
	}

	public enum LoadMoreState {
		LOADING, IDLE
	}

	public abstract void loadFromNetwork();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		refreshState = RefreshState.IDLE;
		loadMoreState = LoadMoreState.IDLE;
		page = 1;

		setContentView(R.layout.activity_connections_listview);

		titleBar = MenuBar.create(this);
		titleBar.setLeftButton(null, R.drawable.ic_back,
				new CommonRefreshFinishListener(this));
		titleBar.setRightButton(null, R.drawable.search_btn_bg,
				new CommonRefreshReloadListener(this));

		initTextString = getResources().getString(R.string.list_init_text);
		emptyTextString = getResources().getString(R.string.list_empty_text);
		getResources().getString(R.string.network_error_empty_list);
		getResources().getString(R.string.network_error_refresh);
		retryTextString = getResources().getString(
				R.string.network_error_retry_on_touch);
		
		// 搜索条，放在子对象里完成初始化
		refreshSection = findViewById(R.id.pull_to_refresh_section);
		// Layouts without this section return null here, hence the check.
		if (null != refreshSection) {
			refreshSection.setVisibility(View.GONE);
		}

		refreshListView = (PullToRefreshListView) findViewById(R.id.pull_to_refresh_list_view);
		refreshListView.setOnRefreshListener(this);

		// 绑定listener
		refreshListView.setOnScrollListener(new ScrollListener());

		emptyView = findViewById(R.id.pull_to_refresh_list_empty);
        // As the list's empty view it appears whenever there are no rows, showing the init, empty
        // or retry text.
        refreshListView.setEmptyView(emptyView);
		emptyTextView = (TextView) findViewById(R.id.emptyText);
		emptyIconView = (ImageView) findViewById(R.id.emptyIcon);
		progressBar = (ProgressBar) findViewById(R.id.progressbar);
		// Starts with the init text, which is also the only text that shows the progress bar.
		showEmptyText(initTextString);
		registerForContextMenu(refreshListView.getRefreshableView());

	}

	// 下拉刷新，从第一页重新加载
	@Override
	public final void onPullDownToRefresh() {
		requestType = 1;
		page = 1;
		// Mode BOTH turns pull-up back on in case an earlier empty page had limited the list to
		// pull-from-start.
		refreshListView.setMode(PullToRefreshBase.Mode.BOTH);
		loadData(requestType);
	}

	// 上拉加载更多
	@Override
	public final void onPullUpToRefresh() {
		// A load-more while a first-page reload is running is dropped, so no page is appended
		// while the list is being rebuilt.
		if (refreshState == RefreshState.LOADING) {
			refreshListView.onRefreshComplete();
			return;
		}
		requestType = 2;
		loadData(requestType);
	}

	protected final void loadData(int requestType) {
		boolean isNetworkAvailable = NetworkChecker
				.isNetworkAvailable(getApplicationContext());

		if (isNetworkAvailable) {
			// Each kind of request has its own flag. A second request of the same kind while one
			// is LOADING is dropped, and onPullUpToRefresh() starts no load-more while a refresh is
			// LOADING. The flags go back to IDLE only when a subclass resets them.
			if (requestType == 2) {
				if (loadMoreState == LoadMoreState.LOADING) {
					refreshListView.onRefreshComplete();
					return;
				} else {
					loadMoreState = LoadMoreState.LOADING;
				}
			} else {
				if (refreshState == RefreshState.LOADING) {
					refreshListView.onRefreshComplete();
					return;
				} else {
					refreshState = RefreshState.LOADING;
				}
			}
			Thread thread = new Thread(new CommonRefreshTask(this));
			thread.start();
		} else {
			// Without network no thread starts; the indicator stops and the empty view becomes a
			// tap-to-retry hint.
			refreshListView.onRefreshComplete();
			// show emptyView as hint to retry
			showEmptyText(retryTextString);
			// 点击空视图时重试
			emptyView.setOnClickListener(new CommonRefreshMoreListener(this));
		}
	}

	/**
	 * Shows the refresh indicator, then runs the same first-page reload as a pull-down.
	 */
	public final void reload() {
		if (null != refreshListView) {
			refreshListView.setRefreshing();
		}
		onPullDownToRefresh();
	}

	protected final void showResults(ArrayList<ConnectionsInfo> list) {
		showResults(list, level);
	}

	protected final void showResults(ArrayList<ConnectionsInfo> list, int level) {
		// An empty or null batch never touches page or the list: with no rows yet it shows the
		// empty text, otherwise it only turns off pull-up.
		if (null == list || list.size() == 0) {
			if (null == connectionsList || connectionsList.size() == 0) {
				// 显示EmptyView，提示进入客户端没有查询到数据
				showEmptyText(emptyTextString);
			} else {
				// 已有数据时不再上拉加载更多
				refreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
			}
			return;
		}

		if (null == connectionsList) {
			connectionsList = new ArrayList<ConnectionsInfo>();
		}

		// Example: a pull-down loads page 1 and page becomes 2; the next load-more fetches page 2
		// and on success page becomes 3, while an empty batch leaves page where it was.
		if (requestType == 1) {
			// 下拉刷新，都要重新来一次，清空旧数据
			connectionsList.clear();
			// 下一次加载第2页
			page = 2;
		} else if (requestType == 2) {
			// 加载更多，当前页增加
			page++;
		}

		connectionsList.addAll(list);

		// The adapter and click listener are built once with the level at that time; later batches
		// only swap in the list and notify.
		if (listAdapter == null) {
			listAdapter = new ConnectionsListAdapter(this, connectionsList,
					level);
			refreshListView.setAdapter(listAdapter);
			refreshListView.setOnItemClickListener(new ConnectionsItemClickListener(CommonRefreshListActivity.this, level));
		} else {
			listAdapter.setList(connectionsList);
			listAdapter.notifyDataSetChanged();
		}
	}

	private void showEmptyText(String emptyText) {
		if (null == emptyTextView) {
			return;
		}

		// Null or empty text falls back to the empty-data message; only the init text shows the
		// progress bar, every other text hides it.
		String text = TextUtils.isEmpty(emptyText) ? emptyTextString : emptyText;
		emptyTextView.setText(text);
		if(text.equals(initTextString) && progressBar != null){
		    progressBar.setVisibility(View.VISIBLE);
		} else if(progressBar != null){
		    progressBar.setVisibility(View.GONE);
		}
		emptyTextView.setVisibility(View.VISIBLE);
		if (emptyIconView != null) {
			emptyIconView.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Gives the rmId of the last row shown so the next request can continue after it; a null or
	 * empty list gives "".
	 */
	protected final String getLastId() {
		if (null == connectionsList || connectionsList.size() == 0) {
			return "";
		}
		return connectionsList.get(connectionsList.size() - 1).rmId;
	}

	@Override
	public void onBackPressed() {
		closeInputMethod(searchBar.searchEdit);
		super.onBackPressed();
	}

	/**
	 * Acts only while the search bar is showing, so it can close search mode but never open it.
	 */
	public final void toggleSearchBar() {
		if (searchBar.wholeLayout.getVisibility() == View.VISIBLE) {
			switchSearchMode();
		}
	}

	/**
	 * Opening hides the title bar, focuses the search field and forces the keyboard up; closing
	 * hides the keyboard before hiding the bar, then shows the title bar again if it was gone.
	 */
	public final void switchSearchMode() {
		if (searchBar.wholeLayout.getVisibility() == View.GONE) {
			if (null != searchBar.wholeLayout) {
				searchBar.wholeLayout.setVisibility(View.VISIBLE);
			}
			titleBar.hide();
			searchBar.searchEdit.requestFocus();
			showSoftInput(searchBar.searchEdit.getContext());
		} else {
			closeInputMethod(searchBar.searchEdit);
			searchBar.hide();
			if (null != titleBar.wholeLayout
					&& titleBar.wholeLayout.getVisibility() == View.GONE) {
				titleBar.wholeLayout.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * Toggles the soft keyboard with SHOW_FORCED, so it appears without the user tapping the
	 * field; a missing service is ignored.
	 */
	public static void showSoftInput(Context mContext) {
		InputMethodManager imm = (InputMethodManager) mContext
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (null != imm) {
			imm.toggleSoftInput(InputMethodManager.SHOW_FORCED,
					InputMethodManager.HIDE_IMPLICIT_ONLY);
		}
	}

	/**
	 * Does nothing for a null view or one without a context; otherwise hides the keyboard for that
	 * view's window.
	 */
	public void closeInputMethod(View v) {
		if (null == v || null == v.getContext()) {
			return;
		}
		InputMethodManager imm = (InputMethodManager) v.getContext()
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (null != imm) {
			imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
		}
	}
}
