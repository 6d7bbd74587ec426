/*
 * A base for drop-down pickers, shown as a dialog pinned at a given vertical offset; subclasses
 * supply how the chosen value is read and stored. The constructor wires the helpers. Tapping the
 * anchor view toggles the dialog, tapping the edge view cancels it, showing it scrolls to the
 * current value, and dismissing it clears the anchor's selected state. ItemClickListener passes a
 * tapped row's label to setValue.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ListView;

import com.ralreno.cqyd.R;

import java.util.HashMap;

public abstract class PickerDialog extends Dialog
{
	/**
	 * Package-private so the toggle and dismiss listeners can reach it.
	 */
	View anchor;
	public ListView listView;
	/**
	 * Refreshed from getValue each time the dialog is shown, and read by PickerAdapter to decide
	 * which row is checked.
	 */
	public String selected;
	/**
	 * Starts empty, so until items are assigned, showing the dialog scrolls to the first row.
	 */
	public String[] items = new String[0];


	public static void prepare()
	{}


	public abstract String getValue();


	public abstract void setValue(String selectedText);


	public PickerDialog(Context activity, View srcView, int topY)
	{
		super(activity, R.style.FilterDialog);

		new HashMap<String, String>();

		View mainView = View.inflate(activity, R.layout.widget_list_picker, null);
		setContentView(mainView);

		anchor = srcView;

		listView = (ListView)mainView.findViewById(R.id.list_picker);

		final View mask = mainView.findViewById(R.id.list_picker_edge);
		mask.setOnClickListener(new PickerCancelListener(this));

		final WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		// Fills the space from topY to the bottom of the screen; for example, a 1920 px screen,
		// topY 200 and a 60 px status bar give 1660.
		lp.height = activity.getResources().getDisplayMetrics().heightPixels - topY - getStatusBarHeight(activity);
		lp.gravity = Gravity.TOP;
		lp.y = topY;

		// A null anchor is allowed, in which case no view toggles the dialog.
		if (anchor != null)
		{
			anchor.setOnClickListener(new ToggleClickListener(this));
		}

		setCanceledOnTouchOutside(true);
		setOnDismissListener(new PickerDismissListener(this));
		setOnShowListener(new ShowListener(this));
	}


	// Height of the system status bar, or 0 if it cannot be resolved
	private static int getStatusBarHeight(Context context)
	{
		int statusHeight = 0;
		try
		{
			// Looks up the platform dimension by name at run time, because it is not exposed as a
			// public resource id.
			int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
			// getIdentifier returns 0 for an unknown name, and in that case the height stays 0.
			if (resourceId > 0)
			{
				statusHeight = context.getResources().getDimensionPixelSize(resourceId);
			}
		}
		catch (Exception e)
		{}
		return statusHeight;
	}


	/**
	 * Clears the selected state of the view and its direct children only, not of deeper
	 * descendants; a null view does nothing.
	 */
	public static void resetSelection(View view, boolean selected)
	{
		if (view != null)
		{
			view.setSelected(false);
		}
		else
		{
			return;
		}
		if (view instanceof ViewGroup)
		{
			final ViewGroup group = (ViewGroup)view;
			for (int i=0; i<group.getChildCount(); i++)
			{
				group.getChildAt(i).setSelected(false);
			}
		}
	}


	/**
	 * A case-insensitive search that returns -1 for a null array or keyword. It also stops at the
	 * first null entry, so {"A", null, "b"} searched for "B" gives -1.
	 */
	public static int indexOf(String[] array, String keyword)
	{
		if (array != null && keyword != null)
		{
			for (int i=0; i<array.length; i++)
			{
				if (array[i] == null)
				{
					return -1;
				}
				if (keyword.equalsIgnoreCase(array[i]))
				{
					return i;
				}
			}
		}
		return -1;
	}

}
