/*
 * Binds a list of AppInfo into rows with icon, name, description, action button and progress bar,
 * and relays background results to the UI. The constructor gathers the icon cache directory,
 * helper objects and credentials. getView tags each button with its position and records its
 * progress bar so DownloadButtonListener can find both. MoreAppHandler receives messages from
 * PurchaseCallback and the download thread: 1–4 report purchase and install outcomes, 5–6 report
 * errors, and 7–8 drive progress, installing the apk when a bar is full. context, appInstaller and
 * downloadingFileName are static, so the newest adapter's constructor overwrites them for all
 * instances.
 */
package unnamed;

import android.content.Context;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.ralreno.cqyd.R;
import com.ralreno.oncon.activity.MoreAppByClassActivity;
import com.ralreno.oncon.application.MyApplication;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public final class MoreAppAdapter extends BaseAdapter{
	/**
	 * Set by every constructor; handler cases 1 and 3 cast it to MoreAppByClassActivity, so the
	 * adapter must be built with that activity.
	 */
	static Context context;
	ArrayList<AppInfo> items;
	private ImageLoader imageLoader;
	
	private String picDir;
	private AppStore appDao;
	String userId;
	String token;
	String appKey;
	String appSecret;
	private MemberDao appInfoDao;
	
	/**
	 * Keyed by list position, not view: with recycled rows one bar can end up stored under several
	 * positions, and each getView call overwrites its position's entry.
	 */
	Map<Integer, ProgressBar> progressBars = new HashMap<Integer, ProgressBar>();
	private View.OnClickListener clickListener = new DownloadButtonListener(this);
	MoreAppHandler handler = new MoreAppHandler(this);
	static AppCenterManager appInstaller;
	DownloadManager downloader;
	
	static File downloadDir;
	static String downloadingFileName;
	private static DownloadDbHolder downloadRecordDao;
	
	public MoreAppAdapter(Context context, ArrayList<AppInfo> items) {
		super();
		MoreAppAdapter.context = context;
		this.items = items;
		imageLoader = ImageLoader.getInstance();
		appInstaller = new AppCenterManager(context);
		appDao = new AppStore(UserSession.getInstance().database);
		downloader = new DownloadManager(context);
		downloadRecordDao = new DownloadDbHolder(context);
		
		// Either root gets the same package/pic/app suffix ending in a separator, so getView can
		// append the icon key directly.
		if (AppUtils2.isExternalStorageMounted()) {
			picDir = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + context.getPackageName()
					+ File.separator + "pic" + File.separator +"app" + File.separator;
		}
		else {
			picDir = MyApplication.getInstance().getApplicationContext().getFilesDir().getAbsolutePath() + File.separator + context.getPackageName()
					+ File.separator + "pic" + File.separator +"app" + File.separator;
		}
		
		appInfoDao = new MemberDao(UserSession.getInstance().database);
		// userId and token are the lookup key for a cached entry whose name and enterId become
		// appKey and appSecret; with no entry both stay null.
		userId = AppUtils.nullToEmpty(MyApplication.getInstance().appController.getUserId());
		token = AppUtils.nullToEmpty(MyApplication.getInstance().appController.getToken());
		AppCacheEntry appInfo = appInfoDao.findMemberByEnterAndEmpid(userId, token);
		if(appInfo != null) {
			appKey = AppUtils.nullToEmpty(appInfo.name);
			appSecret = AppUtils.nullToEmpty(appInfo.enterId);
		}
	}
	
	@Override
	public final int getCount() {
		// A null list counts as empty.
		return items == null ? 0 : items.size();
	}

	@Override
	public final Object getItem(int position) {
		// Positions at or past the end, or a null list, give null instead of throwing.
		return items == null || position >= items.size() ? null : items.get(position);
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}
	
	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Rows are inflated once and their child views cached in a ViewHolder tag; recycled rows
		// reuse it.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.moreapp_item, null);
			holder = new ViewHolder();
			holder.icon = (ImageView) convertView.findViewById(R.id.moreapp_head);
			holder.nameView = (TextView) convertView.findViewById(R.id.moreapp_name);
			holder.descView = (TextView) convertView.findViewById(R.id.moreapp_desc);
			holder.actionButton = (Button) convertView.findViewById(R.id.moreapp_status_btn);
			holder.progressBar = (ProgressBar)convertView.findViewById(R.id.downloadPB);
			convertView.setTag(holder);
		}
		else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		// The position goes on the row under its own id, so it doesn't replace the ViewHolder tag.
		convertView.setTag(R.id.tag_position, position);
		
		// Load data of each item
		AppInfo item = items.get(position);
		ImageView view = holder.icon;
		// The cache key is appId plus the last URL segment, e.g. appId "12" and iconUrl
		// "a/b/icon.png" give picDir + "12_icon.png".
		String[] iteams =item.iconUrl.split("/");
		String imageFileName = iteams[iteams.length-1];
		String key = item.appId + "_" + imageFileName;
		String picName = picDir + key;
		String url = item.iconUrl;
		// A cached file is loaded from disk; otherwise the URL is fetched and ImageSaveCallback
		// writes the file for later rows.
		if(new File(picName).exists()){
			imageLoader.loadImage(picName, new ImageLoadCallback(
					this, view), ImageLoader.FROM_FILE);
		}else{
			imageLoader.loadImage(url, new ImageSaveCallback(
					this,view,picName), ImageLoader.FROM_URL);
		}
		holder.nameView.setText(item.name);
		holder.descView.setText(item.remarks);
		// DownloadButtonListener compares the label set here with the download and pause strings
		// to pick its action.
		appInstaller.updateButton(item, holder.actionButton);
		// Registered on every bind so the click listener and progress messages reach the bar
		// currently on screen for this position.
		progressBars.put(position, holder.progressBar);
		holder.actionButton.setTag(R.id.tag_position, position);
		holder.actionButton.setOnClickListener(clickListener);
		return convertView;
	}
	
	static final class ViewHolder {
		ImageView icon;
		TextView nameView;
		TextView descView;
		Button actionButton;
		ProgressBar progressBar;
	}
	
	/**
	 * Holds the adapter weakly; after it is collected get() returns null, and cases 1 and 3
	 * dereference it.
	 */
	static final class MoreAppHandler extends Handler {
		
		private WeakReference<MoreAppAdapter> owner;
		
		MoreAppHandler(MoreAppAdapter owner) {
			this.owner = new WeakReference<MoreAppAdapter>(owner);
		}
		
		@Override
		public final void handleMessage(Message msg) {
			MoreAppAdapter adapter = owner.get();
			switch (msg.what) {
			// Purchase success: msg.obj is the tapped button, whose position tag finds the item
			// that PurchaseCallback already gave its new installStatus.
			case 1:
				// Refresh app list
				new Thread(new AppListRefreshTask(this)).start();
				
				// Toast purchase success info
				Toast.makeText(context, R.string.moreapp_buy_seccuss,
						Toast.LENGTH_LONG).show();
				Button view = (Button) msg.obj;
				int position = (Integer) view.getTag(R.id.tag_position);
				AppInfo item = adapter.items.get(position);
				appInstaller.updateButton(item, view);
				((MoreAppByClassActivity)context).updateInstallStatus(item,"0");
				// Update item status
				adapter.appDao.updateAppStatus(item);
				break;
			case 2:
				// Toast purchase fail info
				Toast.makeText(context,
						R.string.moreapp_buy_fail_rebuy, Toast.LENGTH_LONG).show();
				break;
			// Install success, sent for category "1"; same lookup through the button's position
			// tag as case 1.
			case 3:
				// Reload app list
				new Thread(new AppListReloadTask(this)).start();
				// Update button display
				view = (Button) msg.obj;
				position = (Integer) view.getTag(R.id.tag_position);
				item = adapter.items.get(position);
				appInstaller.updateButton(item, view);
				((MoreAppByClassActivity)context).updateInstallStatus(item,"2");

				// Update item status
				adapter.appDao.updateAppStatus(item);
				break;
			case 4:
				Toast.makeText(context, R.string.moreapp_install_fail_reinstall,
						Toast.LENGTH_LONG).show();
				break;
			case 5:
				Toast.makeText(context, R.string.moreapp_sdcard_not_exist,
						Toast.LENGTH_LONG).show();
				break;
			case 6:
				Toast.makeText(context, R.string.moreapp_download_fail,
						Toast.LENGTH_LONG).show();
				break;
			// arg1 carries the total length and becomes the bar maximum.
			case 7:
				// Set max length
				Integer length = Integer.valueOf(msg.arg1);
				((ProgressBar)msg.obj).setMax(length);
				break;
			// Flag 0 adds arg2 to the current progress and flag 1 sets it outright; e.g. progress
			// 300 and arg2 200 give 500 with flag 0 and 200 with flag 1.
			case 8:
				 int flag = msg.arg1;
			     Integer progress = Integer.valueOf(msg.arg2);
			     ProgressBar bar = (ProgressBar)msg.obj;
			     
			     // Set current progress
			     if (flag == 0) {
				     bar.setProgress(bar.getProgress() + progress);
			     }
			     else if (flag == 1) {
			    	 bar.setProgress(progress);
			     }
			     
			     // Hide progress bar and install
			     synchronized (this) {
					 // Once full, the bar is reset and hidden, the record for downloadingFileName
					 // is removed, and the file named by its last path segment in downloadDir is
					 // installed; the return skips super.
					 if (bar.getProgress() == bar.getMax()){
						 bar.setProgress(0);
						 downloadRecordDao.removeRecord(downloadingFileName);
						 bar.setVisibility(View.GONE);
						 File file = new File(downloadDir, getFileName(downloadingFileName));
						 appInstaller.installApk(file);
						 return;
					 }
			    }
			}
			// Reached by every case except a completed download.
			super.handleMessage(msg);
		}
	}
	/**
	 * Returns the text after the last "/", e.g. "x/y/app.apk" gives "app.apk"; with no slash
	 * lastIndexOf is -1 and the whole string is returned.
	 */
	public static String getFileName(String pathandname) {
		int end = pathandname.lastIndexOf("/");
		return pathandname.substring(end + 1);
	}
}
