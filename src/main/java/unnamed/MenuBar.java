/*
 * Wraps the menu bar views of an activity layout. create looks them all up once, and each of the
 * three setters configures one part of the bar through applyButtons by passing empty values for
 * the other parts. A part is only touched when its text or image is present and, for buttons, when
 * a listener and the container view both exist. As a result, a later setter never clears what an
 * earlier one set. Views missing from the layout stay null.
 */
package unnamed;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.ralreno.cqyd.R;

public final class MenuBar
{
	public View wholeLayout;
	private View leftBtnLayout;
	private View rightBtnLayout;
	private Button backBtn;
	private Button leftBtn;
	private Button moreBtn;
	private Button rightBtn;
	private TextView titleView;


	/**
	 * Must be called after the activity's content view is set, because findViewById returns null
	 * before that.
	 */
	public static MenuBar create(Activity activity)
	{
		MenuBar bar = new MenuBar();

		bar.wholeLayout = activity.findViewById(R.id.menu_bar_whole_layout);
		bar.leftBtnLayout = activity.findViewById(R.id.menu_bar_left_btn_layout);
		bar.backBtn = (Button)activity.findViewById(R.id.menu_bar_back_btn);
		bar.leftBtn = (Button)activity.findViewById(R.id.menu_bar_left_btn);
		bar.rightBtnLayout = activity.findViewById(R.id.menu_bar_right_btn_layout);
		activity.findViewById(R.id.right_textview);
		bar.moreBtn = (Button)activity.findViewById(R.id.menu_bar_more_btn);
		bar.rightBtn = (Button)activity.findViewById(R.id.menu_bar_right_btn);
		bar.titleView = (TextView)activity.findViewById(R.id.menu_bar_title);

		return bar;
	}


	/**
	 * Always passes the back drawable, so the left side is configured whenever a listener is
	 * given. It shows the image back button if the title is empty and the text button otherwise.
	 */
	public final void setLeftButton(String buttonTitle, int backImageResId, View.OnClickListener listener)
	{
		applyButtons(buttonTitle, R.drawable.ic_back, listener, null, null, 0, null);
	}


	/**
	 * For example, ("Save", 0, l) shows the text button, (null, icon, l) shows the icon button,
	 * and (null, 0, l) changes nothing.
	 */
	public final void setRightButton(String buttonTitle, int moreButtonResId, View.OnClickListener listener)
	{
		applyButtons(null, 0, null, null, buttonTitle, moreButtonResId, listener);
	}


	/**
	 * An empty or null title leaves the current title unchanged.
	 */
	public final void setTitle(CharSequence titleText)
	{
		applyButtons(null, 0, null, titleText, null, 0, null);
	}


	private void applyButtons(String leftButtonTitle, int backImageResId, View.OnClickListener leftClickListener, CharSequence titleText, String rightButtonTitle, int moreButtonResId, View.OnClickListener rightClickListener)
	{
		if ((TextUtils.isEmpty(leftButtonTitle) == false || backImageResId != 0) && leftClickListener != null && leftBtnLayout != null)
		{
			// The listener goes on both the container and the visible button, so taps on either
			// one reach it.
			leftBtnLayout.setOnClickListener(leftClickListener);
			// Exactly one left button is visible afterwards: the image button for an empty title,
			// or the text button otherwise.
			if (TextUtils.isEmpty(leftButtonTitle))
			{
				backBtn.setBackgroundResource(backImageResId);
				backBtn.setVisibility(View.VISIBLE);
				backBtn.setOnClickListener(leftClickListener);
				leftBtn.setVisibility(View.GONE);
			}
			else
			{
				leftBtn.setText(leftButtonTitle);
				leftBtn.setVisibility(View.VISIBLE);
				leftBtn.setOnClickListener(leftClickListener);
				backBtn.setVisibility(View.GONE);
			}
		}

		if ((TextUtils.isEmpty(rightButtonTitle) == false || moreButtonResId != 0) && rightClickListener != null && rightBtnLayout != null)
		{
			rightBtnLayout.setOnClickListener(rightClickListener);
			if (TextUtils.isEmpty(rightButtonTitle))
			{
				if (moreButtonResId != 0)
				{
					moreBtn.setBackgroundResource(moreButtonResId);
					moreBtn.setVisibility(View.VISIBLE);
					moreBtn.setOnClickListener(rightClickListener);
					rightBtn.setVisibility(View.GONE);
				}
			}
			else
			{
				// A non-empty title takes priority over the image id: the text button is shown and
				// the image button hidden.
				rightBtn.setText(rightButtonTitle);
				rightBtn.setVisibility(View.VISIBLE);
				rightBtn.setOnClickListener(rightClickListener);
				moreBtn.setVisibility(View.GONE);
			}
		}

		// A null titleView is skipped, as are empty titles.
		if (titleView != null && TextUtils.isEmpty(titleText) == false)
		{
			titleView.setText(titleText);
			titleView.setVisibility(View.VISIBLE);
		}
	}


	public final void hide()
	{
        // Changes nothing unless the bar is currently visible.
        if (wholeLayout != null && wholeLayout.getVisibility() == View.VISIBLE)
        {
            wholeLayout.setVisibility(View.GONE);
        }
    }

}
