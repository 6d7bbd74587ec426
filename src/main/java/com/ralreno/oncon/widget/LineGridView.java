package com.ralreno.oncon.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridView;

import java.util.List;

/**
 * GridView of one group of apps that takes the height of all its rows and draws thin lines
 * between its cells.
 */
public class LineGridView extends GridView {
	/** Number of groups in the list that holds this grid. */
	public int groupCount;
	/** Items of the whole list that the grid's group is cut from. */
	private List<Object> data;
	private final Paint linePaint = new Paint();

	public LineGridView(Context context) {
		super(context);
		linePaint.setColor(0xFFDDDDDD);
	}

	public LineGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
		linePaint.setColor(0xFFDDDDDD);
	}

	public final void setData(List<Object> items) {
		data = items;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec,
				MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		int count = getChildCount();
		for (int i = 0; i < count; i++) {
			View cell = getChildAt(i);
			canvas.drawLine(cell.getRight(), cell.getTop(), cell.getRight(), cell.getBottom(), linePaint);
			canvas.drawLine(cell.getLeft(), cell.getBottom(), cell.getRight(), cell.getBottom(), linePaint);
		}
	}
}
