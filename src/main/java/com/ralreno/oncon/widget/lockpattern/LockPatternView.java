package com.ralreno.oncon.widget.lockpattern;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 手势密码: a 3 x 3 grid of dots. A drag links the dots it passes over; on release the drawn
 * pattern goes to the OnPatternListener.
 */
public class LockPatternView extends View {

	public static final class Cell {
		private final int row;
		private final int column;

		private Cell(int row, int column) {
			this.row = row;
			this.column = column;
		}

		public static Cell of(int row, int column) {
			return new Cell(row, column);
		}

		public int getRow() {
			return row;
		}

		public int getColumn() {
			return column;
		}

		@Override
		public boolean equals(Object o) {
			return o instanceof Cell && ((Cell) o).row == row && ((Cell) o).column == column;
		}

		@Override
		public int hashCode() {
			return row * 3 + column;
		}
	}

	public enum DisplayMode {
		Correct, Animate, Wrong
	}

	public interface OnPatternListener {
		void onPatternDetected(List<Cell> pattern);
	}

	private final ArrayList<Cell> pattern = new ArrayList<Cell>();
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private OnPatternListener listener;
	private DisplayMode displayMode = DisplayMode.Correct;

	public LockPatternView(Context context) {
		super(context);
	}

	public LockPatternView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnPatternListener(OnPatternListener listener) {
		this.listener = listener;
	}

	public void setDisplayMode(DisplayMode mode) {
		displayMode = mode;
		invalidate();
	}

	public void clearPattern() {
		pattern.clear();
		displayMode = DisplayMode.Correct;
		invalidate();
	}

	public void reset() {
		clearPattern();
	}

	private Cell cellAt(float x, float y) {
		float w = getWidth() / 3f;
		float h = getHeight() / 3f;
		if (w <= 0 || h <= 0 || x < 0 || y < 0) {
			return null;
		}
		int column = (int) (x / w);
		int row = (int) (y / h);
		if (row > 2 || column > 2) {
			return null;
		}
		// only the inner part of a cell counts, so a drag between two dots does not pick a third
		float dx = x - (column + 0.5f) * w;
		float dy = y - (row + 0.5f) * h;
		float r = Math.min(w, h) / 3f;
		return dx * dx + dy * dy <= r * r ? Cell.of(row, column) : null;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			clearPattern();
			// fall through
		case MotionEvent.ACTION_MOVE:
			Cell cell = cellAt(event.getX(), event.getY());
			if (cell != null && !pattern.contains(cell)) {
				// a straight drag over a dot picks it too, as in the usual pattern lock
				if (!pattern.isEmpty()) {
					Cell last = pattern.get(pattern.size() - 1);
					int dRow = cell.row - last.row;
					int dColumn = cell.column - last.column;
					if (dRow % 2 == 0 && dColumn % 2 == 0) {
						Cell middle = Cell.of(last.row + dRow / 2, last.column + dColumn / 2);
						if (!pattern.contains(middle)) {
							pattern.add(middle);
						}
					}
				}
				pattern.add(cell);
				invalidate();
			}
			return true;
		case MotionEvent.ACTION_UP:
			if (!pattern.isEmpty() && listener != null) {
				listener.onPatternDetected(new ArrayList<Cell>(pattern));
			}
			return true;
		default:
			return super.onTouchEvent(event);
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float w = getWidth() / 3f;
		float h = getHeight() / 3f;
		float r = Math.min(w, h) / 6f;
		int lineColor = displayMode == DisplayMode.Wrong ? Color.RED : Color.rgb(0x33, 0x99, 0xff);
		paint.setStrokeWidth(r / 2);
		paint.setColor(lineColor);
		for (int i = 1; i < pattern.size(); i++) {
			Cell a = pattern.get(i - 1);
			Cell b = pattern.get(i);
			canvas.drawLine((a.column + 0.5f) * w, (a.row + 0.5f) * h, (b.column + 0.5f) * w, (b.row + 0.5f) * h, paint);
		}
		for (int row = 0; row < 3; row++) {
			for (int column = 0; column < 3; column++) {
				paint.setColor(pattern.contains(Cell.of(row, column)) ? lineColor : Color.GRAY);
				canvas.drawCircle((column + 0.5f) * w, (row + 0.5f) * h, r, paint);
			}
		}
	}
}
