package com.ralreno.oncon.widget.lockpattern;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 3x3 grid of dots on which a pattern is drawn with one stroke. The dots are taken in the order
 * the finger reaches them, each once; a dot passed over between two taken dots is taken too. When
 * the finger lifts, the listener gets the cells in order. In Wrong mode the pattern shows in red.
 */
public class LockPatternView extends View {

	public interface OnPatternListener {
		public void onPatternDetected(List<Cell> pattern);
	}

	public enum DisplayMode {
		Correct, Wrong
	}

	/**
	 * One dot of the grid, row and column from 0 to 2.
	 */
	public static final class Cell {
		private static final Cell[][] CELLS = new Cell[3][3];
		static {
			for (int i = 0; i < 3; i++) {
				for (int j = 0; j < 3; j++) {
					CELLS[i][j] = new Cell(i, j);
				}
			}
		}
		private final int row;
		private final int column;

		private Cell(int row, int column) {
			this.row = row;
			this.column = column;
		}

		public static Cell of(int row, int column) {
			return CELLS[row][column];
		}

		public int getRow() {
			return row;
		}

		public int getColumn() {
			return column;
		}

		@Override
		public String toString() {
			return "(row=" + row + ",clmn=" + column + ")";
		}
	}

	private final ArrayList<Cell> pattern = new ArrayList<Cell>(9);
	private final boolean[][] taken = new boolean[3][3];
	private DisplayMode displayMode = DisplayMode.Correct;
	private OnPatternListener patternListener;
	private boolean drawing;
	private float fingerX = -1;
	private float fingerY = -1;
	private final Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public LockPatternView(Context context) {
		this(context, null);
	}

	public LockPatternView(Context context, AttributeSet attrs) {
		super(context, attrs);
		linePaint.setStyle(Paint.Style.STROKE);
		linePaint.setStrokeCap(Paint.Cap.ROUND);
		linePaint.setStrokeWidth(6 * getResources().getDisplayMetrics().density);
	}

	public final void setOnPatternListener(OnPatternListener listener) {
		patternListener = listener;
	}

	public final void setDisplayMode(DisplayMode mode) {
		displayMode = mode;
		invalidate();
	}

	/**
	 * Clears the drawn pattern and goes back to Correct mode.
	 */
	public final void clearPattern() {
		pattern.clear();
		for (int i = 0; i < 3; i++) {
			for (int j = 0; j < 3; j++) {
				taken[i][j] = false;
			}
		}
		displayMode = DisplayMode.Correct;
		invalidate();
	}

	public final void reset() {
		clearPattern();
	}

	private float cellWidth() {
		return (getWidth() - getPaddingLeft() - getPaddingRight()) / 3f;
	}

	private float cellHeight() {
		return (getHeight() - getPaddingTop() - getPaddingBottom()) / 3f;
	}

	private float centerX(int column) {
		return getPaddingLeft() + cellWidth() * (column + 0.5f);
	}

	private float centerY(int row) {
		return getPaddingTop() + cellHeight() * (row + 0.5f);
	}

	/**
	 * The cell whose dot area (70% of the cell) holds the point, or null.
	 */
	private Cell cellAt(float x, float y) {
		float hitRadius = Math.min(cellWidth(), cellHeight()) * 0.35f;
		for (int row = 0; row < 3; row++) {
			for (int column = 0; column < 3; column++) {
				float dx = x - centerX(column);
				float dy = y - centerY(row);
				if (dx * dx + dy * dy <= hitRadius * hitRadius) {
					return Cell.of(row, column);
				}
			}
		}
		return null;
	}

	private void take(Cell cell) {
		if (!pattern.isEmpty()) {
			// A dot lying exactly between the last dot and this one is taken first.
			Cell last = pattern.get(pattern.size() - 1);
			int rowSum = last.getRow() + cell.getRow();
			int columnSum = last.getColumn() + cell.getColumn();
			if (rowSum % 2 == 0 && columnSum % 2 == 0) {
				Cell middle = Cell.of(rowSum / 2, columnSum / 2);
				if (!taken[middle.getRow()][middle.getColumn()]) {
					taken[middle.getRow()][middle.getColumn()] = true;
					pattern.add(middle);
				}
			}
		}
		taken[cell.getRow()][cell.getColumn()] = true;
		pattern.add(cell);
	}

	private void detect(float x, float y) {
		Cell cell = cellAt(x, y);
		if (cell != null && !taken[cell.getRow()][cell.getColumn()]) {
			take(cell);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!isEnabled()) {
			return false;
		}
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			clearPattern();
			drawing = true;
			detect(event.getX(), event.getY());
			break;
		case MotionEvent.ACTION_MOVE:
			if (drawing) {
				for (int i = 0; i < event.getHistorySize(); i++) {
					detect(event.getHistoricalX(i), event.getHistoricalY(i));
				}
				detect(event.getX(), event.getY());
			}
			break;
		case MotionEvent.ACTION_UP:
			if (drawing) {
				detect(event.getX(), event.getY());
				drawing = false;
				if (!pattern.isEmpty() && patternListener != null) {
					patternListener.onPatternDetected(new ArrayList<Cell>(pattern));
				}
			}
			break;
		case MotionEvent.ACTION_CANCEL:
			drawing = false;
			clearPattern();
			break;
		}
		fingerX = drawing ? event.getX() : -1;
		fingerY = drawing ? event.getY() : -1;
		invalidate();
		return true;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int color = displayMode == DisplayMode.Wrong ? 0xFFE04040 : 0xFF3F8FE0;
		float radius = Math.min(cellWidth(), cellHeight()) * 0.12f;
		for (int row = 0; row < 3; row++) {
			for (int column = 0; column < 3; column++) {
				dotPaint.setColor(taken[row][column] ? color : 0xFFB0B0B0);
				canvas.drawCircle(centerX(column), centerY(row), radius, dotPaint);
			}
		}
		linePaint.setColor(color);
		for (int i = 1; i < pattern.size(); i++) {
			Cell from = pattern.get(i - 1);
			Cell to = pattern.get(i);
			canvas.drawLine(centerX(from.getColumn()), centerY(from.getRow()),
					centerX(to.getColumn()), centerY(to.getRow()), linePaint);
		}
		if (drawing && !pattern.isEmpty() && fingerX >= 0) {
			Cell last = pattern.get(pattern.size() - 1);
			canvas.drawLine(centerX(last.getColumn()), centerY(last.getRow()), fingerX, fingerY, linePaint);
		}
	}
}
