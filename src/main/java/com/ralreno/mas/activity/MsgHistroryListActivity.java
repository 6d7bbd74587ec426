/*
 * Lists message history entries held in the shared SelectionHolder singleton, which the query
 * screen fills before this one opens. Tapping the "load more" footer requests page + 1 with the
 * start time, end time, phone number and enterprise code stored in that holder, through
 * AsyncRequestRunner and MsgHistoryListCallback. RefreshHandler's message 0 redraws the list,
 * restores the scroll position recorded by onScroll and resets the footer text. The msgType extra
 * picks both the request method and the row icon.
 */
package com.ralreno.mas.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ralreno.cqyd.R;
import com.ralreno.oncon.activity.BaseActivity;

import unnamed.AsyncRequestRunner;
import unnamed.DownloadQueue;
import unnamed.MsgHistoryListCallback;
import unnamed.SelectionEntry;
import unnamed.SelectionHolder;

/**
 * <p>
 * Description:
 * 
 * 短信历史记录
 * </p>
 */

public class MsgHistroryListActivity extends BaseActivity implements AbsListView.OnScrollListener{

	private TextView footerText;
	private HistoryAdapter adapter;
	private int msgType;
	/**
	 * Both are updated on every scroll and read by RefreshHandler to restore the position after
	 * new rows load.
	 */
	private int visibleCount;
	private int lastVisibleItem = 0;
	private Button backButton;
	private ListView listView;
	private TextView titleView;
	private View footerView;
	private SelectionHolder msgCache;
	private AsyncRequestRunner query;
	/**
	 * Created during construction on the main thread, so its messages run on the main thread's
	 * looper and may touch the views.
	 */
	private RefreshHandler refreshHandler = new RefreshHandler();

	public static TextView getFooterText(MsgHistroryListActivity activity){
		return activity.footerText;
	}
	
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.mas_history_list);
        
		Intent intent = this.getIntent();
		// A missing extra counts as SMS.
		msgType = intent.getIntExtra("msgType", 0);//0短信，1彩信

		backButton = (Button) this.findViewById(R.id.mas_history_list_backBtn);
		backButton.setOnClickListener(this);
		this.findViewById(R.id.mas_history_list_refreshBtn);
		titleView = (TextView) this.findViewById(R.id.mas_history_list_titleText);
		listView = (ListView) this.findViewById(R.id.mas_history_list_msgList);
		footerView = getLayoutInflater().inflate(R.layout.addmore_view, null);
		footerText = (TextView) footerView.findViewById(R.id.addmoreView_tips);
		footerText.setOnClickListener(this);

		msgCache = SelectionHolder.getInstance();
		adapter = new HistoryAdapter();
		listView.setAdapter(adapter);
		listView.setOnScrollListener(this);
		// The "load more" footer appears only when msgCache.total is positive. The same value
		// is shown in the title as the total count.
		if (msgCache.total > 0) {
			listView.addFooterView(footerView);
		}
		
		titleView.setText("共" + msgCache.total + "条");
    }
    
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.mas_history_list_backBtn:
				this.finish();
				break;
			case R.id.addmoreView_tips:
				// The footer stops taking clicks while a page loads, so repeated taps do not send
				// duplicate requests.
				footerText.setText("加载中...");
				footerText.setClickable(false);
				query = new AsyncRequestRunner(MsgHistroryListActivity.this, new MsgHistoryListCallback(this));
				if (msgType == 0) {
					// The next page number comes from the holder's current page; the type decides
					// between queryHistory and refreshHistory, as on the query screen.
					query.queryHistory(msgCache.startTime, msgCache.endTime, msgCache.page + 1, msgCache.phoneNum, msgCache.enterCode);
				} else {
					query.refreshHistory(msgCache.startTime, msgCache.endTime, msgCache.page + 1,	msgCache.phoneNum, msgCache.enterCode);
				}
				break;
		}
		super.onClick(view);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {

	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		visibleCount = visibleItemCount;
		// With firstVisibleItem 10 and 5 visible rows, lastVisibleItem is 14.
		lastVisibleItem = firstVisibleItem + visibleItemCount - 1;
	}
	
    public final class RefreshHandler extends Handler {
		@Override
		public final void handleMessage(Message msg) {
			switch (msg.what) {
				case 0:
					adapter.notifyDataSetChanged();
					// lastVisibleItem - visibleCount + 1 equals the first visible row from the
					// last onScroll (14 - 5 + 1 = 10), so the list stays at the same row after the
					// data grows.
					listView.setSelection(lastVisibleItem - visibleCount + 1);
					footerText.setText("加载更多信息");
					break;
			}
			super.handleMessage(msg);
		}
    }
    
    public static RefreshHandler getRefreshHandler(MsgHistroryListActivity activity){
    	return activity.refreshHandler;
    }

	/**
	 * Reads rows straight from the shared SelectionHolder, so getCount and getView reflect
	 * whatever entries it holds at draw time.
	 */
	final class HistoryAdapter extends BaseAdapter {

		private MsgHistroryListActivity owner = MsgHistroryListActivity.this;

		public HistoryAdapter() {
			new DownloadQueue();
		}

		@Override
		public final int getCount() {
			return owner.msgCache.getEntryCount();
		}

		@Override
		public final Object getItem(int position) {
			return owner.msgCache.getEntry(position);
		}

		@Override
		public final long getItemId(int position) {
			return position;
		}

		@Override
		public final View getView(int position, View convertView, ViewGroup parent) {
			// Every call inflates a new row and ignores convertView, so no row view is reused.
			final ItemHolder holder = new ItemHolder();
			SelectionEntry entry = owner.msgCache.getEntry(position);
			View msgItemView = LayoutInflater.from(owner).inflate(R.layout.mas_history_listitem, null);
			holder.timeView = (TextView) msgItemView.findViewById(R.id.mas_history_msgTime);
			holder.titleView = (TextView) msgItemView.findViewById(R.id.msgContent_mas_history_contactTitle);
			holder.contentView = (TextView) msgItemView.findViewById(R.id.msgContent_mas_history_msgText);
			holder.contactsView = (TextView) msgItemView.findViewById(R.id.msgContent_mas_history_contacts);
			holder.typeIcon = (ImageView) msgItemView.findViewById(R.id.mas_history_msgTypeImg);
			holder.timeView.setText(entry.sendTime);
			holder.titleView.setText(entry.operator);
			holder.contentView.setText(entry.content);
			holder.contactsView.setText(entry.sendNum);
			// The icon follows the screen's msgType, not the entry; any value other than 0 or 1
			// leaves the layout's default background.
			if(owner.msgType == 0){
				holder.typeIcon.setBackgroundResource(R.drawable.sms_icon);
			}else if(owner.msgType == 1){
				holder.typeIcon.setBackgroundResource(R.drawable.mms_icon);
			}
			return msgItemView;
		}

		final class ItemHolder {
			TextView timeView;
			TextView titleView;
			TextView contentView;
			TextView contactsView;
			ImageView typeIcon;
		}
	}
	
}
