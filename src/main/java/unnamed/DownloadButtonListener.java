/*
 * Handles taps on the action button of each row in the app list, choosing what to do from the
 * button's current label and the row's installStatus. A button showing the pause label only clears
 * the downloader's resume flag and switches back to the download label. Otherwise the position tag
 * set by MoreAppAdapter.getView locates the AppInfo and its ProgressBar. Status "0" sends a
 * purchase request and status "1" downloads or launches the app. Status "2" sends an install
 * request and, for native apps that are not yet installed, also downloads or launches.
 * PurchaseCallback reports those request results to the adapter's handler.
 */
package unnamed;

import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;

import com.ralreno.cqyd.R;
import com.ralreno.oncon.application.MyApplication;

/**
 * Handle button actions of App download/purchase/install/launch.
 */
final class DownloadButtonListener implements View.OnClickListener {
	
	/**
	 * Adapter whose items, progressBars, downloader, handler and credential fields this listener
	 * reads; it is set once, in the constructor.
	 */
	private MoreAppAdapter adapter;
	
	DownloadButtonListener(MoreAppAdapter adapter) {
		this.adapter = adapter;
	}
	
	@Override
	public final void onClick(View v) {
		// Pause download
		if(MoreAppAdapter.context.getResources().getString(R.string.moreapp_pause).equals(((Button)v).getText())){
			// Pausing returns before the position tag is read, so no row lookup or request happens
			// on this path.
			adapter.downloader.resumeEnabled = false;
			((Button)v).setText(R.string.download);
			return;
		}
		
		// The tag is set on the button in MoreAppAdapter.getView, and progressBars holds the bar
		// most recently bound for that position.
		int position = (Integer) v.getTag(R.id.tag_position);
		ProgressBar progressBar = adapter.progressBars.get(position);
		AppInfo item = adapter.items.get(position);
		
		// Purchase
		if ("0".equals(item.installStatus)) {
			// Category "0" makes PurchaseCallback post message 1 on success or 2 on failure.
			ApiTaskRunner runner = new ApiTaskRunner(MoreAppAdapter.context, new PurchaseCallback(adapter, item, "0", v));
			runner.setProgressEnabled(false);
			runner.installApp(MyApplication.getInstance().appController.getUserId(), MyApplication.getInstance().appController.getToken(),
					UserSession.getInstance().phoneNumber, item.appId, item.type, "0");
		}
		// Download
		else if ("1".equals(item.installStatus)) {
			// Download button clicked
			if(MoreAppAdapter.context.getResources().getString(R.string.download).equals(((Button)v).getText())){
				// Only a non-blank URL ending in ".apk" starts a download thread, but the bar is
				// shown and the label becomes pause in every case.
				if (!AppUtils.isBlank(item.installUrl)) {
					// The name is static, so starting another download replaces the name the
					// handler uses to remove the record and locate the file once a bar reaches its
					// maximum.
					MoreAppAdapter.downloadingFileName = item.installUrl;
					if(MoreAppAdapter.downloadingFileName.endsWith(".apk")){
						new AppDownloadThread(adapter,progressBar).start();
						adapter.downloader.resumeEnabled = true;
					}
				}
					progressBar.setVisibility(View.VISIBLE);
					((Button)v).setText(R.string.moreapp_pause);
				}
			// Launch app
			else {
				// Any label other than download (the pause label returned earlier) means the app
				// is ready to launch.
				MoreAppAdapter.appInstaller.launchApp(item, adapter.appKey, adapter.userId, UserSession.getInstance().phoneNumber,
						adapter.appSecret, adapter.token);
			}
		}
		// Install
		else if ("2".equals(item.installStatus)) {
			// Category "1" makes PurchaseCallback post message 3 on success or 4 on failure; the
			// request is sent for every app type.
			ApiTaskRunner runner = new ApiTaskRunner(MoreAppAdapter.context, new PurchaseCallback(adapter, item, "1", v));
			runner.setProgressEnabled(false);
			runner.installApp(MyApplication.getInstance().appController.getUserId(), MyApplication.getInstance().appController.getToken(),UserSession.getInstance().phoneNumber, item.appId, item.type,"1");
			// Only native apps go on to download or launch, and an installed one stops here after
			// the request.
			if("native".equals(item.type)){
				if(item.installed){
					return;
				}
				if(MoreAppAdapter.context.getResources().getString(R.string.download).equals(((Button)v).getText())){
					if (!AppUtils.isBlank(item.installUrl)) {
						MoreAppAdapter.downloadingFileName = item.installUrl;
						if(MoreAppAdapter.downloadingFileName.endsWith(".apk")){
							new AppDownloadThread(adapter,progressBar).start();
							adapter.downloader.resumeEnabled = true;
						}
					}
						progressBar.setVisibility(View.VISIBLE);
						((Button)v).setText(R.string.moreapp_pause);
					}
				// Launch app
				else {
					MoreAppAdapter.appInstaller.launchApp(item, adapter.appKey, adapter.userId, UserSession.getInstance().phoneNumber,
							adapter.appSecret, adapter.token);
				}
			}
		}
	}
}
