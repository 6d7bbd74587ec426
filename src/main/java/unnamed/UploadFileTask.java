/*
 * Uploads one album file on whatever thread runs it and reports through a send-file listener. A
 * thumbnail .jpg path is mapped to its .mp4 video and uploaded as is. Any other path is treated as
 * an image and swapped for a small cached thumbnail when one exists or can be made. The listener's
 * result comes from the activity's current path, which this method sets only after a video upload
 * returns a non-blank file id.
 */
package unnamed;

import android.text.TextUtils;

import com.ralreno.camera.AlbumAty;
import com.ralreno.oncon.api.SIXmppMessage;
import com.ralreno.oncon.api.core.im.data.ThumbnailUtils;
import com.ralreno.oncon.api.core.util.fastdfs.FastData;
import com.ralreno.oncon.api.core.util.fastdfs.Fastdfs;
import com.ralreno.oncon.api.core.util.fastdfs.FastdfsFactory;

import java.io.File;
import java.util.ArrayList;

public final class UploadFileTask implements Runnable {
	private final SIXmppMessage.OnSendFileFinishListener listener;
	private AlbumAty activity;
	private final String path;

	public UploadFileTask(AlbumAty activity, String path,
			SIXmppMessage.OnSendFileFinishListener listener) {
		this.activity = activity;
		this.path = path;
		this.listener = listener;
	}

	@Override
	public final void run() {
		ArrayList<FastData> fileLs = new ArrayList<FastData>();
		FastData uploadData = null;
		if (!AppUtils.isBlank(path)) {

			String filePath = path;
			FastData fastData;
			// 缩略图路径对应视频文件
			if (!AppUtils.isBlank(filePath)
					&& filePath.indexOf("Thumbnail") != -1
					&& filePath.indexOf(".jpg") != -1) {
				fastData = new FastData();
				// Both replace calls change every occurrence, so /a/Thumbnail/1.jpg becomes
				// /a/Video/1.mp4.
				fastData.localfilePath = filePath.replace(
						"Thumbnail",
						"Video")
						.replace(".jpg", ".mp4");
				fastData.fileType = FastData.VODIO_TYPE;
			} else {
				fastData = new FastData();
				fastData.localfilePath = path;
				fastData.fileType = FastData.IMAGE_TYPE;
			}
			uploadData = fastData;
		}
		if (uploadData != null)
			fileLs.add(uploadData);
		// fileLs holds at most one entry, so this loop runs at most once.
		if (fileLs.size() > 0) {

			for (int i = 0; i < fileLs.size(); i++) {
				if (!AppUtils
						.isBlank(fileLs.get(i).localfilePath)) {

					FastData fastData = fileLs.get(i);

					Fastdfs fdfs = FastdfsFactory
							.create(activity, FastdfsFactory.NetworkType.HTTP);

					// 获得上传的文件
					File tempFile;

					if (fastData.fileType != FastData.IMAGE_TYPE
							&& fastData.fileType != FastData.SCAN_TYPE) {
						tempFile = null;
					} else {
						// Slashes become @@@ so the whole source path fits in one file name in the
						// thumbnail folder; /s/p.jpg gives mini_@@@s@@@p.jpg.
						String thumb = AppConfig.thumbnailDir
								+ "mini_"
								+ fastData.localfilePath
										.replace("/", "@@@");
						if (!new File(thumb).exists()) {
							ThumbnailUtils.createImageThumbnail(
									thumb, fastData.localfilePath,
									1, false);
						}
						tempFile = new File(thumb);
						// If no thumbnail could be made, the original image is uploaded instead.
						if (tempFile.exists()) {
							fastData.localfilePath = thumb;
						}
					}

					String fileUrl = fdfs
							.uploadFile(fastData.localfilePath);
					if (!AppUtils.isBlank(fileUrl)) {
						if (fastData.fileType == FastData.VODIO_TYPE)
							AlbumAty.setCurrentPath(activity,
									"http://files.example:8090/"
											+ fileUrl);

						// Only the image thumbnail is deleted after a successful upload; the
						// source file stays.
						if (tempFile != null) {
							if (tempFile.exists()) {
								tempFile.delete();
							}
						}
					}
				}
			}
		}

		if (!TextUtils
				.isEmpty(AlbumAty.getCurrentPath(activity))) {
			if (listener != null)
				listener.onSendFileFinish(true);
		} else {
			if (listener != null)
				listener.onSendFileFinish(false);
		}
	}

}
