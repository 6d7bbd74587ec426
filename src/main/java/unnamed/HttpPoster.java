package unnamed;

import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * http收发POST。
 */
public final class HttpPoster {
	/**
	 * 以POST方式把请求信息发送到指定的地址。
	 * 
	 * @param url
	 *            String 指定的http地址
	 * @param info
	 *            String 请求信息
	 * @return String 返回处理结果。如果出现异常，返回""。
	 */
	public final String postText(String url, String info) {
		// The info text is URL encoded as UTF-8 before it is appended, so getBytes yields ASCII
		// only.
		info = "info=" + Uri.encode(info);
		return post(url, info.getBytes(), 30000,
				"application/x-www-form-urlencoded; charset=UTF-8");
	}

	/**
	 * 以POST方式发送请求。
	 * 
	 * @param url
	 *            String 指定的http地址
	 * @param params
	 *            byte[] 请求内容
	 * @param timeOut
	 *            int 连接超时（ms)
	 * @param type
	 *            String
	 * @return String 返回处理结果。如果出现异常，返回""。
	 */
	public static String post(String url, byte[] params, int timeOut,
			String type) {
		// 初始化返回报文
		String result = "";
		// 初始化超时时间
		int timeout = 30000;
		// 覆盖自定义超时
		if (timeOut > 0) {
			// A timeOut of zero or less keeps the 30000 ms default.
			timeout = timeOut;
		}
		HttpURLConnection conn = null;
		InputStream is = null;
		OutputStream os = null;
		ByteArrayOutputStream bos = null;
		// Only IOException is caught here. An exception such as the one a null params throws
		// leaves the method after the finally block has run.
		try {
			// 打开http连接
			conn = (HttpURLConnection) new URL(url).openConnection();
			// 设置链接超时
			conn.setConnectTimeout(timeout);
			// 设置读取返回数据的超时
			conn.setReadTimeout(timeout);
			// 设置可读可写
			conn.setDoInput(true);
			// setDoOutput(true) has to come before getOutputStream(), which would otherwise throw.
			conn.setDoOutput(true);
			// 设置请求模式为post
			conn.setRequestMethod("POST");
			// 禁用缓存
			conn.setUseCaches(false);
			// 设置发送数据的长度
			conn.setRequestProperty("Content-Length",
					String.valueOf(params.length));
			// 设置发送到的类型
			if (!TextUtils.isEmpty(type)) {
				conn.setRequestProperty("Content-type", type);
			}
			// 获取连接输出流
			os = conn.getOutputStream();
			// 输出数据
			os.write(params);
			// 输出流文件输出
			os.flush();
			// 获取返回输入流
			is = conn.getInputStream();
			byte[] buf = new byte[1024];
			int l;
			String line;
			bos = new ByteArrayOutputStream();
			while ((l = is.read(buf)) > 0) {
				bos.write(buf, 0, l);
			}
			line = bos.toString();
			// result is only set after the whole body is read, so a failure part way returns "".
			result = result + line;
		} catch (IOException e) {
			Log.e("com.example.analytics", e.getMessage(), e);
		} finally {
			try {
				// Cleanup runs on every path. If one close throws, the later closes are skipped.
				if (null != conn) {
					conn.disconnect();
				}
				if (null != bos) {
					bos.close();
				}
				if (null != is) {
					is.close();
				}
				if (null != os) {
					os.close();
				}
			} catch (Exception e2) {
				Log.e("com.example.analytics", e2.getMessage(), e2);
			}
		}
		return result;
	}
}
