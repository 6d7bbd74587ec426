package com.ralreno.onconference.net;

import com.ralreno.onconference.data.AccountData;
import com.ralreno.onconference.data.ConferenceDataType;
import com.ralreno.onconference.data.ConferenceMemberDataType;
import com.ralreno.onconference.util.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.concurrent.atomic.AtomicInteger;

import unnamed.HttpPoster;

/**
 * 即时会议服务端接口: 每个请求为带type的JSON, 应答的status为"0"表示成功
 */
public class HttpInterface {

	public enum Result {
		SUCCESS, FAILURE, NETWORK_ERROR
	}

	/** The conference server's API root. */
	public static String baseUrl = "http://im.messaging.example:8090/conference/";

	private static final AtomicInteger nextId = new AtomicInteger(1);

	/** Authorises the account and reads its balance into AccountData. */
	public static Result conferenceAuth() {
		AccountData account = AccountData.getInstance();
		JSONObject res = post("conference_auth", "password", account.getPassword());
		if (!isOk(res)) {
			return result(res);
		}
		account.setBalance(res.optString("balance"));
		return Result.SUCCESS;
	}

	/** The conference this account already runs on the server, or null. */
	public static ConferenceDataType conferenceQuery() {
		JSONObject res = post("conference_query");
		if (!isOk(res) || res.optString("confid").length() == 0) {
			return null;
		}
		ConferenceDataType conference = new ConferenceDataType();
		conference.confid = res.optString("confid");
		conference.confno = res.optString("confno");
		conference.recordFilename = res.optString("record_filename");
		String username = AccountData.getInstance().getUsername();
		conference.host = new ConferenceMemberDataType(username, username, username);
		JSONArray members = res.optJSONArray("members");
		for (int i = 0; members != null && i < members.length(); i++) {
			JSONObject m = members.optJSONObject(i);
			ConferenceMemberDataType member = new ConferenceMemberDataType(m.optString("onconid"),
					m.optString("nickname"), m.optString("mobile"));
			member.status = status(m.optString("status"));
			conference.putMember(member);
		}
		return conference;
	}

	/** Opens a conference on the server; its id and number go into conference. */
	public static Result conferenceStart(ConferenceDataType conference) {
		JSONObject res = post("conference_start");
		if (!isOk(res)) {
			return result(res);
		}
		conference.confid = res.optString("confid");
		conference.confno = res.optString("confno");
		return Result.SUCCESS;
	}

	/** Has the server call the member, in the app (sip) or by phone. */
	public static Result conferenceInvite(ConferenceDataType conference, ConferenceMemberDataType member,
			boolean sip) {
		return result(post("conference_invite", "confid", conference.confid, "onconid", member.onconid,
				"nickname", member.nickname, "mobile", member.mobile, "calltype", sip ? "sip" : "pstn"));
	}

	public static Result conferenceKick(ConferenceDataType conference, ConferenceMemberDataType member) {
		return result(post("conference_kick", "confid", conference.confid, "onconid", member.onconid));
	}

	public static Result conferenceStop(ConferenceDataType conference) {
		return result(post("conference_stop", "confid", conference.confid));
	}

	/** Copies the server's call state of each known member into conference. */
	public static Result conferenceStatus(ConferenceDataType conference) {
		JSONObject res = post("conference_status", "confid", conference.confid);
		if (!isOk(res)) {
			return result(res);
		}
		JSONArray members = res.optJSONArray("members");
		for (int i = 0; members != null && i < members.length(); i++) {
			JSONObject m = members.optJSONObject(i);
			ConferenceMemberDataType member = conference.getMemberByOnconid(m.optString("onconid"));
			if (member != null) {
				member.status = status(m.optString("status"));
			}
		}
		return Result.SUCCESS;
	}

	private static ConferenceMemberDataType.Status status(String s) {
		try {
			return ConferenceMemberDataType.Status.valueOf(s);
		} catch (IllegalArgumentException e) {
			return ConferenceMemberDataType.Status.HUNGUP;
		}
	}

	private static boolean isOk(JSONObject res) {
		return res != null && "0".equals(res.optString("status"));
	}

	private static Result result(JSONObject res) {
		return res == null ? Result.NETWORK_ERROR : isOk(res) ? Result.SUCCESS : Result.FAILURE;
	}

	/** Posts {id, type, username, key: value ...}; null when there is no readable answer. */
	private static JSONObject post(String type, String... keyValues) {
		try {
			JSONObject req = new JSONObject();
			req.put("id", String.valueOf(nextId.getAndIncrement()));
			req.put("type", type);
			req.put("username", AccountData.getInstance().getUsername());
			for (int i = 0; i + 1 < keyValues.length; i += 2) {
				req.put(keyValues[i], keyValues[i + 1]);
			}
			String text = HttpPoster.post(baseUrl + type, req.toString().getBytes("UTF-8"), 30000,
					"application/json;charset=UTF-8");
			if (text == null || text.length() == 0) {
				return null;
			}
			return new JSONObject(text);
		} catch (JSONException e) {
			Log.e(Log.TAG, e.getMessage(), e);
			return null;
		} catch (java.io.UnsupportedEncodingException e) {
			return null;
		}
	}
}
