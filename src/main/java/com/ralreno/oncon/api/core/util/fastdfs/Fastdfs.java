package com.ralreno.oncon.api.core.util.fastdfs;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * 文件服务器客户端（HTTP）。
 * 上传：POST {server}upload?ext=扩展名，请求体为文件内容，应答为JSON {"status":"0","fileid":"group1/M00/..."}；
 * 下载：GET {server}文件id，应答体为文件内容。
 */
public class Fastdfs {
	static final String SERVER_URL = "http://files.example:8090/";
	private static final String TAG = "Fastdfs";

	public interface OnDownloadFinishLisener {
		void onDownloadFinish(boolean isSuccess);
	}

	private final String serverUrl;

	Fastdfs(String serverUrl) {
		this.serverUrl = serverUrl;
	}

	/**
	 * 同步上传本地文件，成功返回文件id，失败返回null
	 */
	public String uploadFile(String localPath) {
		try {
			String name = new File(localPath).getName();
			int dot = name.lastIndexOf('.');
			String ext = dot < 0 ? "" : name.substring(dot + 1);
			String body = upload(serverUrl + "upload?ext=" + URLEncoder.encode(ext, "UTF-8"),
					new FileInputStream(localPath));
			if (body == null) {
				return null;
			}
			JSONObject res = new JSONObject(body);
			return "0".equals(res.optString("status")) ? res.optString("fileid", null) : null;
		} catch (Exception e) {
			Log.e(TAG, "upload " + localPath + ": " + e.getMessage(), e);
			return null;
		}
	}

	/**
	 * POST in的内容到url（之后关闭in），返回应答体；应答不是200时返回null
	 */
	public static String upload(String url, InputStream in) throws IOException {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(30000);
			conn.setReadTimeout(60000);
			conn.setDoOutput(true);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Content-Type", "application/octet-stream");
			copy(in, conn.getOutputStream());
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			}
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			copy(conn.getInputStream(), body);
			return body.toString("UTF-8");
		} finally {
			close(in);
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	/**
	 * 后台下载到localPath，结束后在主线程回调
	 */
	public void download(final String fileId, final String localPath, final OnDownloadFinishLisener listener) {
		new Thread() {
			@Override
			public void run() {
				final boolean ok = downloadFile(fileId, localPath);
				if (listener != null) {
					new Handler(Looper.getMainLooper()).post(new Runnable() {
						@Override
						public void run() {
							listener.onDownloadFinish(ok);
						}
					});
				}
			}
		}.start();
	}

	boolean downloadFile(String fileId, String localPath) {
		HttpURLConnection conn = null;
		File tmp = new File(localPath + ".tmp");
		try {
			conn = (HttpURLConnection) new URL(serverUrl + fileId).openConnection();
			conn.setConnectTimeout(30000);
			conn.setReadTimeout(60000);
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return false;
			}
			copy(conn.getInputStream(), new FileOutputStream(tmp));
			return tmp.renameTo(new File(localPath));
		} catch (Exception e) {
			Log.e(TAG, "download " + fileId + ": " + e.getMessage(), e);
			tmp.delete();
			return false;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	/** 复制后关闭out */
	private static void copy(InputStream in, OutputStream out) throws IOException {
		try {
			byte[] buf = new byte[8192];
			int n;
			while ((n = in.read(buf)) != -1) {
				out.write(buf, 0, n);
			}
		} finally {
			out.close();
		}
	}

	private static void close(InputStream in) {
		if (in != null) {
			try {
				in.close();
			} catch (IOException e) {
			}
		}
	}
}
