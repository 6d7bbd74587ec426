/*
 * Posts an XML string over HTTP and returns the raw response stream. One shared instance is kept;
 * getInstance creates it on the first call and afterwards only swaps its url, so every holder
 * sends to the most recently given address. send is synchronized, so requests on the instance run
 * one at a time.
 */
package unnamed;

import android.util.Log;

import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * Xml收发类。实现Sender接口。
 * 
 * 目前使用HttpURLConnection接收。
 */
public final class XmlSender implements Sender {
	
	/**
	 * 超时时间。
	 */
	private int timeout = 3000;
	
	/**
	 * XmlSender类全局唯一的实例对象
	 */
	private static XmlSender instance;
	
	/**
	 * 请求地址（http协议）
	 */
	private String url;

	/**
	 * XmlSender类全局唯一的实例对象 获取实例
	 */
	public static XmlSender getInstance(String url) {
		if (instance == null) {
			instance = new XmlSender(url);
		} else {
			instance.url = url;
		}
		return instance;
	}

	/**
	 * 构造函数重写
	 */
	private XmlSender(String url) {
		this.url = url;
	}

	/**
	 * 设置超时，参数不起作用，固定为5000ms。
	 * @param milliseconds int
	 */
	@Override
	public final void setTimeout(final int milliseconds) {
		this.timeout = 5000;
	}

	/**
	 * 发送请求，返回结果。 目前使用HttpURLConnection，出现异常时返回null。
	 * 请在非UI主线程中调用该方法。
	 * @param message String
	 * @return InputStream 返回的数据流
	 */
	@Override
	public final synchronized InputStream send(final String message) {
		HttpURLConnection conn = null;
		byte buffer[];
		try {
			// A null url is turned into an exception so it takes the same path as other failures:
			// logged, connection released if opened, and null returned.
			if (url == null)
				throw new Exception();

			// Content-length counts bytes in the platform default charset, not characters.
			buffer = message.getBytes();
			conn = (HttpURLConnection) new URL(url).openConnection();
			// 设置链接超时
			conn.setConnectTimeout(timeout);
			// 设置读取返回数据的超时
			conn.setReadTimeout(timeout);
			// 设置可写
			conn.setDoOutput(true);
			// 设置请求模式为post
			conn.setRequestMethod("POST");
			// 设置发送的xml类型
			conn.setRequestProperty("Content-Type", "text/xml");
			// 设置发送数据的长度
			conn.setRequestProperty("Content-length",
					String.valueOf(buffer.length));

			// 连接服务器
			conn.connect();

			// 获取连接输出流 发出请求
			DataOutputStream dos = new DataOutputStream(conn.getOutputStream());
			// 输出数据
			dos.write(buffer);
			// 输出流文件输出
			dos.flush();
			dos.close();

			// On success the connection is left open; the caller owns the returned stream and must
			// read and close it.
			return conn.getInputStream();

		} catch (final MalformedURLException e) {
			Log.e("com.example.analytics", e.getMessage(), e);
		} catch (IOException e) {
			Log.e("com.example.analytics", e.getMessage(), e);
		} catch (Exception e) {
			Log.e("com.example.analytics", e.getMessage(), e);
		}
		if (null != conn) {
			conn.disconnect();
		}
		return null;
	}
}
