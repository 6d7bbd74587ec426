/*
 * Removable recipient chip: a text label beside a delete image that starts invisible. Clicks on
 * the label and on the image go to TextClickHandler and DeleteClickHandler, which receive the chip
 * itself and can reach its button and the OnDeleteListener and OnTextClickListener set by the
 * owner through the static getters.
 */
package com.ralreno.mas.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralreno.cqyd.R;

import unnamed.DeleteClickHandler;
import unnamed.AppUtils;
import unnamed.TextClickHandler;

public class CancleableTextView extends RelativeLayout {

	public interface OnDeleteListener {
		public void onDelete();
	}

	public interface OnTextClickListener {
		public void onTextClick();
	}

	public static ImageView getDeleteButton(final CancleableTextView view) {
		return view.deleteButton;
	}

	public static OnDeleteListener getDeleteListener(final CancleableTextView view) {
		return view.deleteListener;
	}

	public static OnTextClickListener getTextClickListener(final CancleableTextView view) {
		return view.textClickListener;
	}

	/**
	 * checked is a plain flag stored for callers; nothing in the view changes when it is set.
	 */
	public final boolean isChecked() {
		return this.checked;
	}

	public final void setChecked(boolean checked) {
		this.checked = checked;
	}

	private TextView textView;
	private ImageView deleteButton;
	private OnDeleteListener deleteListener;
	private OnTextClickListener textClickListener;
	/**
	 * Kept from the constructor because initViews needs it for the dp conversion.
	 */
	private Context context;
	private boolean checked;

	public CancleableTextView(final Context context) {
		super(context);
		this.context = context;
		this.initViews();
	}

	public CancleableTextView(final Context context, final AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		this.initViews();
	}

	public CancleableTextView(final Context context, final AttributeSet attrs, final int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		this.initViews();
	}

	private void initViews() {
		LayoutInflater inflater = LayoutInflater.from(this.getContext());
		inflater.inflate(R.layout.cancleable_textview_mas, this);
		this.textView = (TextView) this.findViewById(R.id.cancleable_textview_TV);
		this.deleteButton = (ImageView) this.findViewById(R.id.cancleable_textview_IV);
		// INVISIBLE rather than GONE keeps the image's space in the layout, so the chip's width
		// does not change if it is shown later.
		this.deleteButton.setVisibility(View.INVISIBLE);
		// The label may span the screen width less 36 dp; on a 1080-pixel screen at density 3 that
		// is 1080 - 108 = 972 pixels.
		int maxWidth = this.getResources().getDisplayMetrics().widthPixels - AppUtils.dipToPx(this.context, 36);
		this.textView.setMaxWidth(maxWidth);
		this.textView.setOnClickListener(new TextClickHandler(this));
		this.deleteButton.setOnClickListener(new DeleteClickHandler(this));
	}

	public final void setLabel(final String label) {
		this.textView.setText(label);
	}

	public final void setDeleteListener(final OnDeleteListener listener) {
		this.deleteListener = listener;
	}

	public final TextView getTextView() {
		return this.textView;
	}

	public final void setTextClickListener(final OnTextClickListener listener) {
		this.textClickListener = listener;
	}
}
