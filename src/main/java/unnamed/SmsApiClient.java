/*
 * Sends JSON POST requests for MMS sending, SMS push, history listing and status queries. Each
 * public method builds a JSONObject tagged with a random six-digit id, posts it through
 * postRequest and turns the reply into a SendResult or QueryResult. A blank reply, an unparseable
 * reply or a JSONException gives status "1", or "unknown" for the status query. The two history
 * methods also write their query parameters and parsed entries into the shared SelectionHolder
 * singleton. The static serverUrl must be set before sendMms, queryHistory or refreshHistory,
 * which return an empty result when it is blank.
 */
package unnamed;

import android.content.Context;

import com.ralreno.cqyd.R;
import com.ralreno.oncon.application.MyApplication;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 *  彩信发送API
 */

public final class SmsApiClient {

	/** 接口地址和路径 **/
	public static String serverUrl;
	/** 集团编码 **/
	public static String enterCode;
	/** 共用变量表开始 * */
	private Context context;
	private HttpPoster httpTransport;
	/**
	 * Checked at the start of each post; with neither Wi-Fi nor mobile data connected, no request
	 * is sent.
	 */
	private NetworkChecker networkState;
	/** 共用变量表结束 * */

	/**
	 * 构造函数:初始化所有的成员变量及网络请求工具<br/>
	 * @param context Context对象，用于创建请求所用到的对象
	 */
	public SmsApiClient(Context context) {
		this.context = context;
		this.httpTransport = new HttpPoster();
		this.networkState = new NetworkChecker(this.context);
	}

	/**
	 * Each path is appended to serverUrl: this one by sendMms, the next by queryHistory and the
	 * last by refreshHistory.
	 */
	private static final String mmsSendPath = "/masmanage/mas_page/mmscenter/Mms.do?method=sendClientMsg";
	private static final String smsSendListPath = "/masmanage/mas_page/smscenter/smsSend.do?method=sendClientMsgList";
	private static final String mmsSendListPath = "/masmanage/mas_page/mmscenter/MmsSend.do?method=sendClientMsgList";

	public static void cancelAll() {
	}

	/**
	 * 发送POST请求<br/>
	 * @param url 请求URL
	 * @param content 作为POST内容传递的参数
	 * @param connectionTimeout 连接超时时间（实际固定使用30秒）
	 * @return 返回服务端返回的信息
	 */
	private String postRequest(String url, String content, int connectionTimeout) {
		// When offline, the localized disconnection message is logged and returned in place of a
		// server reply, so callers receive that text as the response body.
		if(!this.networkState.isWifiConnected() && !this.networkState.isMobileConnected()) {
			Logger.warn("com.ralreno.cqyd", MyApplication.getInstance().getResources().getString(R.string.network_disconnection));
			return MyApplication.getInstance().getResources().getString(R.string.network_disconnection);
			
		}else{
			
			if(!url.startsWith("http://")&&!url.contains("http://")&&!url.startsWith("https://")){
				url = "http://"+url;
			}
		}
		String postResponse = "";
		try {
			// The body is encoded as UTF-8. If encoding fails, the exception is logged and
			// postResponse stays empty.
			postResponse = HttpPoster.post(url, content.getBytes("UTF-8"), 30*1000, "text/html;charset=UTF-8");  
	    } catch (UnsupportedEncodingException e) {
	    	Logger.error("com.ralreno.cqyd",e.getMessage(), e);
	    }
		// Blank replies become null, so callers test with isBlank to cover both a missing reply
		// and an empty one.
		if(AppUtils.isBlank(postResponse))
			postResponse = null;
		return postResponse;
	}
	
	
	/**
	 * 彩信发送<br/>
	 * @param endCode
	 * @param sendPhone
	 * @param receivePhoneNum
	 * @param subject
	 * @param content
	 * @param imgPath
	 * @return SendResult 结果对象
	 */
	public final SendResult sendMms(String endCode, String sendPhone,
			String receivePhoneNum, String subject, String content,
			String imgPath) {
		JSONObject params = new JSONObject();
		SendResult result = new SendResult();
		// With no server URL the fresh result is returned with status and errorMessage both null,
		// and RequestTask passes it to the listener as it is.
		if (SmsApiClient.serverUrl == null || SmsApiClient.serverUrl.equals(""))
			return result;
		try {
			params.put("id", randomId());
			params.put("subject", subject);
			params.put("send_phone", sendPhone);
			params.put("msgContent", content);
			params.put("acceptors", receivePhoneNum);
			params.put("image", imgPath);
			params.put("enter_code", endCode);
			String requestParams = params.toString();
			String postResponse = this.postRequest(SmsApiClient.serverUrl+ mmsSendPath, requestParams, 30 * 1000);
			if (AppUtils.isBlank(postResponse)) {
				result.status = "1";
			} else {
				// A reply that does not parse as JSON gives status "1" with no error message.
				JSONObject rps = AppUtils.toJsonObject(postResponse);
				if (rps == null)
					result.status = "1";
				else {
					AppUtils.getJsonString(rps, "id");
					result.status = AppUtils.getJsonString(rps, "status");
					// status is copied from the reply first. If the key is missing, getString
					// throws JSONException and the catch overwrites status with "1". Only status
					// "1" copies errorMsg.
					if ("1".equals(rps.getString("status"))) {
						result.errorMessage = AppUtils.getJsonString(rps,"errorMsg");
					}
				}
			}
		} catch (JSONException e) {
			result.status = "1";
		}
		return result;
	}

	/**
	 * 实时发送短信<br/>
	 * @param sendPhone
	 * @param receivPhoneNum
	 * @param content
	 * @return SendResult 结果对象
	 */
	public final SendResult sendSmsPush(String sendPhone,String receivPhoneNum, String content) {
		JSONObject params = new JSONObject();
		SendResult result = new SendResult();
		try {
			params.put("id", randomId());
			params.put("enter_code", enterCode);
			params.put("send_phone", sendPhone);
			params.put("acceptors", receivPhoneNum);
			params.put("msgContent", content);
			String requestParams = params.toString();
			// Unlike sendMms, this posts to a fixed endpoint without checking serverUrl, and it
			// takes the enter code from the static enterCode field.
			String postResponse = this.postRequest("http://mas.service.example/sms/push",requestParams,30 * 1000);
			if (AppUtils.isBlank(postResponse)) {
				result.status = "1";
			} else {
				JSONObject rps = AppUtils.toJsonObject(postResponse);
				if (rps == null)
					result.status = "1";
				else {
					AppUtils.getJsonString(rps, "id");
					result.status = AppUtils.getJsonString(rps, "status");
					if ("1".equals(rps.getString("status"))) {
						result.errorMessage = AppUtils.getJsonString(rps,"errorMsg");
					}
				}
			}
		} catch (JSONException e) {
			result.status = "1";
		}
		return result;
	}



	/**
	 * 查询短信历史<br/>
	 * @param startTime
	 * @param endTime
	 * @param pageNum
	 * @param phoneNum
	 * @param endCode
	 * @return SendResult 结果对象
	 */
	public final SendResult queryHistory(String startTime, String endTime,
			int pageNum, String phoneNum, String endCode) {

		SendResult result = new SendResult();
		if (SmsApiClient.serverUrl == null || SmsApiClient.serverUrl.equals(""))
			return result;

		// The query parameters are written to SelectionHolder before the request, so they change
		// even when the request then fails.
		SelectionHolder holder = SelectionHolder.getInstance();
		holder.startTime = startTime;
		holder.endTime = endTime;
		holder.page = pageNum;
		holder.phoneNum = phoneNum;
		holder.enterCode = endCode;

		JSONObject params = new JSONObject();
		try {
			params.put("id", randomId());
			params.put("startTime", startTime);
			params.put("endTime", endTime);
			params.put("send_phone", phoneNum);
			params.put("page", pageNum);
			params.put("enter_code", endCode);
			String requestParams = params.toString();
			String postResponse = this.postRequest(SmsApiClient.serverUrl + smsSendListPath, requestParams,30 * 1000);
			if (AppUtils.isBlank(postResponse)) {
				result.status = "1";
			} else {
				JSONObject rps = AppUtils.toJsonObject(postResponse);
				if (rps == null)
					result.status = "1";
				else {
					AppUtils.getJsonString(rps, "id");
					result.status = AppUtils.getJsonString(rps, "status");
					if ("1".equals(rps.getString("status"))){
						result.errorMessage = AppUtils.getJsonString(rps,"errorMsg");
					} else {
						// holder.total receives the reply's "total". Entries from this page are
						// appended to those already held.
						holder.total = rps.getInt("total");
						JSONArray data = rps.getJSONArray("data");
						int amount = data.length();
						for (int i = 0; i < amount; i++) {
							JSONObject news = data.getJSONObject(i);
							SelectionEntry entry = new SelectionEntry();
							// formatSendTime cuts each send time down to a date, and it needs at
							// least 10 characters of input.
							entry.sendTime = formatSendTime(news.getString("sendTime"));
							entry.operator = news.getString("operator");
							entry.content = new String(news.getString("content").getBytes("utf-8"),"utf-8");
							entry.sendNum = news.getString("sendNum");
							holder.addEntry(entry);
						}
					}
				}
			}
		} catch (JSONException e) {
			// A JSON error partway through the data array keeps the entries already appended and
			// sets status "1".
			result.status = "1";
			Logger.error("com.ralreno.cqyd",e.getMessage(), e);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * 刷新彩信历史记录<br/>
	 * @param startTime
	 * @param endTime
	 * @param pageNum
	 * @param phoneNum
	 * @param endCode
	 * @return SendResult 结果对象
	 */
	public final SendResult refreshHistory(String startTime, String endTime, int pageNum, String phoneNum, String endCode) {
		SendResult result = new SendResult();
		if (SmsApiClient.serverUrl == null || SmsApiClient.serverUrl.equals(""))
			return result;

		// As in queryHistory, the holder takes the new parameters before the reply is known.
		SelectionHolder holder = SelectionHolder.getInstance();
		holder.endTime = endTime;
		holder.enterCode = endCode;
		holder.page = pageNum;
		holder.phoneNum = phoneNum;
		holder.startTime = startTime;
        JSONObject params = new JSONObject();
		try {
			params.put("id", randomId());
			params.put("startTime", startTime);
			params.put("endTime", endTime);
			params.put("send_phone", phoneNum);
			params.put("page", pageNum);
			params.put("enter_code", endCode);
			String requestParams = params.toString();
			String postResponse = this.postRequest(SmsApiClient.serverUrl + mmsSendListPath,requestParams, 30 * 1000);
			if (AppUtils.isBlank(postResponse)) {
				result.status = "1";
			} else {
				JSONObject rps = AppUtils.toJsonObject(new String(postResponse.getBytes("utf-8"),"utf-8"));
				if (rps == null)
					result.status = "1";
				else {
					AppUtils.getJsonString(rps, "id");
					result.status = AppUtils.getJsonString(rps, "status");
					if ("1".equals(rps.getString("status"))) {
						result.errorMessage = AppUtils.getJsonString(rps, "errorMsg");
					} else {
						holder.total = rps.getInt("total");

						JSONArray data = rps.getJSONArray("data");
						int count = data.length();

						// The cap is checked only before appending. Holding 50 entries and
						// receiving 10 clears the holder and keeps 10; holding 49 and receiving 10
						// keeps 59.
						if (holder.getEntryCount() >= 50) {//只缓存50条历史彩信记录
							holder.clearEntries();
						}

						holder.startTime = startTime;
						holder.endTime = endTime;
						holder.page = pageNum;
						holder.phoneNum = phoneNum;
						holder.enterCode = endCode;

						for (int i = 0; i < count; i++) {
							JSONObject news = data.getJSONObject(i);
							SelectionEntry entry = new SelectionEntry();
							entry.sendTime = formatSendTime(news.getString("sendTime"));
							entry.operator = news.getString("operator");
							entry.content = new String(news.getString("content").getBytes("utf-8"),"utf-8");
							entry.sendNum = news.getString("sendNum");
							holder.addEntry(entry);
						}
					}
				}
			}
		} catch (JSONException e) {
			result.status = "1";
			Logger.error("com.ralreno.cqyd",e.getMessage(), e);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * 查询短信状态 将成员的参数解析成json格式。将数据post到服务器，并将返回结果转换成json格式。
	 */
	public final QueryResult querySmsStatus(String sendPhone,String endTime,String page) {
		QueryResult result = new QueryResult();
		JSONObject params = new JSONObject();
		try {
			params.put("id", randomId());
			// send_phone comes from UserSession and enter_code from the application controller,
			// not from the arguments.
			params.put("send_phone", UserSession.getInstance().phoneNumber);
			params.put("startTime", sendPhone);
			params.put("endTime", endTime);
			params.put("page", page);
			params.put("enter_code", MyApplication.getInstance().appController.getEnterCode());
			String requestParams = params.toString();
			String postResponse = this.postRequest("http://mas.service.example/sms/query",requestParams, 30 * 1000);
			if (AppUtils.isBlank(postResponse)) {
				// Status here is "unknown" when there is no usable reply, "1" for a server error or
				// a JSONException and "0" otherwise.
				result.status = "unknown";
			} else {
				JSONObject rps = AppUtils.toJsonObject(postResponse);
				if (rps == null) {
					result.status = "unknown";
				} else if ("1".equals(rps.getString("status"))) {
					result.status = "1";
					result.errorMessage = rps.getString("errorMsg");
				} else {
					result.status = "0";
					ItemGroup group = new ItemGroup();
					// getString throws if "data" is absent, and the catch then turns the "0" just
					// set into "1".
					if (!AppUtils.isBlank(rps.getString("data"))) {
						JSONArray data = AppUtils.getJsonArray(rps, "data");
						// An empty array leaves group.items unset.
						if (data.length() > 0) {
							ArrayList<GreetingItem> items = new ArrayList<GreetingItem>();
							for (int i = 0; i < data.length(); i++) {
								GreetingItem item = new GreetingItem();
								JSONObject jo = data.getJSONObject(i);
								// Each field is copied only when its key is present, so absent
								// keys leave the item's field at its default.
								if(jo.has("id"))
									jo.getString("id");
								if(jo.has("source"))
									jo.getString("source");
								if(jo.has("operator"))
									item.mobile = jo.getString("operator");
								if(jo.has("sendNum"))
									item.successCount = jo.getString("sendNum");
								if(jo.has("errorNum"))
									item.failCount = jo.getString("errorNum");
								if(jo.has("sendTime"))
									item.sendTime = jo.getString("sendTime");
								if(jo.has("sendStatus"))
									item.status = jo.getString("sendStatus");
								if(jo.has("content"))
									item.content = jo.getString("content");
								if(jo.has("errorMsg"))
									item.errorMessage = jo.getString("errorMsg");
								items.add(item);
							}
							group.items = items;
						}
					}
					// The reply's total and pageNum are stored in group.name and group.id.
					group.name = rps.getString("total");
					group.id = rps.getString("pageNum");
					result.data = group;
				}
			}
		} catch (JSONException e) {
			result.status = "1";
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * 格式化时间，将时间转换成统一的格式。
	 */
	private static String formatSendTime(String time) {
		StringBuffer sb = new StringBuffer();
		// Characters 0-4, 5-7 and 8-10 are kept with year, month and day suffixes, so "YYYY-MM-DD
		// hh:mm" becomes "YYYY年MM月DD日" and the separators are dropped.
		sb.append(time.substring(0, 4) + "年");
		sb.append(time.substring(5, 7) + "月");
		sb.append(time.substring(8, 10) + "日");
		return sb.toString();
	}

	/**
	 * 生成随机的id。
	 */
	private static int randomId() {
		// nextInt(899999) yields 0 to 899998, so ids range from 100000 to 999998 and always have
		// six digits.
		return new Random().nextInt(899999) + 100000;
	}
}
