/*
 * A compound view with four icon slots, a background image, a name label and a count badge, all
 * looked up once in the constructor after inflating one layout. Icons set by position are wrapped
 * by makeStateDrawable so that a pressed slot shows a painted variant. setNotiNum hides the badge
 * or sizes and fills it from a numeric string. setNormal and setDisabled switch the icons,
 * background and name color between full and reduced opacity.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralreno.cqyd.R;

public final class BadgeGroupView extends LinearLayout {

    private ImageView background;
    /**
     * Kept only so setNotiNum can pass it to AppUtils.dipToPx when sizing the badge.
     */
    private Context context;
    private TextView notiView;
    private TextView nameView;
    /**
     * Exactly four slots, filled from iv1 to iv4 in order; the position arguments index this array
     * directly, so a position outside 0 to 3 throws ArrayIndexOutOfBoundsException.
     */
    private ImageView[] icons = new ImageView[4];

    public BadgeGroupView(Context context) {
        super(context);
        this.context = context;
        LayoutInflater.from(getContext()).inflate(R.layout.widget_ivgroup_with_num, this);
        background = (ImageView) findViewById(R.id.bg);

        icons[0] = (ImageView) findViewById(R.id.iv1);
        icons[1] = (ImageView) findViewById(R.id.iv2);
        icons[2] = (ImageView) findViewById(R.id.iv3);
        icons[3] = (ImageView) findViewById(R.id.iv4);

        notiView = (TextView) findViewById(R.id.noti);
        nameView = (TextView) findViewById(R.id.name);
    }

    /**
     * The bitmap is wrapped in a BitmapDrawable built with this view's resources and then given a
     * pressed state, so the slot reacts to touch like one set with setDefaultIcon.
     */
    public final void setIconBitmap(int position, Bitmap bitmap) {
        ImageView icon = icons[position];

        Drawable defaultDrawable = new BitmapDrawable(getResources(), bitmap);
        icon.setImageDrawable(makeStateDrawable(defaultDrawable));
    }

    /**
     * Same wrapping as setIconBitmap, but the source drawable comes from a resource id, which must
     * exist or getDrawable throws.
     */
    public final void setDefaultIcon(int position, int resId) {
        ImageView iv = icons[position];

        Drawable defaultDrawable = getResources().getDrawable(resId);
        iv.setImageDrawable(makeStateDrawable(defaultDrawable));
    }

    /**
     * A null or non-numeric string makes parseInt throw; the exception is logged and the badge
     * keeps its previous text, size and visibility. Zero or negative counts hide the badge and
     * change nothing else.
     */
    public final void setNotiNum(String count) {
        try {
            int i = Integer.parseInt(count);
            if (i <= 0) {
                notiView.setVisibility(View.GONE);
            } else {
                notiView.setVisibility(View.VISIBLE);
                // 小于10(占位1个数值) 小于100（占位两个数值）
                if (i < 10) {
                    notiView.setBackgroundResource(R.drawable.ic_numbg_0);
                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                            AppUtils.dipToPx(context, 30), AppUtils.dipToPx(context, 30));
                    params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                    params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                    notiView.setLayoutParams(params);
                } else {
                    notiView.setBackgroundResource(R.drawable.ic_numbg_0);
                    if (i < 100) {
                        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                                AppUtils.dipToPx(context, 36), AppUtils.dipToPx(context, 30));
                        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                        params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                        notiView.setLayoutParams(params);
                    } else {
                        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                                AppUtils.dipToPx(context, 40), AppUtils.dipToPx(context, 30));
                        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                        params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                        notiView.setLayoutParams(params);
                    }
                }
                // The text is the input string itself below 100, so "007" shows as typed, while
                // anything from 100 up is capped to "99+"; for example "250" shows "99+" in the
                // 40-wide badge.
                if (i < 100) {
                    notiView.setText(count);
                } else {
                    notiView.setText("99+");
                }
            }
            return;
        } catch (Exception ex) {
            Log.e("com.example.app", ex.getMessage(), ex);
        }
    }

    /**
     * 255 is the top of ImageView's 0 to 255 alpha range, so all four icons and the background
     * become fully opaque and the name turns black; setDisabled is the counterpart.
     */
    public final void setNormal() {
        icons[0].setAlpha(255);
        icons[1].setAlpha(255);
        icons[2].setAlpha(255);
        icons[3].setAlpha(255);

        background.setAlpha(255);
        nameView.setTextColor(Color.BLACK);
    }

    /**
     * Lowers the same four icons and the background to alpha 100 and sets the name to a color
     * parsed from a hex string, leaving the icons' drawables and the badge unchanged.
     */
    public final void setDisabled() {
        icons[0].setAlpha(100);
        icons[1].setAlpha(100);
        icons[2].setAlpha(100);
        icons[3].setAlpha(100);

        background.setAlpha(100);
        nameView.setTextColor(Color.parseColor("#64000000"));
    }

    /**
     * StateListDrawable uses the first entry whose state set matches, so the pressed entry must be
     * added before the broader ones or it would never be chosen. The pressed image is
     * DensityUtil.applyPaint's result for the original drawable and a paint with a fixed color.
     * The enabled entry and the empty-set catch-all, which matches any remaining state such as
     * disabled, both show the original.
     */
    private static StateListDrawable makeStateDrawable(Drawable drawable) {
        StateListDrawable statelistdrawable = new StateListDrawable();
        Paint paint = new Paint();
        paint.setColor(0x40222222);
        Drawable drawablePressed = DensityUtil.applyPaint(drawable, paint);
        statelistdrawable.addState(View.PRESSED_ENABLED_STATE_SET, drawablePressed);
        statelistdrawable.addState(View.ENABLED_STATE_SET, drawable);
        statelistdrawable.addState(View.EMPTY_STATE_SET, drawable);
        return statelistdrawable;
    }

}
