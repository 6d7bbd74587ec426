package com.ralreno.oncon.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ralreno.cqyd.R;

import unnamed.ClearSearchClickListener;
import unnamed.SearchActionListener;
import unnamed.SearchClickListener;
import unnamed.TitleSearchTextWatcher;

/**
 * Search field for a title bar, with a clear button and a search button. The keyboard action and
 * the search button call listener.onSearch, the clear button onClear, and emptied text onEmpty.
 */
public class TitleSearchBar extends LinearLayout {

	public interface OnSearchListener {
		public void onSearch();

		public void onEmpty();

		public void onClear();
	}

	public OnSearchListener listener;
	public EditText searchEdit;
	public ImageView clearButton;
	public ImageView searchButton;

	public TitleSearchBar(Context context) {
		super(context);
		initViews();
	}

	public TitleSearchBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews();
	}

	private void initViews() {
		Context context = getContext();
		setGravity(Gravity.CENTER_VERTICAL);
		searchEdit = new EditText(context);
		searchEdit.setSingleLine(true);
		searchEdit.setHint(R.string.search);
		searchEdit.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
		searchEdit.setOnEditorActionListener(new SearchActionListener(this));
		searchEdit.addTextChangedListener(new TitleSearchTextWatcher(this));
		addView(searchEdit, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		clearButton = new ImageView(context);
		clearButton.setImageResource(android.R.drawable.ic_menu_close_clear_cancel);
		clearButton.setVisibility(GONE);
		clearButton.setOnClickListener(new ClearSearchClickListener(this));
		addView(clearButton);
		searchButton = new ImageView(context);
		searchButton.setImageResource(android.R.drawable.ic_menu_search);
		searchButton.setOnClickListener(new SearchClickListener(this));
		addView(searchButton);
	}
}
