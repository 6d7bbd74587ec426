/*
 * A view with one icon, a name label and a count badge, inflated from a layout and looked up once
 * in the constructor. Icons set through setIconBitmap or setDefaultIcon show a desaturated copy
 * while pressed, which makeGrayDrawable builds; setIconRes sets the image with no pressed variant.
 * setNotiNum hides the badge or sizes and fills it from a numeric string. setNormal and
 * setDisabled change the icon's opacity and the name's color, and hideName and showName toggle the
 * label.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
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

public final class BadgeIconView extends LinearLayout {

    private Context context;
    /**
     * Public, so callers can reach the image view directly, for example to attach listeners;
     * setters here replace its drawable.
     */
    public ImageView icon;
    private TextView notiView;
    private TextView nameView;

    public BadgeIconView(Context context) {
        super(context);
        this.context = context;
        LayoutInflater.from(getContext()).inflate(R.layout.widget_iv_with_num, this);
        icon = (ImageView) findViewById(R.id.iv);
        notiView = (TextView) findViewById(R.id.noti);
        nameView = (TextView) findViewById(R.id.name);
    }

    /**
     * Wraps the bitmap in a BitmapDrawable using this view's resources, then adds the gray pressed
     * state.
     */
    public final void setIconBitmap(Bitmap bitmap) {
        Drawable drawable = new BitmapDrawable(getResources(), bitmap);
        icon.setImageDrawable(makeGrayDrawable(drawable));
    }

    public final void setDefaultIcon(int resId) {
        Drawable drawable = getResources().getDrawable(resId);
        icon.setImageDrawable(makeGrayDrawable(drawable));
    }

    /**
     * Unlike the other two icon setters, this installs the resource as is, so the icon shows no
     * change while pressed.
     */
    public final void setIconRes(int resId) {
        icon.setImageResource(resId);
    }

    public final void setName(String name) {
        nameView.setText(name);
    }

    /**
     * Parsing failures from a null or non-numeric string are logged, and the badge is left as it
     * was. Zero or a negative value hides the badge. Positive values choose the width by digit
     * count: 30 for 1 to 9, 36 for 10 to 99, and 40 for 100 and up, each 30 high and pinned to the
     * top right. Counts of 100 or more read "99+", so "123" shows "99+" while "42" shows "42".
     */
    public final void setNotiNum(String count) {
        try {
            int i = Integer.parseInt(count);
            if (i <= 0) {
                notiView.setVisibility(View.GONE);
            } else {
                notiView.setVisibility(View.VISIBLE);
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
                        RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(
                                AppUtils.dipToPx(context, 40), AppUtils.dipToPx(context, 30));
                        params1.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                        params1.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                        notiView.setLayoutParams(params1);
                    }
                }
                if (i < 100) {
                    notiView.setText(count);
                } else {
                    notiView.setText("99+");
                }
            }
        } catch (Exception exception) {
            Log.e("com.example.app", exception.getMessage(), exception);
        }
    }

    /**
     * Sets full opacity (255 in ImageView's 0 to 255 range) and black name text; the badge is not
     * touched.
     */
    public final void setNormal() {
        icon.setAlpha(255);
        nameView.setTextColor(Color.BLACK);
    }

    /**
     * Dims only the icon, to alpha 100, and sets the name to a color parsed from a hex string.
     */
    public final void setDisabled() {
        icon.setAlpha(100);
        nameView.setTextColor(Color.parseColor("#64000000"));
    }

    public final void hideName() {
        // INVISIBLE rather than GONE, so the label keeps its space and the layout does not shift
        // when it is hidden or shown.
        nameView.setVisibility(View.INVISIBLE);
    }

    public final void showName() {
        nameView.setVisibility(View.VISIBLE);
    }

    /**
     * A color matrix with saturation 0 maps every pixel to gray, and DensityUtil.applyPaint builds
     * the pressed image from the drawable and that filtered paint. The pressed entry goes first
     * because StateListDrawable takes the first matching state set. The enabled entry and the
     * empty-set catch-all show the original in color.
     */
    private static StateListDrawable makeGrayDrawable(Drawable drawable) {
        StateListDrawable statelistdrawable = new StateListDrawable();
        Paint paint = new Paint();
        ColorMatrix colormatrix = new ColorMatrix();
        colormatrix.setSaturation(0.0F);
        paint.setColorFilter(new ColorMatrixColorFilter(colormatrix));
        Drawable drawablePressed = DensityUtil.applyPaint(drawable, paint);
        statelistdrawable.addState(View.PRESSED_ENABLED_STATE_SET, drawablePressed);
        statelistdrawable.addState(View.ENABLED_STATE_SET, drawable);
        statelistdrawable.addState(View.EMPTY_STATE_SET, drawable);
        return statelistdrawable;
    }

}
