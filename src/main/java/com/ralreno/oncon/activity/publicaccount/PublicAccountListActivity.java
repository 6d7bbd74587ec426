/*
 * Shows public accounts grouped under category tabs. onCreate builds the list with a loading
 * footer, starts a PublicAccountListLoader thread, and hands item clicks and tab selection to
 * helper objects. Those helpers reach this activity's private state through the static accessors
 * at the bottom and drive the screen by posting numbered messages to MessageHandler. Messages 9
 * and 10 start network queries whose callbacks feed data back. Message 5 fills the tabs and then
 * posts 6, which passes the stored accounts to refreshList. onResume reloads the list from the
 * local AllPublicAccountDao whenever needsRefresh has been set.
 */
package com.ralreno.oncon.activity.publicaccount;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.ralreno.cqyd.R;
import com.ralreno.oncon.activity.BaseActivity;
import com.ralreno.oncon.widget.IndicatorView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import unnamed.AppUtils;
import unnamed.NetworkDialogTask;
import unnamed.PublicAccount;
import unnamed.PublicAccountAdapter;
import unnamed.AllPublicAccountDao;
import unnamed.PublicAccountIndicator;
import unnamed.PublicAccountIndicatorDao;
import unnamed.PublicAccountItemClickListener;
import unnamed.PublicAccountListCallback;
import unnamed.PublicAccountListLoader;
import unnamed.UserSession;

/**
 * 公众账号列表
 */
public class PublicAccountListActivity extends BaseActivity {
	
	/**
	 * Accounts shown by message 6; helpers assign them through setAccounts, so they must be stored
	 * before message 6 is posted.
	 */
	private ArrayList<PublicAccount> accounts;
	/**
	 * Category entries: their names label the indicator tabs and the first entry's id picks the
	 * category loaded by message 5.
	 */
	private ArrayList<PublicAccountIndicator> accountItems;
	/**
	 * Current category id; onResume reads a null value as category "1".
	 */
	private String keyword;
	private IndicatorView indicator;
	/**
	 * Reused tab labels, cleared and refilled each time message 5 runs.
	 */
	private ArrayList<String> accountNames;
	private ListView listView;
	private PublicAccountAdapter adapter;
	/**
	 * Spinner inside the footer; message 4 shows it and message 3 hides it again.
	 */
	private LinearLayout loadMoreView;
	private View footerView;

	private Date lastUpdate;

	/**
	 * Set through setNeedsRefresh and consumed once by the next onResume.
	 */
	private boolean needsRefresh;

	/**
	 * Value from getLanguage(), passed as the last argument of every queryIndustry call.
	 */
	private String sessionId;
	private AllPublicAccountDao listService;
	private PublicAccountIndicatorDao pageService;

	/**
	 * One formatter shared through getDateFormat; SimpleDateFormat holds mutable state, so it
	 * should be used from one thread at a time.
	 */
	private SimpleDateFormat dateFormat = new SimpleDateFormat(
			"yyyy-MM-dd HH:mm:ss");

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_public_account_list);
		
		// Both DAOs read the session's database: listService serves cached accounts per category,
		// and pageService is only handed out to helpers.
		listService = new AllPublicAccountDao(UserSession.getInstance().database);
		pageService = new PublicAccountIndicatorDao(UserSession.getInstance().database);

		accountNames = new ArrayList<String>();
		sessionId = getLanguage();
		indicator = (IndicatorView) findViewById(R.id.indicator);
		listView = (ListView) findViewById(R.id.detail_list);
		// The footer is added before any adapter exists (the adapter is set later in refreshList),
		// which older ListView versions require for footers.
		footerView = LayoutInflater.from(this).inflate(R.layout.publicacc_list_footer, null);
		listView.addFooterView(footerView);
		loadMoreView = (LinearLayout) footerView.findViewById(R.id.loadmore_loading);
		indicator.setColors(getResources().getColor(R.color.publicacc_sel_text), getResources().getColor(R.color.publicacc_nor_text));
		// The loader runs off the main thread, so any view change it causes has to come back
		// through the handler.
		new Thread(new PublicAccountListLoader(this)).start();
		listView.setOnItemClickListener(new PublicAccountItemClickListener(this));

		indicator.tabSelectedListener = new IndicatorView.IndicatorListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (needsRefresh) {
			// Load local data and refresh list View.
			ArrayList<PublicAccount> accounts = listService.getByCategoryId((keyword == null) ? "1" : keyword);
			refreshList(accounts, keyword);
			// Cleared so later resumes skip the reload until a helper sets the flag again.
			needsRefresh = false;
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		
		switch (v.getId()) {
		case R.id.common_title_TV_left:
			// Finishing here means Back from the "my accounts" screen does not return to this
			// list.
			startActivity(new Intent(this, MyPublicAccountListActivity.class));
			finish();
			break;
		case R.id.common_title_TV_right:
			startActivity(new Intent(this, PublicAccountSearchActivity.class));
			break;
		}
	}

	/**
	 * Synchronized because it is reached both from the handler and through updateAdapter. The
	 * adapter is created and attached only on the first call; later calls just replace its data. A
	 * null or empty keyword is passed as "1", e.g. refreshList(list, "") calls setData(list, "1").
	 */
	private synchronized void refreshList(ArrayList<PublicAccount> accounts,
			String keyword) {
		if (adapter == null) {
			adapter = new PublicAccountAdapter(this);
			adapter.setData(accounts, TextUtils
					.isEmpty(keyword) ? "1" : keyword);
			listView.setAdapter(adapter);
		} else {
			adapter.setData(accounts, TextUtils
					.isEmpty(keyword) ? "1" : keyword);
		}
	}

	/**
	 * Handler
	 */
	public final class MessageHandler extends Handler {
		/**
		 * Besides owner, the handler reads outer fields such as accountNames, indicator and
		 * adapter directly, since it is an inner class.
		 */
		private PublicAccountListActivity owner;

		MessageHandler() {
			owner = PublicAccountListActivity.this;
		}

		@Override
		public final void handleMessage(Message msg) {
			switch (msg.what) {
			case 7: // show loading tip
				owner.showProgress(R.string.wait, false);
				break;
			case 8: // hide loading tip
				owner.hideProgress();
				break;
			case 11: // request failed
				owner.hideProgress();
				owner.showToastRes(R.string.networktimeout);
				break;
			case 6: // refresh list
				// Uses the accounts stored by setAccounts and the category id carried in msg.obj.
				owner.refreshList(getAccounts(owner), (String) msg.obj);
				break;
			case 5: // fill the indicator, then refresh with the first category
				// Example: items [A id "3", B id "7"] give tabs "A","B" and post message 6 with
				// "3". With null items the tabs stay as they are and "" is posted, which
				// refreshList turns into "1".
				String firstCategoryId = "";
				if (getAccountItems(owner) != null) {
					accountNames.clear();
					for (int i = 0; i < getAccountItems(owner).size(); i++) {
						accountNames
								.add(getAccountItems(owner).get(i).name);
						// Only the first iteration assigns the id; later iterations keep it.
						firstCategoryId = (i == 0) ? getAccountItems(
								owner).get(i).id
								: firstCategoryId;
					}
					indicator.setItems(accountNames);
				}
				// Sent as a new message instead of a direct call, so the list refresh runs after
				// this message finishes.
				getHandler(owner).obtainMessage(
								6,
								firstCategoryId).sendToTarget();
				break;
			case 3: // more data loaded
				// Only redraws; the extra rows must already be in the adapter's data.
				adapter.notifyDataSetChanged();
				loadMoreView.setVisibility(View.GONE);
				break;
			case 1: // remove footer
				owner.listView.removeFooterView(footerView);
				break;
			case 2: // add footer
				owner.listView.addFooterView(footerView);
				break;
			case 4: // loading more data
				loadMoreView.setVisibility(View.VISIBLE);
				break;
			case 9: // request page info
				// The page-info request uses an empty category id and true in the callback, while
				// category requests use false.
				new NetworkDialogTask(owner, new PublicAccountListCallback(owner, "",
						true)).queryIndustry("", "", "10000", owner.sessionId);
				break;
			case 10: // request category content
				String categoryId = (String) msg.obj;
				// A blank category id is queried and reported as category "1".
				if (!AppUtils.isBlank(categoryId)) {
					new NetworkDialogTask(owner, new PublicAccountListCallback(owner, categoryId,
							false)).queryIndustry(categoryId, "", "10000",
							owner.sessionId);
				} else {
					new NetworkDialogTask(owner, new PublicAccountListCallback(owner, "1",
							false)).queryIndustry("1", "", "10000", owner.sessionId);
				}
				break;
			}
		}
	}

	/**
	 * Static accessors give helper classes in other packages access to private state;
	 * updateAdapter goes through the synchronized refreshList.
	 */
	public static void updateAdapter(PublicAccountListActivity owner,
			ArrayList<PublicAccount> accounts, String keyword) {
		owner.refreshList(accounts, keyword);
	}

	public static void setAccounts(PublicAccountListActivity owner,
			ArrayList<PublicAccount> accounts) {
		owner.accounts = accounts;
	}

	public static ArrayList<PublicAccount> getAccounts(PublicAccountListActivity owner) {
		return owner.accounts;
	}

	public static void setAccountItems(PublicAccountListActivity owner,
			ArrayList<PublicAccountIndicator> accountItems) {
		owner.accountItems = accountItems;
	}

	public static ArrayList<PublicAccountIndicator> getAccountItems(
			PublicAccountListActivity owner) {
		return owner.accountItems;
	}

	public static void setKeyword(PublicAccountListActivity owner, String keyword) {
		owner.keyword = keyword;
	}

	public static String getKeyword(PublicAccountListActivity owner) {
		return owner.keyword;
	}

	public static PublicAccountAdapter getAdapter(PublicAccountListActivity owner) {
		return owner.adapter;
	}

	public static AllPublicAccountDao getListService(PublicAccountListActivity owner) {
		return owner.listService;
	}

	public static PublicAccountIndicatorDao getPageService(PublicAccountListActivity owner) {
		return owner.pageService;
	}

	/**
	 * Built while the activity is constructed on the main thread, so its messages run on the main
	 * looper.
	 */
	private MessageHandler handler = new MessageHandler();

	public static MessageHandler getHandler(PublicAccountListActivity owner) {
		return owner.handler;
	}

	public static SimpleDateFormat getDateFormat(PublicAccountListActivity owner) {
		return owner.dateFormat;
	}

	public static void setLastUpdate(PublicAccountListActivity owner, Date lastUpdate) {
		owner.lastUpdate = lastUpdate;
	}

	public static Date getLastUpdate(PublicAccountListActivity owner) {
		return owner.lastUpdate;
	}

	/**
	 * Setting true makes the next onResume reload the current category from the local database.
	 */
	public static void setNeedsRefresh(PublicAccountListActivity owner, boolean flag) {
		owner.needsRefresh = flag;
	}

}
