package unnamed;

import android.content.Context;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralreno.cqyd.R;

/**
 * One quick-tool category of the app centre: its logo (fifth) above its name (first).
 */
public final class AppItemView extends LinearLayout {

	public AppItemView(SixStrings category, Context context) {
		super(context);
		setOrientation(VERTICAL);
		setGravity(Gravity.CENTER);
		int size = AppUtils.dipToPx(context, 40);
		ImageView logo = new ImageView(context);
		addView(logo, new LinearLayout.LayoutParams(size, size));
		GlideImageLoader.display(context, AppUtils.nullToEmpty(category.fifth), "", R.drawable.default_image, logo);
		TextView name = new TextView(context);
		name.setGravity(Gravity.CENTER);
		name.setSingleLine(true);
		name.setText(AppUtils.nullToEmpty(category.first));
		addView(name);
	}
}
