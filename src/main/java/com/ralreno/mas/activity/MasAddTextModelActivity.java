/*
 * Loads SMS template texts from a bundled JSON asset into six category strings, then builds a
 * horizontal strip of tab indicators plus one list page per category inside a paged ScrollLayout.
 * Each category string is split on the separator, and TextModelAdapter shows one template per row.
 * When the ScrollLayout changes screen, onViewChange scrolls the tab strip so the current tab's
 * left edge lines up with the strip's start. The back key and the left title button both return
 * RESULT_OK with an empty "model" extra and finish. Static accessors hand the private fields to
 * other classes given an instance.
 */
package com.ralreno.mas.activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ralreno.cqyd.R;
import com.ralreno.oncon.activity.BaseActivity;
import com.ralreno.oncon.widget.ScrollLayout;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.MasModelItemClickListener;
import unnamed.MasModelItemSelectListener;

/**
 * <p>
 * Description:
 * 群发，选中文本模块
 * </p>
 */

public class MasAddTextModelActivity extends BaseActivity implements ScrollLayout.OnViewChangeListener{
	
	private HorizontalScrollView modelScrollView;
	private ScrollLayout scrollLayout;
	// 指示器容器层
	private LinearLayout contentLayout;
	private TextModelAdapter adapter;
	private AssetManager assets;
	/**
	 * Six slots, one per category tab. Indices 0 to 5 follow the order in which onCreate adds the
	 * tabs, so the asset's "response" array must hold at most six entries in that same order.
	 * A slot the asset does not fill stays empty.
	 */
	private String[] contents = {"", "", "", "", "", ""};
	/**
	 * Measured widths of the six tab indicators, filled lazily by onViewChange; a 0 entry means
	 * the width has not been read yet and is read again next time.
	 */
	private int[] pageWidths = new int[6];
	/**
	 * Category titles at the same indices as contents, filled in onCreate.
	 */
	private String[] titles = new String[6];

	private String separator = "@@@@@";

	/**
	 * Static accessors expose private fields of a given instance to code outside this class.
	 */
	public static ScrollLayout getScrollLayout(MasAddTextModelActivity activity){
		return activity.scrollLayout;
	}
	public static String[] getContents(MasAddTextModelActivity activity){
		return activity.contents;
	}
	public static String[] getTitles(MasAddTextModelActivity activity){
		return activity.titles;
	}
	public static String getSeparator(MasAddTextModelActivity activity){
		return activity.separator;
	}

	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mas_sms_add_model);

		modelScrollView = (HorizontalScrollView) this.findViewById(R.id.mas_sms_add_model_HSV);
		scrollLayout = (ScrollLayout) this.findViewById(R.id.mas_sms_add_model_scrolllayout);
		contentLayout = (LinearLayout) this.findViewById(R.id.content);
		
		// 从文件中读取模板内容
		assets = getAssets();
		InputStream in = null;
		try {
			// The asset is read in 20480-byte chunks until end of stream and parsed as a single JSON
			// object whose "response" array gives one content string per category. On IOException
			// or JSONException the error is only printed, and the affected contents slots stay
			// empty.
			in = assets.open("massmsmodel.txt");
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[20480];
			int len;
			while ((len = in.read(buffer)) != -1) {
				out.write(buffer, 0, len);
			}
			// Decoded with the platform default charset, which is UTF-8 on Android.
			String json = new String(out.toByteArray());
			JSONArray array = new JSONObject(json).getJSONArray("response");
			for (int kk = 0; kk < array.length(); kk++) {
				// getString throws JSONException when an entry lacks "content"; the loop stops
				// there, and slots filled before it keep their text.
				JSONObject item = (JSONObject) array.get(kk);
				contents[kk] = item.getString("content");
			}
		} catch (IOException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

		// 指示器布局实例
		titles[0] = getString(R.string.sms_model_hot);
		// Each indicator goes into contentLayout and its page into scrollLayout in the same step,
		// so indicator i and page i share index i. onViewChange relies on this pairing.
		contentLayout.addView(this.createIndicator(titles[0]));
		// addModelPage picks the content slot by comparing this title with the resource strings,
		// so the title passed must equal one of the six.
		this.addModelPage(getString(R.string.sms_model_hot));
		
		titles[1] = getString(R.string.sms_model_daily);
		contentLayout.addView(this.createIndicator(titles[1]));
		this.addModelPage(getString(R.string.sms_model_daily));
		
		titles[2] = getString(R.string.sms_model_congratulate);
		contentLayout.addView(this.createIndicator(titles[2]));
        this.addModelPage(getString(R.string.sms_model_congratulate));
		
		titles[3]  = getString(R.string.sms_model_festival);
		contentLayout.addView(this.createIndicator(titles[3]));
		this.addModelPage(getString(R.string.sms_model_festival));
		
		titles[4] = getString(R.string.sms_model_weather);
		contentLayout.addView(this.createIndicator(titles[4]));
		this.addModelPage(getString(R.string.sms_model_weather));
		
		titles[5] = getString(R.string.sms_model_happy);
		contentLayout.addView(this.createIndicator(titles[5]));
        this.addModelPage(getString(R.string.sms_model_happy));
        
        // Registered only after all six pages exist, so screen-change callbacks always find
        // matching indicators.
        this.registerViewChangeListener();
        this.registerViewChangeListener();
	}
	
	/**
	 * 注册页面变化回调
	 */
	private void registerViewChangeListener() {
		scrollLayout.setOnViewChangeListener(this);
	}

	/**
	 * 创建标题指示器
	 */
	private View createIndicator(String title) {
		// Inflated with a null parent, so the root's XML layout params are not applied;
		// contentLayout supplies its own when the view is added.
		View view = LayoutInflater.from(this).inflate(
				R.layout.activity_mas_sms_add_model_indicator, null);
		TextView tab_tv = (TextView) view.findViewById(R.id.tab_tv);
		tab_tv.setText(title);
		// The click listener receives the tab title so it can tell which tab was tapped.
		tab_tv.setOnClickListener(new MasModelItemClickListener(this, title));
		return view;
	}

	/**
	 * 按标题添加模板列表页
	 */
	private void addModelPage(String titles) {
        // Each category gets its own ListView; the page's position in scrollLayout is its category
        // index.
        ListView pageView = new ListView(this);
        pageView.setCacheColorHint(0x000000);
        pageView.setPadding(5, 5, 5, 5);
        pageView.setDivider(getResources().getDrawable(R.drawable.line));

        // The adapter field is overwritten for every page; each ListView keeps its own adapter
        // through setAdapter, so the field ends holding the last page's adapter. A title matching
        // none of the branches reuses the previous page's adapter, or null on the first call.
        if(titles.equals(getString(R.string.sms_model_hot))){
        	adapter = new TextModelAdapter(getApplicationContext(), contents[0].split(separator));
        }else if(titles.equals(getString(R.string.sms_model_daily))){
        	adapter = new TextModelAdapter(getApplicationContext(), contents[1].split(separator));
        }else if(titles.equals(getString(R.string.sms_model_congratulate))){
        	adapter = new TextModelAdapter(getApplicationContext(), contents[2].split(separator));
        }else if(titles.equals(getString(R.string.sms_model_festival))){
        	adapter = new TextModelAdapter(getApplicationContext(), contents[3].split(separator));
        }else if(titles.equals(getString(R.string.sms_model_weather))){
        	adapter = new TextModelAdapter(getApplicationContext(), contents[4].split(separator));
        }else if(titles.equals(getString(R.string.sms_model_happy))){
        	adapter = new TextModelAdapter(getApplicationContext(), contents[5].split(separator));
        }

        pageView.setAdapter(adapter);
        scrollLayout.addView(pageView);
        // The item listener is given the category title, so a tapped row can be tied to its
        // category.
        pageView.setOnItemClickListener(new MasModelItemSelectListener(this, titles));
    }

	/**
	 * 页面切换时，将标题栏滚动到对应位置
	 */
	@Override
	public final void onViewChange(View v, int whichScreen) {
		// The scroll offset is the sum of the widths of all indicators before whichScreen. With
		// widths 80, 90 and 100 and whichScreen 2, distence is 80 + 90 = 170.
		int distence = 0;
		for (int i = 0; i < whichScreen; i++) {
			if(pageWidths[i] == 0){
				// The strip's first child is the indicator container; its child i is indicator i,
				// added in the same order as page i.
				pageWidths[i] = ((ViewGroup) modelScrollView.getChildAt(0)).getChildAt(i).getMeasuredWidth();
			}

			distence += pageWidths[i];
		}
		modelScrollView.smoothScrollTo(distence, 0);
	}

    @Override
    public void onClick(View v) {
    	super.onClick(v);
    	switch (v.getId()) {
		// The left title button returns an empty "model" value, so the caller gets RESULT_OK
		// without a template.
		case R.id.common_title_TV_left:
			Intent intent = new Intent(this, SMSActivity.class);
			intent.putExtra("model", "");

			this.setResult(RESULT_OK, intent);
			finish();
			break;

		default:
			break;
		}
    }
    
    @Override  
	public boolean onKeyDown(int keyCode, KeyEvent event) {  
		// The back key returns the same empty result as the left title button.
		if ((keyCode == KeyEvent.KEYCODE_BACK)) {
			Intent intent = new Intent(this, SMSActivity.class);
			intent.putExtra("model", "");

			this.setResult(RESULT_OK, intent);
			finish();
		}
		return super.onKeyDown(keyCode, event);  
	}  
	
	/**
	 * Shows the templates of one category, one string per row, from the array that split produced.
	 */
	final class TextModelAdapter extends BaseAdapter {

		private Context context;
		private String[] items;
		
		public TextModelAdapter(Context ctx, String[] value) {
	        this.context = ctx;
	        this.items = value;
		}

		@Override
		public final int getCount() {
			return items.length;
		}
	
		@Override
		public final Object getItem(int position) {
			return items[position];
		}

		@Override
		public final long getItemId(int position) {
			return position;
		}

		@Override
		public final View getView(int position, View convertView, ViewGroup parent) {
			ModelViewHolder holder;
			// A recycled row already carries its holder in its tag, so inflation and findViewById
			// run only for new rows.
			if (convertView == null) {
				convertView =  LayoutInflater.from(this.context).inflate(R.layout.mas_sms_add_model_item, null);
				holder = new ModelViewHolder();
				holder.label = (TextView) convertView.findViewById(R.id.mas_sms_add_model_item);
				convertView.setTag(holder);
			}else{
				holder = (ModelViewHolder) convertView.getTag();
			}
			holder.label.setText(items[position]);
			return convertView;
		}
	
	}
	
	// 适配器数据承载类
	static final class ModelViewHolder {
		TextView label;
	}

}
