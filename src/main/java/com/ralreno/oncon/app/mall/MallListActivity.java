package com.ralreno.oncon.app.mall;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.ralreno.cqyd.R;
import com.ralreno.oncon.activity.BaseActivity;
import com.ralreno.oncon.activity.WebViewActivity;
import com.ralreno.oncon.widget.SearchBar;

import java.util.ArrayList;

import unnamed.ApiResult;
import unnamed.CategoryItem;
import unnamed.MallApiClient;
import unnamed.MallCaptureClickListener;
import unnamed.MallFocusListener;
import unnamed.MallItemClickListener;
import unnamed.MallListClickListener;
import unnamed.MallScanClickListener;
import unnamed.MallSearchWatcher;
import unnamed.ProductGridAdapter;
import unnamed.ProductItem;
import unnamed.SearchRecordAdapter;

/**
 * A public account's mall ("appid" extra): the goods of its first category two to a row, a
 * search by goods name with the earlier searches offered as suggestions, the scanner, and the
 * user's orders.
 */
public class MallListActivity extends BaseActivity implements SearchBar.SearchListener {
	private static final int PAGE_SIZE = 20;

	public String appId = "";
	public SearchArea searchBar;
	/** Earlier searches matching what is typed. */
	public ArrayList<String> suggestions = new ArrayList<String>();
	private ArrayList<String> records = new ArrayList<String>();
	private ArrayList<ProductItem> products = new ArrayList<ProductItem>();
	private ProductGridAdapter productAdapter;
	private SearchRecordAdapter suggestionAdapter;
	private ListView productList;
	private ListView suggestionList;

	/** The search box and what belongs to it. */
	public static final class SearchArea {
		public SearchBar views;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		appId = getIntent().hasExtra("appid") ? getIntent().getStringExtra("appid") : "";
		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		LinearLayout bar = new LinearLayout(this);
		searchBar = new SearchArea();
		searchBar.views = new SearchBar(this);
		searchBar.views.searchListener = this;
		searchBar.views.searchEdit.addTextChangedListener(new MallSearchWatcher(this));
		searchBar.views.searchEdit.setOnFocusChangeListener(new MallFocusListener(this));
		bar.addView(searchBar.views, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
		Button scan = new Button(this);
		scan.setText(R.string.mall_scan);
		scan.setOnClickListener(new MallScanClickListener(this));
		bar.addView(scan);
		Button orders = new Button(this);
		orders.setText(R.string.mall_orders);
		orders.setOnClickListener(new MallListClickListener(this));
		bar.addView(orders);
		root.addView(bar);
		suggestionList = new ListView(this);
		suggestionList.setVisibility(View.GONE);
		suggestionAdapter = new SearchRecordAdapter(this, suggestions);
		suggestionList.setAdapter(suggestionAdapter);
		suggestionList.setOnItemClickListener(new MallItemClickListener(this));
		root.addView(suggestionList, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		productList = new ListView(this);
		productAdapter = new ProductGridAdapter(this, products, 2, appId);
		productList.setAdapter(productAdapter);
		root.addView(productList, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
		// the camera button inside the search box scans a goods code too
		searchBar.views.addButton.setImageResource(android.R.drawable.ic_menu_camera);
		searchBar.views.addButton.setVisibility(View.VISIBLE);
		searchBar.views.addButton.setOnClickListener(new MallCaptureClickListener(this));
		setContentView(root);

		String saved = records().getString(appId, "");
		if (saved.length() > 0) {
			for (String record : saved.split("\n")) {
				records.add(record);
			}
		}
		new LoadTask(null).execute();
	}

	private SharedPreferences records() {
		return getSharedPreferences("mall_search_records", Context.MODE_PRIVATE);
	}

	/** Shows the earlier searches containing keyword (all of them for an empty keyword). */
	public static void filterByKeyword(MallListActivity activity, String keyword) {
		activity.suggestions.clear();
		for (String record : activity.records) {
			if (record.contains(keyword)) {
				activity.suggestions.add(record);
			}
		}
		activity.suggestionAdapter.notifyDataSetChanged();
		activity.suggestionList.setVisibility(activity.suggestions.isEmpty() ? View.GONE : View.VISIBLE);
	}

	public static void hideSuggestions(MallListActivity activity) {
		activity.suggestionList.setVisibility(View.GONE);
	}

	/** Opens the user's orders in this mall. */
	public static void onListClick(MallListActivity activity) {
		Intent intent = new Intent(activity, WebViewActivity.class);
		intent.putExtra("url", MallApiClient.orderListUrl + activity.appId);
		activity.startActivity(intent);
	}

	@Override
	public void onSearch() {
		String keyword = searchBar.views.searchEdit.getText().toString().trim();
		if (keyword.length() == 0) {
			return;
		}
		hideSuggestions(this);
		records.remove(keyword);
		records.add(0, keyword);
		records().edit().putString(appId, TextUtils.join("\n", records)).commit();
		new LoadTask(keyword).execute();
	}

	@Override
	public void onClear() {
		hideSuggestions(this);
		new LoadTask(null).execute();
	}

	/** Loads the first page: of the search when keyword is set, else of the first category. */
	private final class LoadTask extends AsyncTask<Void, Void, ApiResult> {
		private final String keyword;

		LoadTask(String keyword) {
			this.keyword = keyword;
		}

		@Override
		protected ApiResult doInBackground(Void... params) {
			MallApiClient client = new MallApiClient(MallListActivity.this);
			if (keyword != null) {
				return client.searchGoods(1, PAGE_SIZE, keyword, appId);
			}
			ApiResult categories = client.fetchCategories(appId, "0");
			ArrayList<CategoryItem> list = (ArrayList<CategoryItem>) categories.getResult();
			String categoryId = list != null && list.size() > 0 ? list.get(0).categoryId : "";
			return client.fetchGoodsList(1, PAGE_SIZE, categoryId, appId);
		}

		@Override
		protected void onPostExecute(ApiResult result) {
			products.clear();
			if (result != null && result.getResult() instanceof ArrayList) {
				products.addAll((ArrayList<ProductItem>) result.getResult());
			}
			productAdapter.notifyDataSetChanged();
		}
	}
}
