// Stand-in for support-v4's android.support.v4.view.PagerTabStrip, which the support-v4 r7 on the
// class path lacks: r7's PagerTitleStrip plus a tab indicator, drawn as a bar under the middle
// (current) title in the colour set with setTabIndicatorColor.
package android.support.v4.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

public class PagerTabStrip extends PagerTitleStrip {
	private final Paint indicatorPaint = new Paint();
	private final int indicatorHeight;

	public PagerTabStrip(Context context) {
		this(context, null);
	}

	public PagerTabStrip(Context context, AttributeSet attrs) {
		super(context, attrs);
		indicatorHeight = (int) (3 * context.getResources().getDisplayMetrics().density + 0.5f);
		indicatorPaint.setColor(0xff33b5e5);
		setWillNotDraw(false);
	}

	public void setTabIndicatorColor(int color) {
		indicatorPaint.setColor(color);
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int width = getWidth();
		int height = getHeight();
		canvas.drawRect(width / 3, height - indicatorHeight, width - width / 3, height, indicatorPaint);
	}
}
