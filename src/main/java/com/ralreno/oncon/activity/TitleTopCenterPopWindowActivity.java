/*
 * Shows a pop-up list of menu items passed in through the listobj intent extra. A tap on an item
 * toasts its title, and any touch the list does not consume closes the screen.
 */
package com.ralreno.oncon.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;
import android.widget.Toast;

import com.ralreno.cqyd.R;

import java.util.ArrayList;

import unnamed.PopMenuItem;
import unnamed.TopCenterPopAdapter;

/**
 * 标题栏顶部弹出列表
 */
public class TitleTopCenterPopWindowActivity extends BaseActivity
implements OnItemClickListener{
	private ListView listView;
	private ArrayList<PopMenuItem> items;
	private TopCenterPopAdapter adapter;
	
	public TitleTopCenterPopWindowActivity() {
		new PopWindowHandler();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.top_center_popwindow);
		findViewById(R.id.main_dialog_layout);
		listView = (ListView)findViewById(R.id.titlecenter_listview);
		listView.setCacheColorHint(Color.TRANSPARENT);
		listView.setOnItemClickListener(this);
		items = (ArrayList<PopMenuItem>) getIntent().getSerializableExtra("listobj");
		
		// A missing extra becomes an empty list, so the adapter and onItemClick never work on
		// null.
		if(items == null){
			items = new ArrayList<PopMenuItem>();
		}
		if(adapter == null){
			adapter = new TopCenterPopAdapter(this, items);
		}
		
		listView.setAdapter(adapter);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		finish();
		return true;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Position indexes items directly, since the adapter was built from that same list.
		Object item = items.get(position);
		if(item instanceof PopMenuItem){
			final String des = "提示：您点击的是：" + ((PopMenuItem)item).title;
			Toast.makeText(getApplicationContext(), des, Toast.LENGTH_SHORT).show();
   		}
	}
	
	final class PopWindowHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 3:
				items.clear();
				ArrayList<PopMenuItem> list1 = null;
				items.addAll(list1);
				adapter.notifyDataSetChanged();
				break;
			default:
				break;
			}
		}
	}
}
