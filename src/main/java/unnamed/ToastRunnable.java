/*
 * Shows a custom toast centred on the video call screen with the given text and duration, using
 * the app's toast layout instead of the default toast view.
 */
package unnamed;

import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.ralreno.cqyd.R;
import com.ralreno.oncon.app.im.ui.VideoCallActivity;

public final class ToastRunnable implements Runnable {
	private final String text;
	private final int duration;
	private VideoCallActivity activity;

	public ToastRunnable(VideoCallActivity videoCallActivity,
			final String text, final int duration) {
		this.activity = videoCallActivity;
		this.text = text;
		this.duration = duration;
	}

	public final void run() {
		LayoutInflater inflater = activity.getLayoutInflater();
		// If the activity has no view with id toastRoot, findViewById returns null and the layout
		// is inflated without a parent.
		View toastRoot = inflater.inflate(R.layout.toast,
				(ViewGroup) activity.findViewById(R.id.toastRoot));
		TextView toastText = (TextView) toastRoot
				.findViewById(R.id.toastMessage);
		toastText.setText(this.text);
		// The toast is built from the application context, not the activity; gravity CENTER with
		// offsets 0, 0 places it mid-screen.
		Toast toast = new Toast(activity.getApplicationContext());
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.setDuration(this.duration);
		toast.setView(toastRoot);
		toast.show();
	}
}
