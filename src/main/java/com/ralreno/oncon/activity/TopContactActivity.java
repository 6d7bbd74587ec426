/*
 * Shows the user's frequent contacts in a paged list, filled from the local TopContactDao. It also
 * asks the server when nothing is stored, when the first stored row's update time is over a day
 * old, or when the right title button is tapped. Background threads and API runners do the
 * loading, and their results come back as Messages to MessageHandler. The handler replaces or
 * extends the contacts list, creates the adapter on first use and tells the list how many rows
 * arrived. A non-empty server list replaces the stored rows and is written back on a new thread,
 * while a change broadcast resets paging to page 1 and reloads from storage.
 */
package com.ralreno.oncon.activity;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.ralreno.cqyd.R;
import com.ralreno.oncon.receiver.OnNotiReceiver;
import com.ralreno.oncon.widget.LoadMoreListView;
import com.ralreno.oncon.widget.SearchBar;
import com.ralreno.oncon.widget.TitleView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;

import unnamed.ApiResult;
import unnamed.ApiTaskRunner;
import unnamed.TopContact;
import unnamed.TopContactAdapter;
import unnamed.TopContactDao;
import unnamed.TopContactItemClickListener;
import unnamed.TopContactLoadMoreListener;
import unnamed.TopContactLoadTask;
import unnamed.TopContactTimeComparator;
import unnamed.TopContactRefreshTask;
import unnamed.TopContactResultCallback;
import unnamed.TopContactSearchClickListener;
import unnamed.TopContactUpdateTask;
import unnamed.UserSession;

public class TopContactActivity extends BaseActivity implements OnNotiReceiver.NotiListener {
	private SearchBar searchBar;
	private TitleView titleView;
	private LoadMoreListView listView;
	private TopContactAdapter adapter;
	private TopContactDao topContactDao;
	private OnNotiReceiver notiReceiver;
	/**
	 * The list the adapter displays; the handler either replaces this reference with a server
	 * result or appends pages to it, then hands it back to the adapter with setData.
	 */
	private ArrayList<TopContact> contacts = new ArrayList<>();
	/**
	 * Filled only by message 103 and kept apart from contacts, which is the only list given to the
	 * adapter here.
	 */
	private ArrayList<TopContact> topContacts = new ArrayList<>();
	/**
	 * Rows per local page; page counts from 1 and goes back to 1 when a change broadcast arrives.
	 */
	private int pageSize = 30;
	private int page = 1;
	
	/**
	 * These static accessors give code holding an instance read and write access to private state,
	 * and the handler below works through them.
	 */
	public static TitleView getTitleView(TopContactActivity activity) {
		return activity.titleView;
	}

	public static LoadMoreListView getListView(TopContactActivity activity) {
		return activity.listView;
	}

	public static void setContacts(TopContactActivity activity, ArrayList contacts) {
		activity.contacts = contacts;
	}

	public static ArrayList getContacts(TopContactActivity activity) {
		return activity.contacts;
	}

	public static ArrayList getTopContacts(TopContactActivity activity) {
		return activity.topContacts;
	}

	public static void setAdapter(TopContactActivity activity, TopContactAdapter adapter) {
		activity.adapter = adapter;
	}

	public static TopContactAdapter getAdapter(TopContactActivity activity) {
		return activity.adapter;
	}

	public static TopContactDao getModel(TopContactActivity activity) {
		return activity.topContactDao;
	}

	public static void setPage(TopContactActivity activity, int page) {
		activity.page = page;
	}

	
	public static int getPageSize(TopContactActivity activity) {
		return activity.pageSize;
	}

	public static int getPage(TopContactActivity activity) {
		return activity.page;
	}

	/**
	 * Built in a field initializer, so it is bound to the looper of the thread that creates the
	 * activity; each case reads message.obj as the type it expects, and unknown codes are ignored.
	 */
	public final class MessageHandler extends Handler {
	    private  WeakReference<TopContactActivity> activityRef;

	    MessageHandler(TopContactActivity topcontActivity){
	    	 activityRef=new   WeakReference<TopContactActivity>(topcontActivity);
	    }

	    @Override
	    public final void  handleMessage(Message message)
	    {
	    	TopContactActivity activity=activityRef.get(); 
	        switch(message.what)
	        {
	        default:
	            return;

	        case 100:
	            try
	            {
	                ApiResult result = (ApiResult)message.obj;
	                // Code "0" uses the list in the result, "1" and "2" only show a toast and end
	                // loading with 0 rows, and any other code does nothing.
	                if("0".equals(result.code))
	                {
	                    java.util.ArrayList toplist = (java.util.ArrayList)result.getResult();
	                    if(toplist != null && toplist.size() > 0)
	                    {
	                        // Stored rows are cleared before the fresh list is saved at the end of
	                        // this branch, so storage ends up holding just the server list.
	                        getModel(activity).clearTopContacts();
	                        getContacts(activity).clear();
	                        // Sorted before it becomes the displayed list, so the screen and the
	                        // saved copy share one order.
	                        Collections.sort(toplist, new TopContactTimeComparator(this));
	                        setContacts(activity, toplist);
	                        if(getAdapter(activity) != null)
	                        {
	                            getAdapter(activity).setData(getContacts(activity));
	                        } else
	                        {
	                            setAdapter(activity, new TopContactAdapter(TopContactActivity.this, getContacts(activity)));
	                            getListView(activity).setAdapter(getAdapter(activity));
	                        }
	                        // Saves, on its own thread, the same list object the adapter now
	                        // shows.
	                        startSaveTask(activity, getContacts(activity));
	                    } else
	                    {
	                        // A null or empty server list still wipes storage and the display,
	                        // keeps or creates the adapter so the list shows empty, and shows a
	                        // no-data toast.
	                        getModel(activity).clearTopContacts();
	                        getContacts(activity).clear();
	                        if(getAdapter(activity) != null)
	                        {
	                            getAdapter(activity).setData(getContacts(activity));
	                        } else
	                        {
	                            setAdapter(activity, new TopContactAdapter(TopContactActivity.this, getContacts(activity)));
	                            getListView(activity).setAdapter(getAdapter(activity));
	                        }
	                        activity.showToastRes(R.string.top_contact_no_data);
	                    }
	                    // Passes the number of rows received, for example 0 for a null list, so
	                    // the list view can leave its loading state.
	                    getListView(activity).onLoadMoreComplete(toplist == null ? 0 : toplist.size());
	                } else
	                if("1".equals(result.code))
	                {
	                    activity.showToastRes(R.string.fail);
	                    getListView(activity).onLoadMoreComplete(0);
	                } else
	                if("2".equals(result.code))
	                {
	                    activity.showToastRes(R.string.req_param_error);
	                    getListView(activity).onLoadMoreComplete(0);
	                }
	            }
	            catch(Exception e)
	            {
	                // An exception in this branch, such as a ClassCastException from message.obj,
	                // is shown as a toast instead of escaping the handler.
	                activity.showToast((new StringBuilder("Exception!!!!! ")).append(e.getMessage()).toString());
	            }
	            return;

	        case 101:
	            try
	            {
	                // A further page is appended to the current list rather than replacing it, and
	                // the count passed on is the size of that page, e.g. 30 for a full one.
	                java.util.ArrayList arr = (java.util.ArrayList)message.obj;
	                getContacts(activity).addAll(arr);
	                if(getAdapter(activity) != null)
	                {
	                    getAdapter(activity).setData(getContacts(activity));
	                    getAdapter(activity).notifyDataSetChanged();
	                } else
	                {
	                    setAdapter(activity, new TopContactAdapter(TopContactActivity.this, getContacts(activity)));
	                    getListView(activity).setAdapter(getAdapter(activity));
	                }
	                getListView(activity).onLoadMoreComplete(arr.size());
	            }
	            catch(Exception e)
	            {
	                activity.showToast((new StringBuilder("Exception!!!!! ")).append(e.getMessage()).toString());
	            }
	            return;

	        case 102:
	            // Ends the loading state with no new rows.
	            getListView(activity).onLoadMoreComplete(0);
	            return;

	        case 103:
	            // topContacts is replaced only by a non-empty list; a null or empty result keeps
	            // the old one and shows the no-data toast.
	            java.util.ArrayList top = (java.util.ArrayList)((ApiResult)message.obj).getResult();
	            if(top != null && top.size() > 0)
	                activity.topContacts = top;
	            else
	                activity.showToastRes(R.string.top_contact_no_data);
	            return;

	        case 104:
	            try
	            {
	                // Only the failure codes give feedback; "0" and any other code pass silently.
	                ApiResult result = (ApiResult)message.obj;
	                if("1".equals(result.code))
	                    activity.showToastRes(R.string.fail);
	                else
	                if("2".equals(result.code))
	                    activity.showToastRes(R.string.req_param_error);
	            }
	            catch(Exception e)
	            {
	                activity.showToast((new StringBuilder("Exception!!!!! ")).append(e.getMessage()).toString());
	            }
	            return;
	        }
	    }
	}
	
	private MessageHandler handler=new MessageHandler(this);
	public static MessageHandler getHandler(TopContactActivity activity) {
		return activity.handler;
	}

	/**
	 * Each call starts a new thread, and nothing here waits for or orders these writes.
	 */
	public static void startSaveTask(TopContactActivity activity, ArrayList contacts) {
		new Thread(new TopContactUpdateTask(activity, contacts)).start();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_top_contact);
		searchBar = ((SearchBar) findViewById(R.id.search_bar));
		titleView = ((TitleView) findViewById(R.id.top_contect_title));
		listView = ((LoadMoreListView) findViewById(R.id.top_contact_listview));
		topContactDao = new TopContactDao(UserSession.getInstance().username);
		TopContact firstTopContact = topContactDao.queryFirstTopContact();
		if (firstTopContact != null) {
			// updateTime holds epoch milliseconds as a decimal string; a non-numeric value throws
			// NumberFormatException here.
			long updateTime = Long.parseLong(firstTopContact.updateTime);
			long now = System.currentTimeMillis();
			// 本地数据超过一天时同时从服务器刷新
			if (now - updateTime > 86400000L) {
				// The stored page is shown at once in both branches, and a stale copy also starts
				// a background refresh without a dialog.
				fetchPage(pageSize, page);
				requestTopContacts(false);
			} else {
				fetchPage(pageSize, page);
			}
		} else {
			// With nothing stored, the list shows its loading state and the server is asked with a
			// dialog.
			listView.startLoading();
			requestTopContacts(true);
		}
		// Only the clickable layout of the search bar is shown, and its click goes to
		// TopContactSearchClickListener.
		searchBar.inputLayout.setVisibility(View.GONE);
		searchBar.clickLayout.setVisibility(View.VISIBLE);
		searchBar.clickLayout.setOnClickListener(new TopContactSearchClickListener(this));
		listView.setOnItemClickListener(new TopContactItemClickListener(this));
		listView.setOnLoadMoreListener(new TopContactLoadMoreListener(this));
		IntentFilter filter = new IntentFilter();
		// The same action string is used for the filter, the listener key and the check in
		// onNotiReceived, so all three must change together.
		filter.addAction("ONCON_TOPCONTACT_CHANGEED");
		notiReceiver = new OnNotiReceiver();
		notiReceiver.addListener("ONCON_TOPCONTACT_CHANGEED", this);
		registerReceiver(notiReceiver, filter);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case 999:
			// Request 999 only makes the title bar visible again; every other result is ignored.
			titleView.setVisibility(View.VISIBLE);
		default:
			break;
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.common_title_TV_left:
			finish();
			break;
		case R.id.common_title_TV_right:
			// Forces a server refresh with a dialog, the same path as a launch with no stored
			// rows.
			requestTopContacts(true);
			break;
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the registerReceiver call in onCreate.
		unregisterReceiver(notiReceiver);
	}

	/**
	 * true goes through ApiTaskRunner with TopContactResultCallback; false runs
	 * TopContactRefreshTask on a bare thread.
	 */
	private  void requestTopContacts(boolean withDialog) {
		if (withDialog) {
			new ApiTaskRunner(this, new TopContactResultCallback(this)).getFrequentContacts("999", "1");

		} else {
			new Thread(new TopContactRefreshTask(this)).start();

		}

	}

	
	public static void loadPageFor(TopContactActivity activity, int pageSize, int page) {
		activity.fetchPage(pageSize, page);
	}

	/**
	 * 在子线程中加载一页数据
	 * @param pageSize
	 * @param page
	 */
	private void fetchPage(int pageSize, int page) {
		// Each call starts a new thread running TopContactLoadTask for the given page.
		new Thread(new TopContactLoadTask(this, pageSize, page)).start();
	}

	/**
	 * 通知处理方法
	 */
	@Override
	public final void onNotiReceived(String action) {
		if ("ONCON_TOPCONTACT_CHANGEED".equals(action)) {
			// Paging restarts at page 1 and the shown list is emptied in place before the first
			// page is loaded again.
			this.page = 1;
			this.contacts.clear();
			fetchPage(this.pageSize, this.page);
		}
	}
}
