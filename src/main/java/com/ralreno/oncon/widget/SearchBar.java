package com.ralreno.oncon.widget;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralreno.cqyd.R;

/**
 * Search bar. Each change of the text reaches searchListener: onSearch while there is text,
 * onClear once it is empty. The keyboard's search action also calls onSearch. Screens that only
 * open a search page hide inputLayout and show clickLayout instead.
 */
public class SearchBar extends FrameLayout implements TextWatcher,
		TextView.OnEditorActionListener, View.OnClickListener {

	public interface SearchListener {
		public void onSearch();

		public void onClear();
	}

	public SearchListener searchListener;
	public LinearLayout inputLayout;
	public ImageView searchIcon;
	public EditText searchEdit;
	public ImageView clearButton;
	public ImageView addButton;
	public TextView clickLayout;

	public SearchBar(Context context) {
		super(context);
		initViews();
	}

	public SearchBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews();
	}

	private void initViews() {
		Context context = getContext();
		int padding = (int) (8 * getResources().getDisplayMetrics().density);
		setPadding(padding, padding / 2, padding, padding / 2);

		inputLayout = new LinearLayout(context);
		inputLayout.setGravity(Gravity.CENTER_VERTICAL);
		searchIcon = new ImageView(context);
		searchIcon.setImageResource(android.R.drawable.ic_menu_search);
		inputLayout.addView(searchIcon);
		searchEdit = new EditText(context);
		searchEdit.setSingleLine(true);
		searchEdit.setHint(R.string.search);
		searchEdit.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
		searchEdit.addTextChangedListener(this);
		searchEdit.setOnEditorActionListener(this);
		inputLayout.addView(searchEdit, new LinearLayout.LayoutParams(0,
				LayoutParams.WRAP_CONTENT, 1));
		clearButton = new ImageView(context);
		clearButton.setImageResource(android.R.drawable.ic_menu_close_clear_cancel);
		clearButton.setVisibility(GONE);
		clearButton.setOnClickListener(this);
		inputLayout.addView(clearButton);
		addButton = new ImageView(context);
		addButton.setImageResource(android.R.drawable.ic_menu_add);
		addButton.setVisibility(GONE);
		inputLayout.addView(addButton);
		addView(inputLayout, new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT));

		clickLayout = new TextView(context);
		clickLayout.setText(R.string.search);
		clickLayout.setGravity(Gravity.CENTER);
		clickLayout.setCompoundDrawablesWithIntrinsicBounds(android.R.drawable.ic_menu_search, 0, 0, 0);
		clickLayout.setVisibility(GONE);
		addView(clickLayout, new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT));
	}

	@Override
	public void onClick(View v) {
		searchEdit.setText("");
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		if (searchListener != null) {
			searchListener.onSearch();
		}
		return true;
	}

	@Override
	public void afterTextChanged(Editable s) {
		boolean empty = TextUtils.isEmpty(s.toString());
		clearButton.setVisibility(empty ? GONE : VISIBLE);
		if (searchListener != null) {
			if (empty) {
				searchListener.onClear();
			} else {
				searchListener.onSearch();
			}
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}
}
