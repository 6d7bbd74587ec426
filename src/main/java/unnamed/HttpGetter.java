/*
 * Sends an HTTP GET to a URL and returns the whole response body as a string, or "" when an
 * IOException occurs. fetch keeps the connection and input stream in instance fields, and
 * closeConnection, which fetch calls from its finally block, disconnects and closes whatever those
 * fields hold.
 */
package unnamed;

import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * http收发GET。
 */
public final class HttpGetter
{
	private HttpURLConnection httpc;
	private InputStream is = null;
	private OutputStream os = null;
    private ByteArrayOutputStream bos = null;

	/**
	 * 发送get请求到指定url。
	 * 返回请求的字符串。
	 * 务必在非UI线程中调用。
	 * @param url URL
	 * @param timeout 超时，不大于0时使用30000ms
	 * @return String
	 */
	public final String fetch(final String url, final int timeout)
	{
		int l;
		String line;
        byte buf[] = new byte[1024];
        String response = "";
		 try
		 {
			 // A timeout of zero or less falls back to 30000 ms for both connect and read; any
			 // positive value is used for both.
			 if (timeout <= 0)
			 {
				 httpc = (HttpURLConnection) new URL(url).openConnection();
			 	httpc.setConnectTimeout(30000);
			 	httpc.setReadTimeout(30000);
			 } else {
				 httpc = (HttpURLConnection) new URL(url).openConnection();
			 	httpc.setConnectTimeout(timeout);
			 	httpc.setReadTimeout(timeout);
			 }
			 httpc.setRequestProperty("Content-Type", "text/plain;charset=UTF-8");

			 // 开始连接
			 httpc.connect();

			 // 获得响应
			 is = httpc.getInputStream();

		     bos = new ByteArrayOutputStream();
	         // Reads in 1024-byte chunks until read returns -1; toString then decodes the
	         // collected bytes with the platform default charset.
	         while ((l = is.read(buf)) > 0)
	             bos.write(buf, 0, l);
	         line = bos.toString();
	         response = response + line;
		 }
		 catch (IOException e)
		 {
			 Log.e("com.example.analytics", e.getMessage(), e);
		 }
		 finally
		 {
			 closeConnection();
		 }
		 return response;
	}

    public final void closeConnection()
    {
        try
        {
            if (null != httpc)
                httpc.disconnect();
            if (null != bos)
                bos.close();
            
            if (null != is)
                is.close();
        }
        catch (Exception e)
        {
            Log.e("com.example.analytics", e.getMessage(), e);
        }
    }
}
