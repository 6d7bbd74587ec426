package com.ralreno.core.util.js;

import com.ralreno.oncon.application.MyApplication;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AppUtils;
import unnamed.UserSession;

/**
 * The page's getUserInfo: the signed-in user's mobile, name and enterprise code.
 */
public class GetUserInfo {

	public String getUserInfo() {
		JSONObject result = new JSONObject();
		try {
			result.put("status", "1");
			result.put("mobile", AppUtils.nullToEmpty(UserSession.getInstance().mobile));
			result.put("name", AppUtils.nullToEmpty(UserSession.getInstance().userName));
			result.put("enter_code", AppUtils.nullToEmpty(
					MyApplication.getInstance().appController.getEnterCode()));
		} catch (JSONException e) {
		}
		return result.toString();
	}
}
