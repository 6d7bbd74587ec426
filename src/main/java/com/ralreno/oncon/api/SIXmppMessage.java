package com.ralreno.oncon.api;

import android.content.Context;
import android.text.TextUtils;

import com.ralreno.oncon.api.core.im.data.IMDataDB;
import com.ralreno.oncon.api.core.im.data.ThumbnailUtils;
import com.ralreno.oncon.api.core.util.fastdfs.Fastdfs;
import com.ralreno.oncon.api.core.util.fastdfs.FastdfsFactory;

import java.io.File;
import java.io.IOException;

/**
 * 一条IM消息。文件类消息的文件在文件服务器上以fileId标识，本地副本在IMDataDB.FILE_TEMP_DIC + fileId。
 */
public class SIXmppMessage {

	/** 消息种类 */
	public enum ContentType {
		TYPE_TEXT, TYPE_IMAGE, TYPE_AUDIO, TYPE_NEWS, TYPE_LOC, TYPE_DYN_EXP, TYPE_TALK_PIC,
		TYPE_SNAP_PIC, TYPE_INTERCOM, TYPE_APP_MSG, TYPE_FILE, TYPE_SYSTEM, TYPE_GROUP_SYS_NOTI,
		TYPE_PUBLICACCOUNT_SYS_NOTI, TYPE_MUSIC, TYPE_APP_NOTI, TYPE_HTML_TEXT, TYPE_HTML_TEXT_2,
		TYPE_PUBLICACCOUNT_NAMECARD, TYPE_IMAGE_TEXT, TYPE_FRIENDCIRCLE_NOTI, TYPE_UNKNOWN,
		TYPE_HTML_TEXT_GENERAL, TYPE_VIDEO_CONF, TYPE_LINK_MSG, TYPE_VIDEO, TYPE_SIP_CALL
	}

	/** 消息来源 */
	public enum SourceType {
		SEND_MESSAGE, RECEIVE_MESSAGE, SYSTEM_MESSAGE
	}

	/** 发送状态 */
	public enum SendStatus {
		STATUS_DRAFT, STATUS_SENT, STATUS_ERROR, STATUS_ARRIVED, STATUS_READED, STATUS_NULL
	}

	/** 下载的文件 */
	public enum DownloadType {
		TYPE_THUMBNAIL, TYPE_IMAGE, TYPE_AUDIO, TYPE_VIDEO
	}

	/** 链接消息子类型，消息体中subtype为ordinal+1 */
	public enum LinkMsgType {
	}

	/** 发送端设备，由消息的设备扩展带来 */
	public enum Device {
		DEVICE_UNKNOWN, DEVICE_ANDROID, DEVICE_IPHONE, DEVICE_PC
	}

	public interface OnSendFileFinishListener {
		void onSendFileFinish(boolean result);
	}

	public interface OnDownloadFileFinishListener {
		void onDownloadFinish(SIXmppMessage message, boolean success);
	}

	public String id;
	public String from;
	public String to;
	public long time;
	public String nickname;
	public String textContent;
	public ContentType contentType = ContentType.TYPE_TEXT;
	public SourceType sourceType;
	public SendStatus status;
	/** 界面上一次显示的状态 */
	public SendStatus oldStatus = SendStatus.STATUS_NULL;
	public SIXmppThreadInfo.Type chatType = SIXmppThreadInfo.Type.P2P;
	public Device device = Device.DEVICE_UNKNOWN;
	/** 消息是否在线送达，"1"在线 */
	public String onconActive;
	/** 对方是否已收到，"1"已到 */
	public String onconArrived;
	/** "1"为未读新消息 */
	public String newMsgFlag;
	/** 群消息的未读人数与已读人员 */
	public String noread_count;
	public String read_ids;

	public String imageFileId;
	public String imageName;
	public String imagePath;
	public long imageFileSize;
	public boolean isOriginalImage;
	public String thumbnailFileId;
	public String thumbnailPath;
	public String audioFileId;
	public String audioName;
	public String audioPath;
	public long audioFileSize;
	public String videoFileId;
	public String videoName;
	public String videoPath;
	public long videoFileSize;
	/** 阅后即焚的阅读秒数 */
	public int snapTime;

	/**
	 * 上传图片：视频上传第一帧为缩略图；图片与对话照片另上传缩略图；其余上传imagePath为imageFileId
	 */
	public void sendImageFile(Context context, OnSendFileFinishListener listener) {
		Fastdfs fdfs = FastdfsFactory.create(context, FastdfsFactory.NetworkType.HTTP);
		boolean ok;
		if (contentType == ContentType.TYPE_VIDEO) {
			thumbnailFileId = fdfs.uploadFile(imagePath);
			ok = thumbnailFileId != null;
		} else {
			imageFileId = fdfs.uploadFile(imagePath);
			ok = imageFileId != null;
			if (ok && (contentType == ContentType.TYPE_IMAGE || contentType == ContentType.TYPE_TALK_PIC)) {
				String thumb = IMDataDB.FILE_TEMP_DIC + "mini_" + new File(imagePath).getName();
				new File(thumb).getParentFile().mkdirs();
				if (!ThumbnailUtils.createImageThumbnail(thumb, imagePath, 1, true)) {
					thumb = imagePath;
				}
				thumbnailFileId = fdfs.uploadFile(thumb);
				thumbnailPath = thumb;
				ok = thumbnailFileId != null;
			}
		}
		listener.onSendFileFinish(ok);
	}

	public void sendAudioFile(Context context, OnSendFileFinishListener listener) {
		audioFileId = FastdfsFactory.create(context, FastdfsFactory.NetworkType.HTTP).uploadFile(audioPath);
		listener.onSendFileFinish(audioFileId != null);
	}

	public void sendVideoFile(Context context, OnSendFileFinishListener listener) {
		videoFileId = FastdfsFactory.create(context, FastdfsFactory.NetworkType.HTTP).uploadFile(videoPath);
		listener.onSendFileFinish(videoFileId != null);
	}

	/** 文件消息的路径、名称、大小放在图片字段 */
	public void sendFile(Context context, OnSendFileFinishListener listener) {
		imageFileId = FastdfsFactory.create(context, FastdfsFactory.NetworkType.HTTP).uploadFile(imagePath);
		listener.onSendFileFinish(imageFileId != null);
	}

	/**
	 * 下载到IMDataDB.FILE_TEMP_DIC + fileId并记下本地路径；已在本地的不再下载。结束后在主线程回调
	 */
	public void downloadFile(Context context, final DownloadType type,
			final OnDownloadFileFinishListener listener) {
		final String fileId;
		switch (type) {
		case TYPE_THUMBNAIL:
			fileId = thumbnailFileId;
			break;
		case TYPE_IMAGE:
			fileId = imageFileId;
			break;
		case TYPE_AUDIO:
			fileId = audioFileId;
			break;
		default:
			fileId = videoFileId;
			break;
		}
		final String localPath = IMDataDB.FILE_TEMP_DIC + fileId;
		if (TextUtils.isEmpty(fileId) || !insideTempDir(localPath)) {
			listener.onDownloadFinish(this, false);
			return;
		}
		if (new File(localPath).exists()) {
			setLocalPath(type, localPath);
			listener.onDownloadFinish(this, true);
			return;
		}
		new File(localPath).getParentFile().mkdirs();
		FastdfsFactory.create(context, FastdfsFactory.NetworkType.HTTP).download(fileId, localPath,
				new Fastdfs.OnDownloadFinishLisener() {
					@Override
					public void onDownloadFinish(boolean isSuccess) {
						if (isSuccess) {
							setLocalPath(type, localPath);
						}
						listener.onDownloadFinish(SIXmppMessage.this, isSuccess);
					}
				});
	}

	/** fileId来自对方，只许落在临时目录之内，如"../x"不行 */
	private static boolean insideTempDir(String path) {
		try {
			String base = new File(String.valueOf(IMDataDB.FILE_TEMP_DIC)).getCanonicalPath() + File.separator;
			return new File(path).getCanonicalPath().startsWith(base);
		} catch (IOException e) {
			return false;
		}
	}

	private void setLocalPath(DownloadType type, String localPath) {
		switch (type) {
		case TYPE_THUMBNAIL:
			thumbnailPath = localPath;
			break;
		case TYPE_IMAGE:
			imagePath = localPath;
			break;
		case TYPE_AUDIO:
			audioPath = localPath;
			break;
		default:
			videoPath = localPath;
			break;
		}
	}
}
