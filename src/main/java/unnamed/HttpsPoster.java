/*
 * POSTs a byte array over HTTPS and returns the response body as a string; HttpRouter sends https:
 * URLs here. Any exception during setup, writing or reading is logged and yields an empty string,
 * since nothing has been appended to sb by then.
 */
package unnamed;

import android.text.TextUtils;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

import javax.net.ssl.HttpsURLConnection;

/**
 * https收发POST。
 */
public final class HttpsPoster {
	/**
	 * timeOut goes straight to both timeouts with no default: 0 means no timeout, and a negative
	 * value makes the setter throw, which the catch turns into an empty result. type is set as
	 * Content-type only when it is non-empty.
	 */
	public final String post(String url, byte[] params, int timeOut,
			String type) {
		StringBuffer sb = new StringBuffer();
		HttpsURLConnection conn = null;
		InputStream is = null;
		OutputStream os = null;
		ByteArrayOutputStream bos = null;
		try {
			conn = (HttpsURLConnection) new URL(url).openConnection();
			// 设置链接超时
			conn.setConnectTimeout(timeOut);
			// 设置读取返回数据的超时
			conn.setReadTimeout(timeOut);
			// 设置可读可写
			conn.setDoOutput(true);
			conn.setDoInput(true);
			// 设置请求模式为post
			conn.setRequestMethod("POST");
			// 设置发送数据的长度
			conn.setRequestProperty("Content-Length",
					String.valueOf(params.length));
			// 设置发送到的类型
			if (!TextUtils.isEmpty(type)) {
				conn.setRequestProperty("Content-type", type);
			}

			// 连接服务器
			conn.connect();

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
			sb.append(line);
		} catch (Exception e) {
			Log.e("com.example.analytics", e.getMessage(), e);
		} finally {
			try {
				if (null != os) {
					os.close();
				}
				if (null != bos) {
					bos.close();
				}
				if (null != is) {
					is.close();
				}
				if (null != conn) {
					conn.disconnect();
				}
			} catch (Exception e2) {
				Log.e("com.example.analytics", e2.getMessage(), e2);
			}
		}
		return sb.toString();
	}
}
