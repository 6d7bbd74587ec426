/*
 * Lists country entries with an alphabet side index and a search bar. onCreate adds a floating
 * letter overlay through the WindowManager, shows a loading dialog and posts CountryCodeLoadTask
 * after one second. On message 3021 CountryCodeHandler shows allItems and dismisses the dialog.
 * filterItems and resetItems rebuild filteredItems and send 3022 to show it. A letter tap scrolls
 * to that letter's row and shows the overlay, and HideOverlayTask hides it 1.5 seconds after the
 * last tap.
 */
package com.ralreno.oncon.activity;

import android.app.Activity;
import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.widget.ListView;
import android.widget.TextView;

import com.ralreno.cqyd.R;
import com.ralreno.oncon.widget.MyLetterListView;
import com.ralreno.oncon.widget.SearchBar;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import unnamed.CountryCodeAdapter;
import unnamed.CountryCodeLoadTask;
import unnamed.CountrySearchListener;
import unnamed.LoadingDialog;

public class CountryCodeActivity extends Activity implements View.OnClickListener, MyLetterListView.OnLetterChangedListener {
	/**
	 * The adapter's items are swapped between allItems and filteredItems by the handler.
	 */
	CountryCodeAdapter countryAdapter;
    public ArrayList<String> allItems = new ArrayList<String>();
    /**
     * Search matches against this array, while resetItems restores from allItems.
     */
    public String[] allCountryNames;
    ArrayList<String> filteredItems = new ArrayList<String>();
    
	private LoadingDialog loadingDialog;
	public CountryCodeHandler handler = new CountryCodeHandler(this);
	private ListView countryListView;
	private MyLetterListView letterListView;
	TextView overlayText;
	private SearchBar searchBar;
	
	 /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.country_code);
        // Created before any letter tap so onLetterChanged can always cancel and repost it.
        overlayTask = new HideOverlayTask() ;
        overlayText = (TextView) LayoutInflater.from(this).inflate(
				R.layout.overlay, null);
		overlayText.setVisibility(View.INVISIBLE);
		// Not focusable and not touchable, so touches pass through the overlay to the list beneath
		// it.
		LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT, 
				WindowManager.LayoutParams.TYPE_APPLICATION, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
				| WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, PixelFormat.TRANSLUCENT);
		WindowManager windowManager = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);
		// The overlay lives in its own window and must be removed in onDestroy.
		windowManager.addView(overlayText, lp);
        countryListView = (ListView)findViewById(R.id.countryLV);
        letterListView =(MyLetterListView) findViewById(R.id.countryMLLV);
        searchBar = (SearchBar) findViewById(R.id.search_bar);
        searchBar.searchEdit.setHint(R.string.search);
        countryAdapter = new CountryCodeAdapter(this,allItems);
		countryListView.setAdapter(countryAdapter);
		loadingDialog = new LoadingDialog(this, R.style.NormalProgressDialog); 
		loadingDialog.setMessage(getString(R.string.loading));
		loadingDialog.show();
		
		// Loading starts 1000 ms later, while the dialog is already showing.
		handler.postDelayed(new CountryCodeLoadTask(this), 1000);
		letterListView.setOnLetterChangedListener(this);
		//加载搜索监听器
		searchBar.searchListener = new CountrySearchListener(this);
		
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.common_title_TV_left:
			finish();
			break;
		default:
			break;
		}
	}
	
	/**
	 * Filter items with searchBar's text.
	 */
	public static void filterItems(CountryCodeActivity activity) {
		// Matching is a case-sensitive substring test; empty text matches every name, and no names
		// leave the list empty.
		String filterText = activity.searchBar.searchEdit.getText().toString();
		if (filterText != null) {
			activity.filteredItems.clear();
			if (activity.allCountryNames != null && activity.allCountryNames.length > 0) {
				for (String item : activity.allCountryNames) {
					if (item.contains(filterText)) {
						activity.filteredItems.add(item);
					}
				}
			}
			// Both search paths use message 3022, so the adapter is updated on the handler's
			// thread.
			activity.handler.sendEmptyMessage(3022);
		}
	}

	public static void resetItems(CountryCodeActivity activity) {
		activity.filteredItems.clear();
		activity.filteredItems.addAll(activity.allItems);
		activity.handler.sendEmptyMessage(3022);
	}
	
	/**
	 * Handler to handle message
	 */
    public static final class CountryCodeHandler extends Handler {

    	private WeakReference<CountryCodeActivity> activityRef;
    	CountryCodeHandler(CountryCodeActivity activity) {
    		activityRef = new WeakReference<CountryCodeActivity>(activity);
		}
		
		@Override
		public final void handleMessage(Message msg) {
			CountryCodeActivity activity = activityRef.get();
			if (activity == null) {
				return;
			}
			// Messages for a collected activity return before any work is done.
			super.handleMessage(msg);
			switch (msg.what) {
			case 3021:
				// Shows the full list and closes the loading dialog if it is still open.
				activity.countryAdapter.setItems(activity.allItems);
				activity.countryAdapter.notifyDataSetChanged();
				if(activity.loadingDialog.isShowing()){
					activity.loadingDialog.dismiss();
				}
				break;
			case 3022:
				
				activity.countryAdapter.setItems(activity.filteredItems);
				activity.countryAdapter.notifyDataSetChanged(); 
				break;
			}
		}
	};
	private HideOverlayTask overlayTask;
	
	/**
	 * An inner class, so it reads the activity's overlayText directly.
	 */
	final class HideOverlayTask implements Runnable {

		@Override
		public final void run() {
			overlayText.setVisibility(View.GONE);
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Passing null removes every pending callback and message, including the load task and the
		// hide task, so none runs after destroy.
		handler.removeCallbacksAndMessages(null);
		if (loadingDialog != null && loadingDialog.isShowing()) {
			loadingDialog.dismiss();
		}
		WindowManager windowManager = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);
		// Without this the overlay window would outlive the activity.
		windowManager.removeView(overlayText);
	}

	@Override
	public void onLetterChanged(String mKey) {
		// Letters with no position in the adapter's map do not scroll, but the overlay still shows
		// the letter.
		if (countryAdapter.getLetterPositions().get(mKey) != null) {
			int position = countryAdapter.getLetterPositions().get(mKey);
			countryListView.setSelection(position);
		}
		overlayText.setText(mKey);
		overlayText.setVisibility(View.VISIBLE);
		// Cancelling first restarts the timer: taps on A and then B one second apart hide the
		// overlay 1.5 seconds after B.
		handler.removeCallbacks(overlayTask);
		handler.postDelayed(overlayTask, 1500);
	}
}
