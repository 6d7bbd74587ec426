package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ralreno.cqyd.R;
import com.ralreno.oncon.activity.CreateGroupActivity;

/**
 * Asks about a department's circle. Mode 0: the circle exists and confirming sends a join
 * request for roomId on behalf of member. Mode 1: there is none yet and confirming opens group
 * creation.
 */
public final class NoticeDialog extends Dialog implements View.OnClickListener {
	private final Activity activity;
	private final int mode;
	private final String roomId;
	private final String member;
	private final Button okButton;

	public NoticeDialog(Activity activity, String message, int mode, int theme, String roomId, String member) {
		super(activity, theme);
		this.activity = activity;
		this.mode = mode;
		this.roomId = roomId;
		this.member = member;
		LinearLayout root = new LinearLayout(activity);
		root.setOrientation(LinearLayout.VERTICAL);
		int pad = AppUtils.dipToPx(activity, 16);
		root.setPadding(pad, pad, pad, pad);
		TextView text = new TextView(activity);
		text.setText(message);
		root.addView(text);
		LinearLayout buttons = new LinearLayout(activity);
		okButton = new Button(activity);
		okButton.setText(android.R.string.ok);
		okButton.setOnClickListener(this);
		Button cancel = new Button(activity);
		cancel.setText(android.R.string.cancel);
		cancel.setOnClickListener(this);
		buttons.addView(okButton, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		buttons.addView(cancel, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		root.addView(buttons);
		setContentView(root);
	}

	@Override
	public void onClick(View v) {
		dismiss();
		if (v != okButton) {
			return;
		}
		if (mode == 1) {
			activity.startActivity(new Intent(activity, CreateGroupActivity.class));
			return;
		}
		final Handler handler = new Handler(Looper.getMainLooper());
		new Thread(new Runnable() {
			@Override
			public void run() {
				final ApiResult result = new ImApiClient(activity).joinGroup(roomId, member, "");
				handler.post(new Runnable() {
					@Override
					public void run() {
						boolean ok = result != null && "0".equals(result.code);
						Toast.makeText(activity, ok ? R.string.im_join_group_sent : R.string.im_join_group_fail,
								Toast.LENGTH_SHORT).show();
					}
				});
			}
		}).start();
	}
}
