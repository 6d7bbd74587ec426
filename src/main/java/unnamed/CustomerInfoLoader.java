package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.ralreno.oncon.application.MyApplication;

import org.json.JSONObject;

/**
 * Loads the label the user gave a phone number from the server, off the UI thread, and hands it
 * to a listener on the UI thread. When the server gives none, the locally stored label is used.
 */
public final class CustomerInfoLoader {

	public interface FieldChangeListener {
		/** value is the label ("" for none), key the phone number. */
		void onFieldChanged(String value, String key);
	}

	private final Context context;
	private final Handler mainHandler = new Handler(Looper.getMainLooper());

	public CustomerInfoLoader(Context context) {
		this.context = context;
	}

	public void load(final String number, final FieldChangeListener listener) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				String label = null;
				try {
					JSONObject response = new ImApiClient(context).queryContactLabel("0", number,
							UserSession.getInstance().sessionId);
					if (response != null && "0".equals(AppUtils.getJsonString(response, "status"))
							&& response.has("label_content")) {
						label = response.getString("label_content");
					}
				} catch (Exception e) {
					label = null;
				}
				if (label == null) {
					label = AppUtils.nullToEmpty(MyApplication.getInstance().appController.getLabel(number));
				}
				final String value = label;
				mainHandler.post(new Runnable() {
					@Override
					public void run() {
						listener.onFieldChanged(value, number);
					}
				});
			}
		}).start();
	}
}
