/*
 * Wraps the search bar views of an activity layout. create looks them up once; setup puts the bar
 * into its editable search state, with an optional back action and right-text action. getText,
 * hide and clickView serve callers afterwards. setup resets each view it touches, hiding the left
 * search button, cancel icon, right button and right icon and clearing the text, so it can be
 * called again to reconfigure the bar. Views missing from the layout stay null, and setup skips
 * them.
 */
package unnamed;

import android.app.Activity;
import android.os.Build;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralreno.cqyd.R;

public final class TopSearchBar
{
	public View wholeLayout;
	/**
	 * Public so that ClearClickListener and callers can reach the field directly.
	 */
	public EditText searchEdit;
	private View leftSearchBtn;
	private ImageView searchIcon;
	private ImageView cancelIcon;
	private View backBtn;
	private View rightBtnLayout;
	public ImageView rightIcon;
	public Button rightBtn;
	public TextView rightTxt;


	/**
	 * Must run after the activity's content view is set, otherwise every field ends up null.
	 */
	public static TopSearchBar create(Activity activity)
	{
		TopSearchBar t = new TopSearchBar();
		t.wholeLayout = activity.findViewById(R.id.top_search_whole_layout);
		t.leftSearchBtn = activity.findViewById(R.id.top_search_left_search_btn);
		t.backBtn = activity.findViewById(R.id.top_search_back_btn);
		t.searchEdit = (EditText)activity.findViewById(R.id.top_search_left_search_edit);
		t.searchIcon = (ImageView)activity.findViewById(R.id.top_search_search_icon);
		t.cancelIcon = (ImageView)activity.findViewById(R.id.top_search_cancel_icon);
		t.rightBtnLayout = activity.findViewById(R.id.top_search_right_btn_layout);
		t.rightIcon = (ImageView)activity.findViewById(R.id.top_search_right_icon_btn);
		t.rightBtn = (Button)activity.findViewById(R.id.top_search_right_btn);
		t.rightTxt = (TextView)activity.findViewById(R.id.top_search_right_txt);
		activity.findViewById(R.id.top_search_suggestion_layout);

		activity.findViewById(R.id.top_search_suggestion_list);
		return t;
	}


	public final void setup(View.OnClickListener backListener,
	                        String searchHint, String rightTxtValue, int rightDrawable, View.OnClickListener rightListener,
	                        TextView.OnEditorActionListener okListener, int emptySearchIcon)
	{
		// The back button is shown only when both a listener and the view exist; otherwise it is
		// hidden if it was visible.
		if (backListener != null && backBtn != null)
		{
			backBtn.setOnClickListener(backListener);
			if (backBtn.getVisibility() == View.GONE)
			{
				backBtn.setVisibility(View.VISIBLE);
			}
		}
		else
		{
			if (backBtn == null || backBtn.getVisibility() == View.GONE)
			{
			}
			else
			{
				backBtn.setVisibility(View.GONE);
			}
		}
		if (leftSearchBtn != null)
		{
			leftSearchBtn.setVisibility(View.GONE);
		}
		if (cancelIcon != null)
		{
			cancelIcon.setVisibility(View.GONE);
			// The clear action is wired even though the icon is hidden here, and it works whenever
			// the icon is made visible.
			cancelIcon.setOnClickListener(new ClearClickListener(this));
		}
		if (rightBtn != null)
		{
			rightBtn.setVisibility(View.GONE);
		}
		// The right text is used only for a non-empty value and only when both the text view and
		// its container exist. The listener goes on both, so either area responds.
		if (rightBtnLayout != null && rightTxt != null && TextUtils.isEmpty(rightTxtValue) == false)
		{
			rightTxt.setVisibility(View.VISIBLE);
			rightTxt.setText(rightTxtValue);
			rightBtnLayout.setOnClickListener(rightListener);

			rightTxt.setOnClickListener(rightListener);

			if (rightIcon != null)
			{
				rightIcon.setVisibility(View.GONE);
			}
		}
		else
		{
			if (rightIcon != null)
			{
				rightIcon.setVisibility(View.GONE);
			}
		}
		if (rightBtnLayout != null && rightIcon != null)
		{
		}
		// Hides the right text for an empty value, including text that an earlier setup call made
		// visible.
		if (rightTxt != null && TextUtils.isEmpty(rightTxtValue))
		{
			rightTxt.setVisibility(View.GONE);
		}
		if (searchIcon != null)
		{
			searchIcon.setEnabled(true);
		}
		if (searchEdit != null)
		{
			searchEdit.setFocusable(true);
			searchEdit.setInputType(InputType.TYPE_CLASS_TEXT);
			searchEdit.setEnabled(true);
			searchEdit.setHintTextColor(searchEdit.getResources().getColor(R.color.font_gray));
			searchEdit.setHint(searchHint);
			// Clearing the text notifies any text watchers already attached.
			searchEdit.setText("");
			// addTextChangedListener appends, so each setup call adds one more watcher.
			searchEdit.addTextChangedListener(new EmptyTextWatcher(this));
			// Without okListener, the keyboard action and editor listener are left as they were.
			if (okListener != null)
			{
				searchEdit.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
				searchEdit.setOnEditorActionListener(okListener);
			}
		}

	}


	/**
	 * Requires the edit field, which create leaves null when the layout lacks it.
	 */
	public final String getText()
	{
		return searchEdit.getText().toString();
	}


	public final void hide()
	{

		// Unlike MenuBar.hide, this sets GONE without first checking the current visibility.
		if (wholeLayout != null)
		{
			wholeLayout.setVisibility(View.GONE);
		}
	}


	public static void clickView(View view)
	{
		if (view != null)
		{
			// callOnClick, available from API 15, runs only the click listener, while performClick
			// also plays the click sound and sends an accessibility event.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1)
			{
				view.callOnClick();
			}
			else
			{
				view.performClick();
			}
		}
	}

}
