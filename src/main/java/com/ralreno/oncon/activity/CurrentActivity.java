/*
 * Shows frequently used contacts as pages of icon grids inside a ScrollLayout, with a page
 * indicator below. Each onResume reloads up to 36 rows from the current and member tables and
 * converts them to CurrentBean items. It then rebuilds one GridView and GridAdapter per page,
 * sizing rows and columns from the screen width and the root layout's height. Page changes
 * reported by the ScrollLayout update the indicator through showPage. The public needsReload flag
 * is copied into each adapter; when it is set, a click on the scroll layout clears it and reloads.
 */
package com.ralreno.oncon.activity;

import android.database.Cursor;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralreno.cqyd.R;
import com.ralreno.oncon.widget.ScrollLayout;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

import unnamed.AppUtils;
import unnamed.CurrentBean;
import unnamed.CurrentDao;
import unnamed.DensityUtil;
import unnamed.GridAdapter;
import unnamed.UserSession;

/**
 * 常用联系人
 */
public class CurrentActivity extends BaseActivity implements View.OnClickListener, ScrollLayout.OnViewChangeListener{
	private GridView gridView;
	
	private ArrayList<CurrentBean> items;
	
	// 联系人表
	private CurrentDao dbHelper; 
	
	/**显示指引信息*/
	private RelativeLayout pageIndicator;
	/**返回上一页*/
	private ImageView indicatorLeft;
	/**下一页*/
	private ImageView indicatorRight;
	/**当前页数*/
	private TextView indicatorCenter;
	
	/**行数*/
	private int rowCount = 4;
	/**列数*/
	private int columnCount = 4;
	
	/**单元宽度*/
	private int itemWidth = 70;
	/**单元高度*/
	private int itemHeight = 75;
	
	/**总页数*/
	private int pageCount;
	/**当前页*/
	private int currentPage;
	
	private TextView noDataView; //为空布局
	
	private ScrollLayout scrollLayout;  //滑动控件
	
	/**
	 * One adapter per page, cleared and rebuilt on each load.
	 */
	private ArrayList<GridAdapter> adapters = new ArrayList<GridAdapter>();
	
	// 数据是否发生变化。
		public boolean needsReload = false;
	
	/**信息显示根布局*/
	private LinearLayout rootLayout;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
				
		setContentView(R.layout.activity_current_attention);
		scrollLayout = (ScrollLayout) findViewById(R.id.scrolayout);
		noDataView = (TextView) findViewById(R.id.no_data);
		pageIndicator = (RelativeLayout) findViewById(R.id.scrolllayout_pageno_indicator);
		indicatorLeft = (ImageView) findViewById(R.id.scrolllayout_pageno_indicator_left);
		indicatorRight = (ImageView) findViewById(R.id.scrolllayout_pageno_indicator_right);
		indicatorCenter = (TextView) findViewById(R.id.scrolllayout_pageno_indicator_center);
		rootLayout = (LinearLayout) findViewById(R.id.activity_current_root);
		scrollLayout.setOnViewChangeListener(this);
	}
	/**
	 * 创建常用联系人布局
	 * 使用GridView实现
	 */
	public final void loadCurrentContacts(){
		if(items != null){
			items.clear();
			items = null;
		}
		if(dbHelper == null){
			dbHelper = new CurrentDao(UserSession.getInstance().dbName);
		}
		
		// With no employee id, the grid, the indicator and the empty-state text are all hidden.
		if (!AppUtils.isBlank(UserSession.getInstance().empId)) {
			// Joins recent entries with member records on enter_code and empid, newest last_time
			// first, capped at 36 rows.
			String sql = "select c.enter_code, c.empid, c.last_time, m.mobile, m.name from current c, member m where c.enter_code = m.enter_code and c.empid = m.empid order by last_time desc limit 36 offset 0";

			Cursor cursor = dbHelper.db.rawQuery(sql, null);
			// toBeanList returns null for zero rows, which selects the empty-state branch below.
			items = toBeanList(cursor);
			
			if(items != null){
				scrollLayout.setVisibility(View.VISIBLE);
				pageIndicator.setVisibility(View.VISIBLE);
				noDataView.setVisibility(View.GONE);
				
				// Sizes are computed in dp. A 360dp-wide screen gives (360-20)/70 = 4 columns, and
				// a 500dp root gives (500-24)/75 = 6 rows. Before the root is laid out its height
				// is 0, so (0-24)/75 truncates to 0 and the fallback of 4 rows applies.
				columnCount = (DensityUtil.pxToDip(this, metrics.widthPixels) - 20)/itemWidth;
				rowCount = (DensityUtil.pxToDip(this, rootLayout.getHeight()) - 24)/itemHeight;
				rowCount = rowCount==0?4:rowCount;
				
				// For example, 36 items on 4-by-4 pages give ceil(36/16) = 3 pages.
				pageCount = (int) Math.ceil((float)items.size()/(rowCount*columnCount));
				// Old pages are removed before new ones are added, so repeated loads do not stack
				// views.
				if(gridView != null){
					gridView = null;
					scrollLayout.removeAllViews();
				}
				adapters.clear();
				for (int i = 0; i < pageCount; i++) {
					gridView = new GridView(this);
					// Each adapter gets the full list plus its page index and the grid size.
					GridAdapter adapter = new GridAdapter(this, items, i, rowCount, columnCount);
					adapter.dataChanged = needsReload;
					adapters.add(adapter);
					gridView.setAdapter(adapter);
					gridView.setNumColumns(columnCount);
					gridView.setHorizontalSpacing(10);
					gridView.setVerticalSpacing(10);
					gridView.setFocusable(true); 
					gridView.setSelector(new ColorDrawable(android.graphics.Color.TRANSPARENT)); 

					// add to scroll layout
					scrollLayout.addView(gridView);
				}
				// Refreshes the indicator for whichever screen the ScrollLayout is on after the
				// rebuild.
				showPage(scrollLayout.getCurrentScreen());
			}else{
				scrollLayout.setVisibility(View.GONE);
				pageIndicator.setVisibility(View.GONE);
				noDataView.setVisibility(View.VISIBLE);
			}
		}else{
			scrollLayout.setVisibility(View.GONE);
			pageIndicator.setVisibility(View.GONE);
			noDataView.setVisibility(View.GONE);
		}
	}
	/**
	 * 将cursor转化为Bean实例。
	 */
	private static ArrayList<CurrentBean> toBeanList(Cursor cursor) {

		// A null cursor gives null, and so does a cursor with no rows, rather than an empty list.
		if (cursor == null)
			return null;

		ArrayList<CurrentBean> items = null;

		if (cursor.moveToFirst()) {
			items = new ArrayList<CurrentBean>();

			do {
				CurrentBean recentNoticeBean = new CurrentBean();
				
				recentNoticeBean.enterCode = cursor.getString(0);// enter_code
				recentNoticeBean.empId = cursor.getString(1);// empid
				recentNoticeBean.lastTime = cursor.getString(2);// last_time
				// Only the first of several mobile numbers joined by "|" is kept; for example,
				// "a|b" gives "a".
				String [] mobiles = cursor.getString(3).split("\\|");
				recentNoticeBean.mobile = mobiles.length>0?mobiles[0]:null;// mobile
				recentNoticeBean.name = cursor.getString(4);// name
				
				items.add(recentNoticeBean);

			} while (cursor.moveToNext());
		}

		if (cursor != null)
			cursor.close();

		return items;
	}
	
	/**
	 * 将底部用于标识页数的view进行更新显示
	 * @param pageNumber 当前页数
	 */
	private void showPage(int pageNumber){
		
		currentPage = pageNumber;
		// With 3 pages, page 0 shows "1" with only the right arrow, and page 2 shows "3" with only
		// the left arrow. With one page, the number and both arrows are hidden.
		if(pageCount <= 1){
			indicatorCenter.setVisibility(View.GONE);
		}else{
			indicatorCenter.setVisibility(View.VISIBLE);
		}
		
		indicatorCenter.setText(currentPage + 1 + "");
		if(currentPage + 1 == 1){
			indicatorLeft.setVisibility(View.GONE);
		}else{
			indicatorLeft.setVisibility(View.VISIBLE);
		}
		if(currentPage + 1 == pageCount){
			indicatorRight.setVisibility(View.GONE);
		}else{
			indicatorRight.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * Filled in onCreate and read by loadCurrentContacts for the screen width.
	 */
	private DisplayMetrics metrics;
	
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		// Reloads every time the screen returns to the front, so the list stays current.
		loadCurrentContacts();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
	
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.common_title_TV_left:
			finish();
			break;
		case R.id.scrolayout:
			// The flag is cleared before reloading, so later clicks do nothing until it is set
			// again.
			if(needsReload){
				needsReload = false;
				loadCurrentContacts();
			}
			break;
		default:
			break;
		}
	}
	@Override
	public final void onViewChange(View view, int whichScreen) {
		switch (view.getId()) {
		case R.id.scrolayout:
			
			showPage(whichScreen);
			break;
		default:
			break;
		}
	}
}
