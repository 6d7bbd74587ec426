/*
 * Shows SMS history for a date range, defaulting to the first of the current month through today.
 * search() checks the two date fields and starts a SearchTask on a new thread, or sends message 11
 * to historyHandler when there is no network. Scrolling to the bottom starts a HistoryLoadMoreTask
 * for the same stored range while loadedCount exceeds the list's row count and hasMore is set. The
 * listener, task and handler classes each receive this activity and read or write its private
 * fields through the static accessors. Vertical drags on the list slide the date chooser in or out
 * with two animations.
 */
package com.ralreno.mas.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ralreno.cqyd.R;
import com.ralreno.oncon.activity.BaseActivity;
import com.ralreno.oncon.widget.TitleView;

import java.util.ArrayList;
import java.util.Calendar;

import unnamed.EndDateClickListener;
import unnamed.HeaderTouchListener;
import unnamed.HistoryHandler;
import unnamed.InAnimationListener;
import unnamed.HistoryItemClickListener;
import unnamed.HistoryLoadMoreTask;
import unnamed.NetworkChecker;
import unnamed.OutAnimationListener;
import unnamed.HistorySearchClickListener;
import unnamed.SearchTask;
import unnamed.SmsApiClient;
import unnamed.SmsHistoryItemView;
import unnamed.GreetingItem;
import unnamed.StartDateClickListener;

/**
 * 短信历史记录页面
 */
public class HistoryActivity extends BaseActivity implements View.OnTouchListener,
		AbsListView.OnScrollListener {

	private ListView listView;
	private TextView startTimeView, endTimeView;
	private ImageView searchButton, searchProgress;
	private View headerView;
	private LinearLayout chooseDateLayout;

	private Animation inAnimation, outAnimation;
	private LayoutInflater inflater;
	private HistoryAdapter adapter = null;
	/**
	 * Stays null until a task sets it. The adapter keeps its own reference from construction, so
	 * the list only shows a replaced list once a new adapter is set.
	 */
	private ArrayList<GreetingItem> historyItems = null;
	/**
	 * Taken from the current calendar in onCreate; month is zero-based as Calendar.MONTH returns
	 * it.
	 */
	private int year, month, day;
	private Calendar calendar = Calendar.getInstance();
	private TitleView titleView;
	private NetworkChecker networkHelper;
	private SmsApiClient worker;
	private String startDate;
	private String endDate;

	/**
	 * These static accessors expose private state to the separately defined listeners, tasks and
	 * handler, which only hold a reference to this activity.
	 */
	public static ListView getListView(HistoryActivity historyActivity) {
		return historyActivity.listView;
	}

	public static TextView getStartTimeView(HistoryActivity historyActivity) {
		return historyActivity.startTimeView;
	}

	public static TextView getEndTimeView(HistoryActivity historyActivity) {
		return historyActivity.endTimeView;
	}

	public static LinearLayout getChooseDateLayout(
			HistoryActivity historyActivity) {
		return historyActivity.chooseDateLayout;
	}

	public static void setHistoryAdapter(HistoryActivity historyActivity,
			HistoryAdapter adapter) {
		historyActivity.adapter = adapter;
	}

	public static HistoryAdapter getHistoryAdapter(
			HistoryActivity historyActivity) {
		return historyActivity.adapter;
	}

	public static void setHistoryItems(HistoryActivity historyActivity,
			ArrayList list) {
		historyActivity.historyItems = list;
	}

	public static ArrayList getHistoryItems(HistoryActivity historyActivity) {
		return historyActivity.historyItems;
	}

	public static int getYear(HistoryActivity historyActivity) {
		return historyActivity.year;
	}

	public static int getMonth(HistoryActivity historyActivity) {
		return historyActivity.month;
	}

	public static int getDay(HistoryActivity historyActivity) {
		return historyActivity.day;
	}

	public static SmsApiClient getWorker(HistoryActivity historyActivity) {
		return historyActivity.worker;
	}

	public static void setRequestOffset(HistoryActivity historyActivity,
			int requestOffset) {
		historyActivity.requestOffset = requestOffset;
	}

	public static int getRequestOffset(HistoryActivity historyActivity) {
		return historyActivity.requestOffset;
	}

	public static void setRequestLimit(HistoryActivity historyActivity,
			int requestLimit) {
		historyActivity.requestLimit = requestLimit;
	}

	public static int getRequestLimit(HistoryActivity historyActivity) {
		return historyActivity.requestLimit;
	}

	public static int getLoadedCount(HistoryActivity historyActivity) {
		return historyActivity.loadedCount;
	}

	public static void setLoadedCount(HistoryActivity historyActivity,
			int loadedCount) {
		historyActivity.loadedCount = loadedCount;
	}

	/**
	 * Paging state set and read by the load tasks; loadedCount is compared against the list's row
	 * count before a load-more request starts.
	 */
	private int requestOffset = 0;
	private int requestLimit = 0;
	private int loadedCount = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		year = calendar.get(Calendar.YEAR);
		month = calendar.get(Calendar.MONTH);
		day = calendar.get(Calendar.DATE);

		networkHelper = new NetworkChecker(this);
		worker = new SmsApiClient(this);
		setContentView(R.layout.activity_mas_sms_history);

		titleView = (TitleView) findViewById(R.id.sms_history_title);
		listView = (ListView) findViewById(R.id.sms_history_listview);
		chooseDateLayout = (LinearLayout) findViewById(R.id.sms_history_choose_date);
		startTimeView = (TextView) findViewById(R.id.sms_history_time_start);
		endTimeView = (TextView) findViewById(R.id.sms_history_time_end);
		searchButton = (ImageView) findViewById(R.id.sms_history_go_search);
		searchProgress = (ImageView) findViewById(R.id.sms_history_date_pb);

		inflater = LayoutInflater.from(this);
		headerView = inflater.inflate(R.layout.sms_history_header, null);

		headerView.setOnTouchListener(new HeaderTouchListener(this));
		// Month and day are zero-padded to two digits; for example Calendar month 2 becomes "03"
		// and day 7 becomes "07", giving YYYY-03-01 and YYYY-03-07.
		int intMonth = month + 1;
		String curMonth = intMonth + "";
		String curDay = day + "";
		if (intMonth < 10) {
			curMonth = "0" + intMonth;
		}
		if (day < 10) {
			curDay = "0" + day;
		}
		startTimeView.setText(year + "-" + curMonth + "-" + "01");
		endTimeView.setText(year + "-" + curMonth + "-" + curDay);

		// The header is added before setAdapter, an order older ListView versions require for
		// header views.
		listView.addHeaderView(headerView);

		adapter = new HistoryAdapter(this, historyItems);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new HistoryItemClickListener(this));
		listView.setOnScrollListener(this);
		listView.setOnTouchListener(this);
		startTimeView.setOnClickListener(new StartDateClickListener(this));
		endTimeView.setOnClickListener(new EndDateClickListener(this));
		searchButton.setOnClickListener(new HistorySearchClickListener(this));

		inAnimation = AnimationUtils.loadAnimation(this, R.anim.sms_history_in);
		outAnimation = AnimationUtils.loadAnimation(this,
				R.anim.sms_history_out);
		inAnimation.setStartOffset((long) -1);
		outAnimation.setStartOffset(0);

		inAnimation.setAnimationListener(new InAnimationListener(this));
		outAnimation.setAnimationListener(new OutAnimationListener(this));
	}

	/**
	 * A positive total is formatted into the title string; zero or less shows the plain title.
	 */
	public final void updateTitle(int total) {
		if (total > 0) {
			titleView.setTitle(String.format(getString(R.string.sms_history_total),
					total));
		} else {
			titleView.setTitle(getString(R.string.sms_history_title));
		}
	}

	public final void showSearchProgress() {
		searchButton.setVisibility(View.GONE);
		searchProgress.setVisibility(View.VISIBLE);
	}

	public final void showSearchButton() {
		searchButton.setVisibility(View.VISIBLE);
		searchProgress.setVisibility(View.GONE);
	}

	/**
	 * Created in a field initializer, so it exists before onCreate runs and is available to every
	 * listener set up there.
	 */
	public Handler historyHandler = new HistoryHandler(this);

	/**
	 * 获取历史记录
	 */
	public final void search() {
		// The check relies on the fields holding zero-padded year-month-day text. Dropping the
		// dashes turns each date into a number whose order matches date order, e.g. 0301 is less
		// than 0307 within the same year.
		String time_start = startTimeView.getText().toString();
		String time_end = endTimeView.getText().toString();
		boolean isCool = false;
		if ("".equals(time_start)) {
			showToast(getString(R.string.sms_history_tip_time_start));
		} else if ("".equals(time_end)) {
			showToast(getString(R.string.sms_history_tip_time_end));
		} else {
			if (!"".equals(time_start) && !"".equals(time_end)) {
				String str_start = time_start.replace("-", "");
				String str_end = time_end.replace("-", "");
				Integer int_start = Integer.valueOf(str_start);
				Integer int_end = Integer.valueOf(str_end);
				if (int_end >= int_start) {
					isCool = true;
				}
			}
			// Only a valid range is stored, and load-more reuses these stored dates rather than
			// rereading the text fields.
			if (isCool) {
				startDate = time_start;
				endDate = time_end;
			} else {
				showToast(getString(R.string.sms_history_tip_time_error));
				return;
			}
			// Without a connection no thread is started; message 11 goes to historyHandler
			// instead.
			if (networkHelper.isConnected()) {
				new Thread(new SearchTask(this, startDate, endDate)).start();
			} else {
				historyHandler.sendEmptyMessage(11);
			}
		}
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

	/**
	 * Back finishes the activity; returning false leaves the event unconsumed by this method.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			HistoryActivity.this.finish();
		}
		return false;
	}

	/**
	 * Reads only its own items reference, so a null list gives a count of zero and getView is
	 * never asked for a row.
	 */
	public final class HistoryAdapter extends BaseAdapter {
		private Context context;
		private ArrayList<GreetingItem> items;

		public HistoryAdapter(Context context, ArrayList<GreetingItem> items) {
			this.context = context;
			this.items = items;
		}

		public final int getCount() {
			if (items == null) {
				return 0;
			} else {
				return items.size();
			}
		}

		public final Object getItem(int position) {
			if (items == null) {
				return null;
			} else {
				return items.get(position);
			}
		}

		/**
		 * The row id is just its position in the adapter.
		 */
		public final long getItemId(int position) {
			return position;
		}

		/**
		 * Each call builds a fresh row view and binds the record at that position; the recycled
		 * view passed in is not reused.
		 */
		public final View getView(int position, View contentView,
				ViewGroup parent) {

			SmsHistoryItemView itemView = new SmsHistoryItemView(context);
			itemView.bindRecord(items.get(position));
			return itemView;
		}

	}

	/**
	 * Public flag checked before each load-more request.
	 */
	public boolean hasMore = true;

	/**
	 * 实现滚动到底部自动加载
	 */
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Fires once scrolling stops with the last row visible. The list count includes the header
		// row, so if loadedCount is 50 and the list shows the header plus 20 rows (count 21), a
		// load starts; once the count reaches 51 no further load runs.
		if (scrollState == SCROLL_STATE_IDLE
				&& view.getLastVisiblePosition() == view.getCount() - 1) {
			if (loadedCount > listView.getCount() && hasMore) {
				String start = startDate;
				String end = endDate;
				if (networkHelper.isConnected()) {
					new Thread(new HistoryLoadMoreTask(this, start, end)).start();
				} else {
					historyHandler.sendEmptyMessage(11);
				}
			}
		}
	}

	/**
	 * Whenever the header row is on screen, the date chooser is forced visible regardless of any
	 * hide animation.
	 */
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		if (headerView.isShown()) {
			chooseDateLayout.setVisibility(View.VISIBLE);
		}

	}

	/**
	 * Keep a single drag from restarting the same animation on every move event; both are cleared
	 * on ACTION_UP.
	 */
	private boolean hideAnimating = false;
	private boolean showAnimating = false;

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pending message 99 is dropped and outstanding requests are cancelled so results do not
		// arrive after the activity is gone.
		historyHandler.removeMessages(99);
		if (worker != null) {
			SmsApiClient.cancelAll();
		}
		if (historyItems != null && historyItems.size() > 0) {
			historyItems.clear();
			historyItems = null;
		}
	}

	private float touchY;
	private float touchDownY;
	private float touchMoveY;

	/**
	 * Compares each move position with the down position: a positive distance means the finger
	 * moved down and shows a hidden chooser, a negative one hides a visible chooser only once the
	 * header has scrolled away. Both need more than one visible child. Returning false lets the
	 * ListView still scroll.
	 */
	public boolean onTouch(View v, MotionEvent event) {
		touchY = event.getY();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			touchDownY = touchY;
			break;
		case MotionEvent.ACTION_MOVE:
			touchMoveY = touchY;
			float distance = touchMoveY - touchDownY;
			if (distance > 0) {
				if (!showAnimating
						&& chooseDateLayout.getVisibility() == View.GONE
						&& listView.getChildCount() > 1) {
					chooseDateLayout.startAnimation(inAnimation);
					showAnimating = true;
				}
			} else if (distance < 0) {
				if (!hideAnimating
						&& chooseDateLayout.getVisibility() == View.VISIBLE
						&& listView.getChildCount() > 1 && !headerView.isShown()) {
					chooseDateLayout.startAnimation(outAnimation);
					hideAnimating = true;
				}
			}
			break;
		case MotionEvent.ACTION_UP:
			hideAnimating = false;
			showAnimating = false;
			break;
		default:
			break;
		}
		return false;
	}

}
