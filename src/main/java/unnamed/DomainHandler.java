/*
 * Turns integer message codes from the loading tasks and the media download callback into updates
 * of UI_MyDomainActivity. These cover the loading and normal states, first-page and next-page list
 * data, error toasts and the list header image. Code 10 checks a media path and downloads the file
 * if needed, and code 11 then shows it once it is on disk. Paging state lives in the activity: a
 * full page adds a footer and advances the page index that LoadMoreTask requests next.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.ralreno.cqyd.R;
import com.ralreno.oncon.activity.friendcircle.DomianListView;
import com.ralreno.oncon.activity.friendcircle.UI_MyDomainActivity;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

public final class DomainHandler extends Handler {

	UI_MyDomainActivity activity;

	public DomainHandler(UI_MyDomainActivity activity) {
		this.activity = activity;
	}

	/**
	 * Resolves base+name with getCanonicalPath, so ".." segments are resolved, and accepts only
	 * results under base. The two strings are joined with no separator: base "/d/img/" with
	 * "a.png" gives "/d/img/a.png", which is inside, while "../a.png" gives "/d/a.png", which is
	 * outside. An IOException also yields false.
	 */
	private static boolean isWithin(String base, String name) {
		try {
			String basePath = new File(base).getCanonicalPath();
			String filePath = new File(base + name).getCanonicalPath();
			String prefix = basePath.endsWith(File.separator) ? basePath
					: basePath + File.separator;
			return filePath.startsWith(prefix);
		} catch (IOException e) {
			return false;
		}
	}

	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case 3:
			UI_MyDomainActivity.getListView(activity).setState(
					DomianListView.RefreshState.LV_NORMAL);
			break;

		case 0:
			activity.showLoading();
			break;
		case 6:
			activity.showNormal();

			break;

		case 10:// download the image unless it is already cached
			MediaInfo media = (MediaInfo) msg.obj;
			// The path must pass the check against both directories, because the file is written
			// under the download directory and later read from the image directory.
			if (media != null && !TextUtils.isEmpty(media.path)
					&& isWithin(AppConfig.imageDir, media.path)
					&& isWithin(AppConfig.downloadDir, media.path)) {
				// If the file already exists, the download is skipped and the path goes straight
				// to code 11 through the activity's handler.
				if (!new File(AppConfig.imageDir + media.path).exists()) {
					ImageUploader iu = new ImageUploader();
					iu.downloadAsync("http://media.example/" + media.path,
							AppConfig.downloadDir + media.path,
							new DomainMediaDownloadCallback(this, media));
				} else {
					activity.domainHandler
							.obtainMessage(11, AppConfig.imageDir + media.path)
							.sendToTarget();
				}
			}
			break;

		case 11:// show the cached image in the list header
			String path = (String) msg.obj;
			// decodeFile returns null for a missing or undecodable file, and that null is passed
			// on to the header unchanged.
			Bitmap head = BitmapFactory.decodeFile(path);
			UI_MyDomainActivity.getListView(activity).setHeaderBitmap(head);
			break;

		case 1:
			UI_MyDomainActivity.setLoadedItems(activity,
					(ArrayList<DateGroup>) msg.obj);
			if (UI_MyDomainActivity.getLoadedItems(activity) != null) {
				UI_MyDomainActivity.setAdapter(activity, new DomainListAdapter(
						activity, UI_MyDomainActivity.getLoadedItems(activity)));
				UI_MyDomainActivity.getListView(activity).setAdapter(
						UI_MyDomainActivity.getAdapter(activity));
				int sum = 0;
				for (int i = 0; i < UI_MyDomainActivity.getLoadedItems(activity)
						.size(); i++) {
					DateGroup datedynamic = (DateGroup) UI_MyDomainActivity
							.getLoadedItems(activity).get(i);
					if (datedynamic != null && datedynamic.getItems() != null) {
						sum += datedynamic.getItems().size();
					}
				}
				// A page counts as full when the feeds across all groups add up to the page size.
				// With a page size of 20, groups of 12 and 8 add the footer, but 12 and 7 do not.
				if (sum == UI_MyDomainActivity.getPageSize(activity)) {
					activity.addFooter(UI_MyDomainActivity
							.getListView(activity));
					// LoadDomainFirstPageTask builds its messages with new Message() and never
					// sets arg1, so they carry 0 and the index advances.
					if (msg.arg1 != 1)
						UI_MyDomainActivity.setPageIndex(
								activity,
								(UI_MyDomainActivity.getPageIndex(activity) + 1));
				}
			} else {
				activity.showToastRes(R.string.fc_getdata_nothing);
			}
			activity.showNormal();
			break;

		case 2:
			activity.showNormal();
			break;

		case 4:
			UI_MyDomainActivity.setLikedItems(activity,
					(ArrayList<DateGroup>) msg.obj);
			activity.removeFooter(UI_MyDomainActivity.getListView(activity));
			if (UI_MyDomainActivity.getLikedItems(activity) != null) {
				// Appends to the list the adapter already holds, so this case needs an earlier
				// code 1 that set a non-null list and created the adapter.
				UI_MyDomainActivity.getLoadedItems(activity).addAll(
						UI_MyDomainActivity.getLikedItems(activity));
				UI_MyDomainActivity.getAdapter(activity).notifyDataSetChanged();
				int sum = 0;
				for (int i = 0; i < UI_MyDomainActivity.getLikedItems(activity)
						.size(); i++) {
					DateGroup datedynamic = (DateGroup) UI_MyDomainActivity
							.getLikedItems(activity).get(i);
					if (datedynamic != null && datedynamic.getItems() != null) {
						sum += datedynamic.getItems().size();
					}
				}
				if (sum == UI_MyDomainActivity.getPageSize(activity)) {
					activity.addFooter(UI_MyDomainActivity
							.getListView(activity));
					UI_MyDomainActivity
							.setPageIndex(activity, UI_MyDomainActivity
									.getPageIndex(activity) + 1);
				}
			} else {
				activity.showToastRes(R.string.fc_getdata_nomore);
			}
			break;

		case 5:
			String errorCode = (String) msg.obj;
			String message;
			if (!TextUtils.isEmpty(errorCode)) {
				message = activity.getString(R.string.fc_getdata_fails_ec)
						+ errorCode;
				activity.showToast(message);

			} else {
				activity.showToastRes(R.string.fc_getdata_fails);
			}
			break;
		}

	}
}
