package com.ralreno.oncon.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralreno.cqyd.R;

import unnamed.SearchBarButtonListener;
import unnamed.SearchBarIconListener;
import unnamed.SearchEditorActionListener;
import unnamed.SearchTextWatcher;

/**
 * Public-account search bar: the input with a search icon, a clear button and a cancel button,
 * and below it a tip row that repeats the typed text while there is any.
 */
public class PublicAccSearchBar extends LinearLayout implements View.OnClickListener {
	public EditText searchInput;
	public ImageView searchIcon;
	public ImageView clearButton;
	public Button cancelBtn;
	public LinearLayout searchTipLayout;
	public TextView searchTipText;
	private Context context;

	public PublicAccSearchBar(Context context) {
		super(context);
		initViews(context);
	}

	public PublicAccSearchBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews(context);
	}

	public static Context contextOf(PublicAccSearchBar bar) {
		return bar.context;
	}

	private void initViews(Context context) {
		this.context = context;
		setOrientation(VERTICAL);
		LinearLayout inputRow = new LinearLayout(context);
		inputRow.setGravity(Gravity.CENTER_VERTICAL);
		searchIcon = new ImageView(context);
		searchIcon.setImageResource(android.R.drawable.ic_menu_search);
		searchIcon.setOnClickListener(new SearchBarIconListener(this));
		inputRow.addView(searchIcon);
		searchInput = new EditText(context);
		searchInput.setSingleLine(true);
		searchInput.setHint(R.string.search);
		searchInput.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
		searchInput.setOnEditorActionListener(new SearchEditorActionListener(this));
		searchInput.addTextChangedListener(new SearchTextWatcher(this));
		inputRow.addView(searchInput, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		clearButton = new ImageView(context);
		clearButton.setImageResource(android.R.drawable.ic_menu_close_clear_cancel);
		clearButton.setVisibility(GONE);
		clearButton.setOnClickListener(this);
		inputRow.addView(clearButton);
		cancelBtn = new Button(context);
		cancelBtn.setText(R.string.cancel);
		cancelBtn.setOnClickListener(new SearchBarButtonListener(this));
		inputRow.addView(cancelBtn);
		addView(inputRow, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

		searchTipLayout = new LinearLayout(context);
		searchTipLayout.setVisibility(GONE);
		searchTipText = new TextView(context);
		searchTipLayout.addView(searchTipText);
		addView(searchTipLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
	}

	@Override
	public void onClick(View v) {
		searchInput.setText("");
	}
}
