package unnamed;

import android.content.Context;
import android.content.DialogInterface;

/**
 * Loading dialog tasks over {@link PublicAccountApi}.
 */
public final class NetworkDialogTask extends LoadingDialogTask implements DialogInterface.OnCancelListener {

	public NetworkDialogTask(Context context, DialogResultCallback callback){
		super(context, callback);
		// Every task class of this owner casts loader to PublicAccountApi, so it has to stay that
		// type.
		this.loader = new PublicAccountApi(context);
	}

	/**
	 * Each method runs its task on a new thread, and the shared callback is not told which method
	 * produced a result.
	 */
	public final void login(final String phone, final String imsi) {
		execute(new LoginTask(this, phone, imsi));
	}

	public final void register(final String phone, final String imsi) {
		execute(new GeoOpenTask(this, phone, imsi));
	}

	public final void submit(final String fileName, final String filePath, final String t, final String key) {
		execute(new IndustryQueryTask(this, fileName, filePath, t, key));
	}

	public final void update(final String fileName, final String filePath, final String t, final String key) {
		execute(new PublicAccountSearchTask(this, fileName, filePath, t, key));
	}

	public final void fetch(final String key) {
		execute( new FetchTask(this, key));
	}

	public final void search(final String type, final String cvt_name) {
		execute(new PushSettingCall(this, type, cvt_name));
	}

	public final void delete(final String type, final String cvt_key) {
		execute(new IllegalReportCall(this, type, cvt_key));
	}
}
