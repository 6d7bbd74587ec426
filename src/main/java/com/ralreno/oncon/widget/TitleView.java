package com.ralreno.oncon.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralreno.cqyd.R;

/**
 * Title bar: a back button (common_title_TV_left), a close button (common_title_TV_left2), the
 * title in the middle (common_title_TV_center inside common_title_TV_center_linear, with the
 * optional icon common_title_IV_center) and a right button (common_title_TV_right). A click on a
 * button goes to the handler set for it here; without one it goes to the context when that is a
 * View.OnClickListener, so screens can switch on the button ids in their onClick.
 */
public class TitleView extends RelativeLayout implements View.OnClickListener {
	private TextView leftView;
	private TextView closeView;
	private LinearLayout centerLayout;
	private TextView titleView;
	private ImageView centerIcon;
	private TextView rightView;
	private View.OnClickListener leftListener;
	private View.OnClickListener closeListener;
	private View.OnClickListener rightListener;

	public TitleView(Context context) {
		super(context);
		initViews(null);
	}

	public TitleView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews(attrs);
	}

	public TitleView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initViews(attrs);
	}

	private void initViews(AttributeSet attrs) {
		Context context = getContext();
		int padding = dip(10);
		setMinimumHeight(dip(48));
		setBackgroundColor(0xFF2D7BD0);

		leftView = newButton(R.id.common_title_TV_left);
		leftView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_back, 0, 0, 0);
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
		lp.addRule(ALIGN_PARENT_LEFT);
		lp.addRule(CENTER_VERTICAL);
		addView(leftView, lp);

		closeView = newButton(R.id.common_title_TV_left2);
		closeView.setText(R.string.cancel);
		closeView.setVisibility(GONE);
		lp = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
		lp.addRule(RIGHT_OF, R.id.common_title_TV_left);
		addView(closeView, lp);

		rightView = newButton(R.id.common_title_TV_right);
		rightView.setVisibility(GONE);
		lp = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
		lp.addRule(ALIGN_PARENT_RIGHT);
		addView(rightView, lp);

		centerLayout = new LinearLayout(context);
		centerLayout.setId(R.id.common_title_TV_center_linear);
		centerLayout.setGravity(Gravity.CENTER);
		centerLayout.setOnClickListener(this);
		titleView = new TextView(context);
		titleView.setId(R.id.common_title_TV_center);
		titleView.setTextColor(0xFFFFFFFF);
		titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
		titleView.setSingleLine(true);
		centerLayout.addView(titleView);
		centerIcon = new ImageView(context);
		centerIcon.setId(R.id.common_title_IV_center);
		centerIcon.setVisibility(GONE);
		centerIcon.setPadding(padding / 2, 0, 0, 0);
		centerLayout.addView(centerIcon);
		lp = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
		lp.addRule(CENTER_IN_PARENT);
		addView(centerLayout, lp);

		// A layout may give the title as android:text.
		if (attrs != null) {
			int textRes = attrs.getAttributeResourceValue(
					"http://schemas.android.com/apk/res/android", "text", 0);
			if (textRes != 0) {
				titleView.setText(textRes);
			} else {
				String text = attrs.getAttributeValue("http://schemas.android.com/apk/res/android", "text");
				if (text != null) {
					titleView.setText(text);
				}
			}
			// and the right button's word as rightText, which shows the button.
			TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.TitleView);
			String rightText = a.getString(R.styleable.TitleView_rightText);
			a.recycle();
			if (rightText != null) {
				setRightText(rightText);
			}
		}
	}

	private TextView newButton(int id) {
		TextView view = new TextView(getContext());
		view.setId(id);
		view.setGravity(Gravity.CENTER);
		view.setTextColor(0xFFFFFFFF);
		view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
		view.setPadding(dip(10), 0, dip(10), 0);
		view.setOnClickListener(this);
		return view;
	}

	private int dip(int value) {
		return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
	}

	/** A bar the layout wraps is its minimum height tall: its full-height buttons would fill the screen. */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
			heightMeasureSpec = MeasureSpec.makeMeasureSpec(getMinimumHeight(), MeasureSpec.EXACTLY);
		}
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	@Override
	public void onClick(View v) {
		View.OnClickListener listener = null;
		if (v == leftView) {
			listener = leftListener;
		} else if (v == closeView) {
			listener = closeListener;
		} else if (v == rightView) {
			listener = rightListener;
		}
		if (listener == null && getContext() instanceof View.OnClickListener) {
			listener = (View.OnClickListener) getContext();
		}
		if (listener != null) {
			listener.onClick(v);
		}
	}

	public final void setTitle(String title) {
		titleView.setText(title);
	}

	public final String getTitle() {
		return titleView.getText().toString();
	}

	public final TextView getTitleTextView() {
		return titleView;
	}

	public final void setLeftClickListener(View.OnClickListener listener) {
		leftListener = listener;
	}

	public final void setLeftArrowVisible(boolean visible) {
		leftView.setVisibility(visible ? VISIBLE : GONE);
	}

	/**
	 * The close button shows once it has a handler.
	 */
	public final void setCloseListener(View.OnClickListener listener) {
		closeListener = listener;
		closeView.setVisibility(VISIBLE);
	}

	public final void setCancelText(String text) {
		closeView.setText(text);
		closeView.setVisibility(VISIBLE);
	}

	public final void setRightClickListener(View.OnClickListener listener) {
		rightListener = listener;
	}

	public final void setRightText(String text) {
		rightView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
		rightView.setText(text);
		rightView.setVisibility(VISIBLE);
	}

	public final void setRightImage(int resId) {
		rightView.setText("");
		rightView.setCompoundDrawablesWithIntrinsicBounds(resId, 0, 0, 0);
		rightView.setVisibility(VISIBLE);
	}

	public final TextView getRightButton() {
		return rightView;
	}

	public final void setRightButtonVisible(boolean visible) {
		rightView.setVisibility(visible ? VISIBLE : GONE);
	}

	/** The right button shown with the given text, or hidden. */
	public final void setRightButton(boolean visible, String text) {
		setRightText(text);
		setRightButtonVisible(visible);
	}
}
