package unnamed;

import java.io.InputStream;

/**
 * 数据发送接口。
 * 用于发送http请求，接收http返回。
 */
public interface Sender
{
    /**
     * 设置发送超时（单位：ms)
     * @param timeout int
     */
    public void setTimeout(int timeout);

    /**
     * 发送http请求，获得http返回。
     * @param message String
     * @return InputStream
     */
    public InputStream send(String message);
}
