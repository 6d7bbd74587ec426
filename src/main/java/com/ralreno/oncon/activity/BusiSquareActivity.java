/*
 * Shows a paged list of business items that the user can browse or search by keyword. onCreate
 * starts BusiSquareRefreshTask on a background thread and attaches the search, load-more and
 * item-click listeners, which reach this activity's private state through the static accessors at
 * the end of the class. Requests run BusiSearchTask on new threads, and the results are handled by
 * BusiHandler. BusiHandler appends what 27 results to busiList and what 28 results to searchList.
 * Both lists share one adapter, so the list last passed to setData is the one on screen.
 */
package com.ralreno.oncon.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

import com.ralreno.cqyd.R;
import com.ralreno.oncon.widget.LoadMoreListView;
import com.ralreno.oncon.widget.SearchBar;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import unnamed.ApiResult;
import unnamed.BusinessListAdapter;
import unnamed.BusiItem;
import unnamed.BusiSearchTask;
import unnamed.BusiSquareItemClickListener;
import unnamed.BusiSquareLoadMoreListener;
import unnamed.BusiSquareRefreshTask;
import unnamed.BusiSquareSearchListener;

/**
 * 业务广场
 */
public class BusiSquareActivity extends BaseActivity{

	private SearchBar searchBar;
	private LoadMoreListView listView;
	
	private BusinessListAdapter adapter;
	
	/**
	 * True from a valid searchBusi call until resetSearch; listeners read it through isSearching
	 * to know which list and page to advance.
	 */
	private boolean searching;
	
	/**
	 * Page counters start at 1 and are changed from outside through setBusiPage and setSearchPage;
	 * resetSearch puts searchPage back to 1.
	 */
	private int busiPage = 1;
	private int searchPage = 1;
	
	private String keyword;

	/**
	 * Each result page is appended with addAll, so each list holds every page loaded so far, not
	 * just the latest one.
	 */
	private ArrayList<BusiItem> busiList = new ArrayList<BusiItem>();
	private ArrayList<BusiItem> searchList = new ArrayList<BusiItem>();
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_busi_square);
		
		searchBar = (SearchBar) findViewById(R.id.search_bar);
		searchBar.searchEdit.setHint(R.string.enter_busi_search);	
		
		listView  = (LoadMoreListView) findViewById(R.id.busi_listview);
		listView.pageSize = 15;
		
		// The progress dialog goes up before the refresh thread starts; BusiHandler's hideProgress
		// takes it down when a result arrives.
		showProgress(R.string.wait, true);
		new Thread(new BusiSquareRefreshTask(this)).start();

		//搜索
		searchBar.searchListener = new BusiSquareSearchListener(this);
		//加载更多
		listView.setOnLoadMoreListener(new BusiSquareLoadMoreListener(this));
		//item点击
		listView.setOnItemClickListener(new BusiSquareItemClickListener(this));
	}
	

	/**
	 * 搜索业务
	 */
	public static void searchBusi(BusiSquareActivity activity){
		// An empty search box shows a toast and returns before searching is set, so the browse
		// state is left as it was.
		activity.keyword = activity.searchBar.searchEdit.getText().toString();
		if (TextUtils.isEmpty(activity.keyword)) {
			activity.showToastRes(R.string.search_key_not_null);
			return ;
		}
		activity.searching = true;
		activity.showProgress(R.string.wait, false);
		// The keyword fills the fourth slot (busiAbstract) and the other filters are left empty;
		// searchPage 1 is sent as the string "1".
		activity.startRequest("", "", "", activity.keyword, "", "", "", "", activity.searchPage+"");
	}
	
	/**
	 * 重置搜索标识
	 */
	public static void resetSearch(BusiSquareActivity activity){
		// Clears the search state and page, then shows the browse list again through
		// showBusiList.
		activity.searching = false;
		activity.keyword = "";
		activity.searchPage = 1;
		activity.showBusiList();
	}
	
	/**
	 * 请求业务
	 */
	public static void requestBusi(BusiSquareActivity activity,String classId, String likeClassId, String selectDate, String busiAbstract, String fields,
									String areaCode, String busiStatus, String regionCode, String busiPage){
		// Public entry point that lets other classes start a request with all nine filter values
		// as strings.
		activity.startRequest(classId, likeClassId, selectDate, busiAbstract, fields, areaCode, busiStatus, regionCode, busiPage);
		
	}
	
	private void startRequest(String classId, String likeClassId, String selectDate, String busiAbstract, String fields,
			String areaCode, String busiStatus, String regionCode, String busiPage){
		// Each call starts a separate thread, and nothing here stops two requests from running at
		// once.
		new Thread(new BusiSearchTask(this, classId,likeClassId,selectDate,busiAbstract,fields, areaCode,
				busiStatus, regionCode, busiPage)).start();
		
	}
	

	/**
	 * Points the adapter at busiList. If busiList is empty the adapter
	 * keeps whatever it showed before; the first non-empty load creates it.
	 */
	private void showBusiList() {
			if (busiList != null && busiList.size() > 0) {
				if (adapter != null) {
					// An existing adapter is reused via setData; only the first non-empty load
					// creates it and attaches it to the list view.
					adapter.setData(busiList);

				} else {
					adapter = new BusinessListAdapter(this, busiList,false);
					listView.setAdapter(adapter);
				}
			}
	}

	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.common_title_TV_left:
			// The title back button and the back key both set result code 1001 before finishing.
			setResult(1001);
			finish();
			break;
		default:
			break;
		}
	}

	
	 @Override
	 public boolean onKeyDown (int keyCode, KeyEvent event) {
		 if(keyCode == KeyEvent.KEYCODE_BACK){
			 setResult(1001);
			 finish();
		 }
		 // Returns false for every key, including back after finish has been called.
		 return false;
	 }


	 
	//自定义的Handler子类
	public final class  BusiHandler extends Handler{
		private WeakReference<BusiSquareActivity> activityRef;
		BusiHandler(BusiSquareActivity activity){
			super();
			activityRef = new WeakReference<BusiSquareActivity>(activity);
		}
		
		@Override
		public final void handleMessage(Message msg) {
					// The activity is read through the weak reference, while busiList, searchList,
					// adapter and showBusiList are used through the enclosing instance of this
					// inner class.
					final BusiSquareActivity mActivity = activityRef.get();
			switch (msg.what) {
			case 27:
				try {
					// hideProgress runs before the result is cast, so the dialog closes even when
					// the cast or parsing throws.
					hideProgress();
					//获得服务器返回的数据
					ApiResult api = (ApiResult) msg.obj;
					// Code "0" means data, "1" means no businesses and "2" means a request
					// parameter error, as the toasts show.
					if ("0".equals(api.code)) {
						ArrayList<BusiItem> list = (ArrayList<BusiItem>) api.getResult();
						if (list != null && list.size() > 0) {
							busiList.addAll(list);
							showBusiList();
							// The loaded count goes to the list view; for example a full page
							// passes 15, and an empty reply passes 0.
							mActivity.listView.onLoadMoreComplete(list.size());
						} else{
							mActivity.showToastRes(R.string.no_busi);
							mActivity.listView.onLoadMoreComplete(0);
						}
					}else if("1".equals(api.code)){
						mActivity.showToastRes(R.string.no_busi);
					}else if("2".equals(api.code)){
						mActivity.showToastRes(R.string.req_param_error);
					}
				} catch (Exception e) {
					mActivity.showToast("Exception!!!!! " + e.getMessage());
				}
				break;
			//处理 业务搜索Task子线程的message
			case 28:
				try {
					hideProgress();
					// 拿到子线程返回的数据结果
					ApiResult api = (ApiResult) msg.obj;
					if ("0".equals(api.code)) {
						ArrayList<BusiItem> list = (ArrayList<BusiItem>) api.getResult();
						if (list != null && list.size() > 0) {
							// Search results are appended and then set on the shared adapter,
							// replacing the browse list on screen.
							searchList.addAll(list);
							if (searchList != null && searchList.size() > 0) {
								if (adapter != null) {
									adapter.setData(searchList);

								} else {
									adapter = new BusinessListAdapter(BusiSquareActivity.this, searchList,false);
									listView.setAdapter(adapter);
								}
							}
							mActivity.listView.onLoadMoreComplete(list.size());
						} else {
							// An empty search result leaves search mode, shows busiList again,
							// clears the search box and reports 0 loaded.
							resetSearch(mActivity);
							mActivity.searchBar.searchEdit.setText("");
							mActivity.showToastRes(R.string.no_search_busi);
							mActivity.listView.onLoadMoreComplete(0);
						}
						
					} else if("1".equals(api.code)){
						resetSearch(mActivity);
						mActivity.searchBar.searchEdit.setText("");
						mActivity.showToastRes(R.string.no_search_busi);
					}else if("2".equals(api.code)){
						resetSearch(mActivity);
						mActivity.searchBar.searchEdit.setText("");
						mActivity.showToastRes(R.string.req_param_error);
					}
				} catch (Exception e) {
					mActivity.showToast("Exception!!!!! " + e.getMessage());

				}
				break;
			
			default:
				break;
			}
		}
	}
	
	/**
	 * Created when the activity object is constructed, so the handler is bound to that thread's
	 * Looper.
	 */
	private BusiHandler busiHandler = new BusiHandler(this);
	
	 /**
	  * The static accessors hand out the live fields, so callers that change the returned lists
	  * change this activity's data.
	  */
	 public static ArrayList getBusiList(BusiSquareActivity activity) {
		return activity.busiList;
	}

	public static ArrayList getSearchList(BusiSquareActivity activity) {
		return activity.searchList;
	}

	public static boolean isSearching(BusiSquareActivity activity) {
		return activity.searching;
	}

	public static int getBusiPage(BusiSquareActivity activity) {
		return activity.busiPage;
	}

	public static void setBusiPage(BusiSquareActivity activity, int busiPage) {
		activity.busiPage = busiPage;
	}

	public static int getSearchPage(BusiSquareActivity activity) {
		return activity.searchPage;
	}

	public static void setSearchPage(BusiSquareActivity activity, int searchPage) {
		activity.searchPage = searchPage;
	}

	public static BusiHandler getHandler(BusiSquareActivity activity) {
		return activity.busiHandler;
	}

	public static String getKeyword(BusiSquareActivity activity) {
		return activity.keyword;
	}

}
