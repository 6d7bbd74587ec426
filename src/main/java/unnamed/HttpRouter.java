package unnamed;

/**
 * 通用http收发类。
 * 根据URL的类型分配给不同业务处理类进行处理。
 * 
 * 目前http: --> HttpPoster
 *     https: --> HttpsPoster
 */
public final class HttpRouter {
	private HttpsPoster httpsPoster;
	private HttpPoster httpPoster;

	public HttpRouter() {
		httpsPoster = new HttpsPoster();
		httpPoster = new HttpPoster();
	}

	/**
	 * 以POST方式把请求信息发送到指定的地址。
	 * 
	 * @param url
	 *            String 指定的http地址
	 * @param params
	 *            byte[] 请求内容
	 * @param timeout
	 *            int 连接超时（ms)
	 * @param type
	 *            String
	 * @return String 返回处理结果。如果出现异常，返回""。
	 */
	public final String post(String url, byte[] params, int timeout, String type) {
		String result;
		// The prefix check is case-sensitive, so "HTTPS:" is routed to HttpPoster. A null url
		// throws.
		if (url.startsWith("https:")) {
			result = httpsPoster.post(url, params, timeout, type);
		} else {
			// On this path a timeout of zero or less becomes 30000 ms. The https path passes it on
			// unchanged.
			result = HttpPoster.post(url, params, timeout, type);
		}
		return result;
	}
}
