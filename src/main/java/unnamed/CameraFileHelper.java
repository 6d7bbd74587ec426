package unnamed;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.ralreno.cqyd.R;

/**
 * Asks where a picture comes from: the camera (result 1001, written to getFilePath()) or the
 * album (result 1002). With a listener set, a third choice restores the default head photo,
 * which the listener hears as state 2; each choice is reported as its index.
 */
public class CameraFileHelper {

	public interface StateChangeListener {
		void onStateChanged(int state);
	}

	private final Activity activity;
	private StateChangeListener listener;

	public CameraFileHelper(Activity activity) {
		this.activity = activity;
	}

	public final void setOnSelectListener(StateChangeListener listener) {
		this.listener = listener;
	}

	/** The file the camera writes the picture to. */
	public static String getFilePath() {
		return ImageCompressor.getCameraImagePath();
	}

	public final void show() {
		String[] types = activity.getResources().getStringArray(R.array.take_photo_type);
		if (listener != null) {
			types = new String[] { types[0], types[1], activity.getString(R.string.head_photo_default) };
		}
		new AlertDialog.Builder(activity).setItems(types, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				if (which == 0) {
					ImageCompressor.takePhoto(activity, 1001);
				} else if (which == 1) {
					ImageCompressor.openGallery(activity, 1002);
				}
				if (listener != null) {
					listener.onStateChanged(which);
				}
			}
		}).show();
	}
}
