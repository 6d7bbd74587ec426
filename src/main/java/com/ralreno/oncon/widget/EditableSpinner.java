package com.ralreno.oncon.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListPopupWindow;

/**
 * Text field with a drop-down button. The button lists the adapter's entries below the field, and
 * choosing one puts its text into the field.
 */
public class EditableSpinner extends LinearLayout implements View.OnClickListener,
		AdapterView.OnItemClickListener {
	private EditText inputView;
	private ImageView dropButton;
	private ListAdapter listAdapter;
	private ListPopupWindow popup;

	public EditableSpinner(Context context) {
		super(context);
		initViews(context);
	}

	public EditableSpinner(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews(context);
	}

	private void initViews(Context context) {
		setGravity(Gravity.CENTER_VERTICAL);
		inputView = new EditText(context);
		inputView.setSingleLine(true);
		addView(inputView, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		dropButton = new ImageView(context);
		dropButton.setImageResource(android.R.drawable.arrow_down_float);
		dropButton.setOnClickListener(this);
		addView(dropButton);
	}

	public final String getInputText() {
		return inputView.getText().toString();
	}

	public final void setInputText(String text) {
		inputView.setText(text);
		inputView.setSelection(inputView.getText().length());
	}

	public final void setListAdapter(ListAdapter adapter) {
		listAdapter = adapter;
	}

	@Override
	public void onClick(View v) {
		if (listAdapter == null || listAdapter.getCount() == 0) {
			return;
		}
		if (popup == null) {
			popup = new ListPopupWindow(getContext());
			popup.setAnchorView(this);
			popup.setModal(true);
			popup.setOnItemClickListener(this);
		}
		popup.setAdapter(listAdapter);
		popup.show();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		setInputText(String.valueOf(listAdapter.getItem(position)));
		popup.dismiss();
	}
}
