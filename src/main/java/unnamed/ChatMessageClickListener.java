/*
 * Handles taps on chat message rows. It takes the message at the row's position tag and acts on
 * its content type: dialing, opening viewers or web pages, playing audio, or playing and
 * downloading video. Video downloads run through downloadVideo and a VideoDownloadListener.
 * Loading-icon changes for a video row are posted as numbered messages to the shared handler
 * field, so they run on that handler's thread.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.style.URLSpan;
import android.util.Base64;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.Toast;

import com.ralreno.cqyd.R;
import com.ralreno.oncon.activity.BaseActivity;
import com.ralreno.oncon.activity.LocationQueryActivity;
import com.ralreno.oncon.activity.SnapImageShowActivity;
import com.ralreno.oncon.activity.VideoViewActivity;
import com.ralreno.oncon.activity.WebViewActivity;
import com.ralreno.oncon.api.SIXmppMessage;
import com.ralreno.oncon.api.core.im.data.IMDataDB;
import com.ralreno.oncon.api.core.sip.data.CallInfo;
import com.ralreno.oncon.api.core.util.fastdfs.Fastdfs;
import com.ralreno.oncon.api.core.util.fastdfs.FastdfsFactory;
import com.ralreno.oncon.app.im.ui.FileShowActivity;
import com.ralreno.oncon.app.im.ui.ImageBatchShowActivity;
import com.ralreno.oncon.app.im.ui.TalkPicImageShowActivity;
import com.ralreno.oncon.app.im.ui.audio.MiniIlbcPlayerView;
import com.ralreno.oncon.application.MyApplication;
import com.ralreno.oncon.api.core.im.core.OnconIMMessage;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public final class ChatMessageClickListener implements View.OnClickListener{
	/**
	 * Package-private, like onconId below, because VideoDownloadListener and MessageHandler read
	 * it through their owner reference.
	 */
	Context context;
	/**
	 * Voice player views keyed by each message's audio path, which is the key the audio case looks
	 * up.
	 */
	private Map<String, MiniIlbcPlayerView> playerViews;
	/**
	 * Must be in row order, since each clicked row's position tag is used as an index into it.
	 */
	private ArrayList<SIXmppMessage> messages;
	private String peerId;
	String onconId;

	private DefaultContactActionHelper callback;
	private PublicAccountManager pubAccountHelper;

	public ChatMessageClickListener(Context context,
			ArrayList<SIXmppMessage> messages,
			Map<String, MiniIlbcPlayerView> playerViews,
			DefaultContactActionHelper callback, String peerId,
			String onconId){
		this.context = context;
		this.messages = messages;
		this.playerViews = playerViews;
		this.callback = callback;
		pubAccountHelper = new PublicAccountManager(context);
		this.peerId = peerId;
		this.onconId = onconId;
	}
	
	void playVideo(String localPath, View v, SIXmppMessage message){
		Intent intent = new Intent(Intent.ACTION_VIEW);
		// The MIME subtype comes from the lowercased extension: "clip.MP4" gives "video/mp4",
		// while an unlisted extension leaves just "video/".
		String videoType = "";
		if (localPath.toLowerCase().endsWith(".mp4")) {
			videoType = "mp4";
		} else if (localPath.toLowerCase().endsWith(".3gp")) {
			videoType = "3gp";
		} else if (localPath.toLowerCase().endsWith(".mov")) {
			videoType = "mov";
		} else if (localPath.toLowerCase().endsWith(".wmv")) {
			videoType = "wmv";
		}
		if (localPath.indexOf("http://") != -1) {
			intent.setDataAndType(Uri.parse(localPath), "video/" + videoType);
			context.startActivity(intent);
		} else {
			File videoFile = new File(localPath);
			if (videoFile.exists()) {
				Intent playIntent = new Intent(context, VideoViewActivity.class);
				playIntent.putExtra("local_path", localPath);
				context.startActivity(playIntent);
			} else {
				downloadVideo(v, message);
			}
		}
	}
	
	/**
	 * Starts a loading state, then fetches the video by file id over HTTP into the temp directory;
	 * the listener ends the loading state and plays the video or reports failure.
	 */
	private void downloadVideo(View v, SIXmppMessage message){
		// When the view or either icon is null, a blocking progress dialog stands in for the
		// spinner; VideoDownloadListener makes the same check to decide how to end it.
		final VideoMessageView holder = (VideoMessageView) v;
		if (holder == null || holder.loadingIcon == null
				|| holder.playIcon == null) {
			((BaseActivity) context).showProgress(R.string.wait,
					false);
		} else {
			// Code 0 tells the handler to show the spinner on this row.
			Message msg = Message.obtain();
			msg.obj = holder;
			msg.what = 0;
			handler.sendMessage(msg);
		}
		String fileId = message.videoFileId;

		if (!AppUtils.isBlank(fileId)) {
			Fastdfs fastdfs = FastdfsFactory.create(context,
					FastdfsFactory.NetworkType.HTTP);
			// The file id is appended to the temp directory path, so any slashes in it become
			// subdirectories, which must exist before the download writes the file.
			String localPath = IMDataDB.FILE_TEMP_DIC + fileId;
			File file = new File(localPath);
			String dirPath = file.getParentFile().toString();
			File dir = new File(dirPath);
			if (!dir.exists()) {
				dir.mkdirs();
			}

			fastdfs.download(
					fileId,
					localPath,
					new VideoDownloadListener(this, message, localPath,
							v, holder));
		}
	}
	
	public static void showLoading(Context context, ImageView loadingIcon,
			ImageView playIcon) {
		Animation animation = AnimationUtils.loadAnimation(context,
				R.anim.loading_sync_msg);
		animation.setInterpolator(new LinearInterpolator());
		loadingIcon.setVisibility(View.VISIBLE);
		playIcon.setVisibility(View.GONE);
		loadingIcon.startAnimation(animation);
	}
	
	public static void hideLoading(ImageView loadingIcon,
			ImageView playIcon) {
		loadingIcon.setVisibility(View.GONE);
		playIcon.setVisibility(View.VISIBLE);
		loadingIcon.clearAnimation();
	}

	@Override
	public final void onClick(View v) {
		// The row's view must carry its list position under tag_position; a missing tag fails on
		// unboxing.
		int position = (Integer) v.getTag(R.id.tag_position);
		SIXmppMessage message = messages.get(position);

		switch (message.contentType) {
		case TYPE_TEXT:
			final String text = message.textContent;
			// Only the two recognised call-back texts act on a tap, dialing the chat peer.
			if (ExtendMsgParser.CALL_BACK_TEXT.equals(text)
					|| ExtendMsgParser.CALL_BACK_TEXT_ALT.equals(text)) {
				callback.dial(peerId, onconId);
			}
			break;

		case TYPE_IMAGE:
			// 点击大图显示

			Intent imageIntent = new Intent(context,
					ImageBatchShowActivity.class);
			imageIntent.putExtra("onconId", onconId);
			imageIntent.putExtra("msgId", message.id);
			context.startActivity(imageIntent);
			break;
		case TYPE_AUDIO:
			// 语音重新下载
			MiniIlbcPlayerView playerView = playerViews
					.get(message.audioPath);
			// Taps are ignored unless a player view exists for this audio path and has a source.
			if(playerView == null || playerView.getSource() == null) {
				return;
			}

			if (!FileUtil.fileExists(message.audioPath)) {// 本地不存在，去服务器下载
				playerView.showDownloading();
				// The listener only hides the indicator and does not start playback, so another
				// tap is needed to play.
				message.downloadFile(MyApplication.getInstance(),
						SIXmppMessage.DownloadType.TYPE_AUDIO,
						new AudioDownloadListener(this, playerView));
			} else {// 本地存在
				playerView.play();
			}

			break;
		case TYPE_LOC:
			String geo_str[] = ExtendMsgParser
					.parseLocation(message.textContent);
			// The extras show the array's layout: address at 0, longitude at 1, latitude at 2; all
			// three must be non-null or the tap does nothing.
			if (geo_str != null && geo_str[0] != null
					&& geo_str[1] != null && geo_str[2] != null) {
				Intent intent = new Intent(context,
						LocationQueryActivity.class);
				intent.putExtra("LONGITUDE", geo_str[1]);
				intent.putExtra("LATITUDE", geo_str[2]);
				intent.putExtra("ADDRESS", geo_str[0]);
				context.startActivity(intent);
			}
			break;
		case TYPE_SNAP_PIC:
			if (FileUtil.fileExists(message.imagePath)) {
				Intent intent = new Intent(context,
						SnapImageShowActivity.class);
				ArrayList<Integer> list = new ArrayList<Integer>();
				list.add(0);
				// The times list is [0, snapTime].
				list.add(message.snapTime);
				intent.putIntegerArrayListExtra("times", list);
				intent.putExtra("filepath", message.imagePath);
				intent.putExtra("fileid", message.imageFileId);
				intent.putExtra("sendmessage",
						message.sourceType.ordinal());
				// Launched for a result with request code 101000, so context must be an Activity
				// for this cast.
				intent.putExtra("position",position);
				((Activity)context).startActivityForResult(intent,
						101000);
			}
			break;
		case TYPE_FILE:
			// Any exception from building or launching the intent is printed and the tap is
			// dropped.
			try {
				Intent intent = new Intent(context,
						FileShowActivity.class);
				intent.putExtra("path", message.imagePath);
				intent.putExtra("url", message.imageFileId);
				intent.putExtra("name", message.imageName);
				context.startActivity(intent);
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case TYPE_TALK_PIC:
			Intent intent = new Intent(context,
					TalkPicImageShowActivity.class);
			intent.putExtra("filepath", message.imagePath);
			intent.putExtra("fileid", message.imageFileId);
			intent.putExtra("audioid", message.audioPath);
			context.startActivity(intent);

			break;
		case TYPE_PUBLICACCOUNT_NAMECARD:
			final String content = message.textContent;
			HashMap<String, String> map = OnconIMMessage
					.parseExtMsg(content);
			// A missing key leaves an empty string; only the id is passed on.
			String pubaccountid = "";
			if (map.containsKey("pubaccount_id")) {
				pubaccountid = map.get("pubaccount_id");
			}
			String pubaccountname = "";
			if (map.containsKey("pubaccount_name")) {
				pubaccountname = map.get("pubaccount_name");
			}
			pubAccountHelper.openAccountPage(pubaccountid);

			break;
		case TYPE_HTML_TEXT_2: {
			String content_2 = message.textContent;
			// The type=16 header is stripped, leaving fields separated by "|||". For
			// "x=abc|||mobilehtml=<base64>", the message id is "abc", the text after the first '='
			// of the first field, and the second field is Base64-decoded into HTML.
			content_2 = content_2
					.replaceAll(
							"m1_extend_msg@@@ralreno-oncon@@@v1.0\\|\\|\\|type=16\\|\\|\\|",
							"");
			String[] params = content_2.split("\\|\\|\\|");
			String onconMessageIdFormUrl = params[0]
					.split("=")[1];
			String mobilehtml = content_2;
			// With only one field, the whole stripped text is parsed as HTML. A failed decode
			// leaves the HTML empty, which yields no link and ends the case.
			if (params.length > 1) {
				String[] html = params[1].replaceAll(
						"mobilehtml=", "").split("\\|\\|\\|");
				mobilehtml = "";
				try {
					byte[] htmldata = Base64.decode(
							html[0].getBytes(), Base64.DEFAULT);
					mobilehtml = new String(htmldata);
				} catch (Exception e) {

				}
			}
			int htmlTextLength = mobilehtml.length();
			URLSpan urlSpans[] = Html.fromHtml(mobilehtml)
					.getSpans(0, htmlTextLength,
							URLSpan.class);

			String url = null;
			if (null != urlSpans && urlSpans.length > 0) {
				// Only the first link is used; no link means the tap does nothing.
				url = urlSpans[0].getURL();
			}
			if (url == null) {
				break;
			}
			String sessionId = UserSession.getInstance().sessionId;
			String onceMd5Md5 = UserSession.getInstance().password;
			String parameterStr = "";
			// A password already starting with "{md5}" in any case is used as-is; otherwise it is
			// MD5-hexed and given a "{MD5}" prefix, so the encrypted field always carries that
			// prefix.
			if (onceMd5Md5.toLowerCase().startsWith("{md5}")) {
				parameterStr = DesHexUtil.toHexString(AppUtils
						.encryptJoinedFields(
								onconMessageIdFormUrl,
								sessionId,
								onceMd5Md5,
								ActivityRoutes.SPACE_KEY));
			} else {
				parameterStr = DesHexUtil.toHexString(AppUtils
						.encryptJoinedFields(
								onconMessageIdFormUrl,
								sessionId,
								"{MD5}"
										+ AppUtils
												.toMd5Hex(onceMd5Md5),
								ActivityRoutes.SPACE_KEY));
			}
			Intent webIntent = new Intent(context,
					WebViewActivity.class);
			// The hex of the encrypted id, session and password fields is appended directly to the
			// link.
			webIntent.putExtra("url", url + parameterStr);
			context.startActivity(webIntent);
			break;
		}
		case TYPE_HTML_TEXT_GENERAL:
			String content_3 = message.textContent;
			// After the type=26 header is stripped, the first "|||" field holds Base64 HTML after
			// "mhtml=", and the third, if present, holds the key after "key="; without it the key
			// stays empty.
			content_3 = content_3
					.replaceAll(
							"m1_extend_msg@@@ralreno-oncon@@@v1.0\\|\\|\\|type=26\\|\\|\\|",
							"");
			String[] params_3 = content_3.split("\\|\\|\\|");
			String url_3 = null;
			String mobilehtml_3 = "";
			if (params_3.length > 0) {
				String[] html_3 = params_3[0].replaceAll(
						"mhtml=", "").split("\\|\\|\\|");
				byte[] htmldata_3 = Base64.decode(
						html_3[0].getBytes(), Base64.DEFAULT);
				mobilehtml_3 = new String(htmldata_3);
			}
			String keyString = "";
			if (params_3.length > 2) {
				keyString = params_3[2].replaceAll("key=", "");
			}
			int htmlTextLength3 = mobilehtml_3.length();
			URLSpan urlSpans3[] = Html.fromHtml(mobilehtml_3)
					.getSpans(0, htmlTextLength3,
							URLSpan.class);
			if (null != urlSpans3 && urlSpans3.length > 0) {
				url_3 = urlSpans3[0].getURL();
			}
			if (url_3 == null) {
				break;
			}
			String sessionId_3 = UserSession.getInstance().sessionId;
			// Null session info becomes empty, giving a plaintext like "sid,".
			String sessionInfo_3 = AppUtils.nullToEmpty(MyApplication.getInstance().appController.getSessionInfo());
			String sessinfoString = sessionId_3.concat(",")
					.concat(sessionInfo_3);
			byte[] encrypted_3 = AppUtils.encryptWithKey(sessinfoString, keyString);
			// If encryption yields nothing, a format-error toast is shown instead of the page.
			if (encrypted_3 != null && encrypted_3.length > 0) {
				String sessinfo = DesHexUtil
						.toHexString(encrypted_3);
				Intent webIntent = new Intent(context,
						WebViewActivity.class);
				// Both placeholder spellings in the link are replaced with the hex ciphertext.
				String url_target = url_3.replace(
						"${sessinfo}", sessinfo).replace(
						"$$sessinfo$$", sessinfo);
				webIntent.putExtra("url", url_target);
				context.startActivity(webIntent);
			} else {
				Toast toast = Toast.makeText(
						context,
						context.getString(R.string.msg_format_error),
						Toast.LENGTH_SHORT);
				toast.show();
			}

			break;
		case TYPE_VIDEO:
			// A known path is played, or downloaded if missing, by playVideo. Otherwise a file id
			// means download first, and with neither a no-resource toast is shown.
			if (!AppUtils.isBlank(message.videoPath)) {
				playVideo(message.videoPath, v, message);
			} else if (!AppUtils.isBlank(message.videoFileId)) {
				downloadVideo(v, message);
			} else {
				((BaseActivity) context)
						.showToastRes(R.string.no_camera_resource);
			}
			break;
		case TYPE_SIP_CALL: {
			CallInfo callInfo = new CallInfo();
			callInfo.parseJsonString(message.textContent);
			// Any call type other than VIDEO places a voice call to the same peer.
			if (CallInfo.CallType.VIDEO == callInfo.callType) {
				callback.callWithMode(peerId, onconId, ContactActionHelper.CallMode.VIDEO);
			} else {
				callback.callWithMode(peerId, onconId, ContactActionHelper.CallMode.VOICE);
			}
		}
			break;
		default:
			break;
		}
	}
	
	/**
	 * Code 0 shows the spinner on the row in msg.obj, 1 restores its play icon, and 2 shows the
	 * no-resource toast.
	 */
	public final class MessageHandler extends Handler {
		private ChatMessageClickListener owner;
		public MessageHandler(){
			owner = ChatMessageClickListener.this;
		}
		@Override
		public final void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				VideoMessageView videoHolder = (VideoMessageView) msg.obj;
				showLoading(owner.context, videoHolder.loadingIcon, videoHolder.playIcon);
				break;
			case 1:
				videoHolder = (VideoMessageView) msg.obj;
				hideLoading(videoHolder.loadingIcon, videoHolder.playIcon);
				break;
			case 2:
				((BaseActivity) owner.context).showToastRes(R.string.no_camera_resource);
				break;
			default:
				break;
			}
		}
	}
	
	/**
	 * Created with the listener, so the no-argument Handler binds to the looper of the
	 * constructing thread, which then runs every update posted here.
	 */
	public MessageHandler handler = new MessageHandler();
}
