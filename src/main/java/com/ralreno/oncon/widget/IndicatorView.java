package com.ralreno.oncon.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralreno.cqyd.R;
import com.ralreno.oncon.activity.publicaccount.PublicAccountListActivity;

import java.util.ArrayList;
import java.util.List;

import unnamed.TabClickListener;

/**
 * Row of category tabs that scrolls sideways. A tap restyles the tabs (TabClickListener) and then
 * tells tabSelectedListener which tab was chosen. The first tab starts selected.
 */
public class IndicatorView extends HorizontalScrollView {

	public interface OnTabSelectedListener {
		public void onTabSelected(int index);
	}

	/**
	 * Shows the public accounts of the chosen category: the stored ones at once, then asks the
	 * server for the category's content.
	 */
	public static class IndicatorListener implements OnTabSelectedListener {
		private PublicAccountListActivity activity;

		public IndicatorListener(PublicAccountListActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onTabSelected(int index) {
			if (PublicAccountListActivity.getAccountItems(activity) == null
					|| index >= PublicAccountListActivity.getAccountItems(activity).size()) {
				return;
			}
			String keyword = PublicAccountListActivity.getAccountItems(activity).get(index).id;
			PublicAccountListActivity.setKeyword(activity, keyword);
			PublicAccountListActivity.updateAdapter(activity, PublicAccountListActivity
					.getListService(activity).getByCategoryId(keyword), keyword);
			PublicAccountListActivity.getHandler(activity).obtainMessage(10, keyword).sendToTarget();
		}
	}

	public OnTabSelectedListener tabSelectedListener;
	public List<View> tabViews = new ArrayList<View>();
	private LinearLayout tabRow;
	private int selectedColor = 0xFF000000;
	private int normalColor = 0xFF666666;

	public IndicatorView(Context context) {
		super(context);
		init();
	}

	public IndicatorView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		setHorizontalScrollBarEnabled(false);
		tabRow = new LinearLayout(getContext());
		addView(tabRow);
	}

	public static int getSelectedColor(IndicatorView view) {
		return view.selectedColor;
	}

	public static int getNormalColor(IndicatorView view) {
		return view.normalColor;
	}

	public final void setColors(int selectedColor, int normalColor) {
		this.selectedColor = selectedColor;
		this.normalColor = normalColor;
	}

	/**
	 * Rebuilds the tabs, one per name, and shows the first as selected without calling the
	 * listener.
	 */
	public final void setItems(List<String> names) {
		tabRow.removeAllViews();
		tabViews.clear();
		int padding = (int) (12 * getResources().getDisplayMetrics().density);
		for (int i = 0; i < names.size(); i++) {
			LinearLayout tab = new LinearLayout(getContext());
			TextView text = new TextView(getContext());
			text.setId(R.id.tab_tv);
			text.setText(names.get(i));
			text.setGravity(Gravity.CENTER);
			text.setPadding(padding, padding / 2, padding, padding / 2);
			tab.addView(text);
			tab.setOnClickListener(new TabClickListener(this, names.size(), i));
			tabRow.addView(tab);
			tabViews.add(tab);
		}
		if (!tabViews.isEmpty()) {
			OnTabSelectedListener listener = tabSelectedListener;
			tabSelectedListener = null;
			tabViews.get(0).performClick();
			tabSelectedListener = listener;
		}
	}
}
