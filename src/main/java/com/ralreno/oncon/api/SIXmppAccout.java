/*
 * Holds one IM user's login credentials and converts them to and from a JSON string. The server
 * address, port and conference host are static, so they are shared by every account. getJSONString
 * writes each string field through DesHexUtil.desEncrypt under one-letter keys a to g, and
 * parseJSONString reads the same keys back through desDecrypt, so the two methods must keep
 * matching keys. Parsing into any instance also changes the shared domain, port and
 * conferenceDomain for all accounts.
 */
package com.ralreno.oncon.api;

import android.text.TextUtils;

import org.json.JSONObject;

import unnamed.DesHexUtil;

/**
 * IMSDK 登录信息
 */

public class SIXmppAccout {
	
	/**
	 * IM 服务器地址
	 */
	public static String domain = "im.messaging.example";
	/**
	 * IM 服务器端口
	 * 
	 * 默认 5222
	 */
	public static int port = 5222;
	/**
	 * 群组聊天服务器地址
	 */
	public static String conferenceDomain = "conference.im.messaging.example";
	/**
	 * 登录用户名
	 */
	private String username;
	/**
	 * 登录用户密码
	 */
	private String password;
	/**
	 * 登录用户会话标识
	 * 
	 * 默认为空
	 */
	public String resource = "";

	public boolean auth = false;
	
	/**
	 * 是否载入离线及漫游消息
	 * true:载入 false:不载入
	 */
	public boolean hasRes = true;
	
	/**
	 * Leaves username and password null, and SIXmppConnection.login skips the login while either
	 * is null.
	 */
	public SIXmppAccout() {
	}
	
	/**
	 * SIXmppAccout 构造函数
	 * 
	 * @param username IM 用户名
	 * @param password IM 用户密码
	 * @param hasRes
	 *            是否载入离线及漫游消息 true:载入  false:不载入
	 */
	public SIXmppAccout(String username, String password, boolean hasRes) {
		// Uses the two-argument setter, so resource keeps its default empty string.
		setAccoutInfo(username, password);
		this.hasRes = hasRes;
	}
	
	/**
	 * 设置IM用户登录信息
	 * 
	 * @param username IM 用户名
	 * @param password IM 用户密码
	 */
	public void setAccoutInfo(String username, String password) {
		this.username = username;
		this.password = password;
	}
	
	/**
	 * 设置IM用户登录信息
	 * 
	 * @param username IM 用户名
	 * @param password IM 用户密码
	 * @param resource IM 用户会话标识
	 */
	public void setAccoutInfo(String username, String password, String resource) {
		this.username = username;
		this.password = password;
		this.resource = resource;
	}
	
	/**
	 * 获取用户名
	 * 
	 * @return IM用户名
	 */
	public String getUsername() {
		return username;
	}
	
	/**
	 * 获取用户密码
	 * 
	 * @return IM用户名密码
	 */
	public String getPassword() {
		return password;
	}
	
	/**
	 * 获取用户会话标识
	 * 
	 * @return 用户会话标识
	 */
	public String getResouce() {
		return resource;
	}
	
	/**
	 * 获取群组成员在群组会话中的IMName
	 * 
	 * @return IM用户在群组会话中的IMName
	 */
	public String getIMNameInGroup() {
		// TextUtils.isEmpty treats null and "" alike: username u1 with resource pc gives u1_pc,
		// and with no resource it gives u1.
		return TextUtils.isEmpty(resource) ? username : username + "_" + resource;
	}
	
	/**
	 * 获取IM用户信息的Json表示，字符串字段经编码后写入
	 * 
	 * @return IM用户的Json表示
	 */
	public String getJSONString() {
		String jsonString = "";
		// If any put or encode step throws, the exception is dropped and the empty string set
		// above is returned, so callers get either the whole JSON or nothing.
		try {
			JSONObject rosterInfo = new JSONObject();
			rosterInfo.put("a",DesHexUtil.desEncrypt(username));
			rosterInfo.put("b",DesHexUtil.desEncrypt(password));
			rosterInfo.put("c",DesHexUtil.desEncrypt(resource));
			rosterInfo.put("d",DesHexUtil.desEncrypt(domain));
			// Port and hasRes are stored as plain JSON values, and only the string fields go
			// through desEncrypt.
			rosterInfo.put("e",port);
			rosterInfo.put("f",DesHexUtil.desEncrypt(conferenceDomain));
			rosterInfo.put("g",hasRes);
			jsonString = rosterInfo.toString();
		} catch (Exception e) {
		}
		return jsonString;
	}
	
	/**
	 * 从Json表示中解析IM用户信息
	 * 
	 * @param jsonString IM用户信息的Json表示
	 */
	public void parseJSONString(String jsonString) {
		try {
			JSONObject rosterInfo = new JSONObject(jsonString);
			// Each value starts from the current one, so a key missing from the JSON leaves that
			// field unchanged.
			String newUsername = this.username;
			String newPassword = this.password;
			String newResource = this.resource;
			String newDomain = SIXmppAccout.domain;
			int newPort = SIXmppAccout.port;
			String newConferenceDomain = SIXmppAccout.conferenceDomain;
			boolean newHasRes = this.hasRes;
			if(rosterInfo.has("a")) {
				newUsername = DesHexUtil.desDecrypt(rosterInfo.getString("a"));
			}
			if(rosterInfo.has("b")) {
				newPassword = DesHexUtil.desDecrypt(rosterInfo.getString("b"));
			}
			if(rosterInfo.has("c")) {
				newResource = DesHexUtil.desDecrypt(rosterInfo.getString("c"));
			}
			if(rosterInfo.has("d")) {
				newDomain = DesHexUtil.desDecrypt(rosterInfo.getString("d"));
			}
			if(rosterInfo.has("e")) {
				newPort = rosterInfo.getInt("e");
			}
			if(rosterInfo.has("f")) {
				newConferenceDomain = DesHexUtil.desDecrypt(rosterInfo.getString("f"));
			}
			if(rosterInfo.has("g")) {
				newHasRes = rosterInfo.getBoolean("g");
			}
			// Fields are assigned only after every key has been read, so a bad value, such as a
			// non-integer e, throws before anything changes.
			this.username = newUsername;
			this.password = newPassword;
			this.resource = newResource;
			SIXmppAccout.domain = newDomain;
			SIXmppAccout.port = newPort;
			SIXmppAccout.conferenceDomain = newConferenceDomain;
			this.hasRes = newHasRes;
		} catch (Exception e) {
		}
	}
}
