/*
 * Starts public-account requests against a PublicAccountApi. Each method wraps its arguments in a
 * small DialogTask and passes it to the inherited execute, which shows the loading dialog and runs
 * the task on a new thread. Each method returns at once, and the result arrives later through the
 * callback given to the constructor.
 */
package unnamed;

import android.content.Context;
import android.content.DialogInterface;

/**
 * Loading dialog tasks over {@link PublicAccountApi}.
 */
public final class NetworkDialogTask extends LoadingDialogTask implements DialogInterface.OnCancelListener {

	public NetworkDialogTask(Context context, DialogResultCallback callback){
		super(context, callback);
		// FetchTask, IndustryQueryTask and PublicAccountSearchTask cast this loader back to
		// PublicAccountApi. If it is set to another BaseApi type, their calls fail with
		// ClassCastException.
		this.loader = new PublicAccountApi(context);
	}

	public final void subscribe(final String op, final String accountId) {
		execute(new SubscribeTask(this, op, accountId));
	}

	public final void setGeoOpen(final String accountId, final String openType) {
		execute(new GeoOpenTask(this, accountId, openType));
	}

	public final void queryIndustry(final String industryCode, final String pageNo, final String pageSize, final String lang) {
		execute(new IndustryQueryTask(this, industryCode, pageNo, pageSize, lang));
	}

	public final void searchAccounts(final String keyword, final String pageNo, final String pageSize, final String lang) {
		execute(new PublicAccountSearchTask(this, keyword, pageNo, pageSize, lang));
	}

	public final void fetchDetail(final String accountId) {
		execute( new FetchTask(this, accountId));
	}

	public final void setPushMessage(final String accountId, final String operation) {
		execute(new PushSettingCall(this, accountId, operation));
	}

	public final void reportIllegal(final String reportId, final String contentType) {
		execute(new IllegalReportCall(this, reportId, contentType));
	}
}
