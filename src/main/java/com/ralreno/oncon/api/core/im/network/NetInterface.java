/*
 * Wraps the server's JSON-over-HTTP calls for group and discussion-group management, talk and
 * video-conference queries, friend message sending and message delivery state. Each public method
 * builds a JSONObject request carrying a version, an id (normally a six-digit random number), a
 * type naming the operation and usually action "request". It sends the request through callService
 * to one of the configured endpoints, then reads the reply's status and payload into return values
 * or into objects the caller supplies. callService posts through the shared HttpRouter, logs
 * request and reply in 1000-character chunks, and blanks any reply whose id or type differs from
 * the request's. Each method catches its own exceptions and turns them into FAILED, 1, an empty
 * string, null or an empty list, depending on the method.
 */
package com.ralreno.oncon.api.core.im.network;

import android.text.TextUtils;

import com.ralreno.oncon.api.SIXmppAccout;
import com.ralreno.oncon.api.SIXmppGroupInfo;
import com.ralreno.oncon.api.SIXmppGroupJoinInfo;
import com.ralreno.oncon.api.SIXmppThreadInfo;
import com.ralreno.oncon.api.SIXmppVideoConfInfo;
import com.ralreno.oncon.api.SIXmppVideoConfMemInfo;
import com.ralreno.oncon.api.core.im.data.Constants;
import com.ralreno.oncon.api.core.im.manager.ConnectionManager;
import com.ralreno.oncon.api.core.im.manager.MsgManager;
import com.ralreno.oncon.api.core.util.network.StringUtils;
import com.ralreno.oncon.api.util.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.HttpRouter;

/**
 * 群组、讨论组、对讲及消息状态等服务端接口
 *
 */
public class NetInterface {

	/**
	 * Charset used to turn the request string into bytes before it is posted.
	 */
	public static final String ENCODE = "UTF-8";
	/**
	 * Role strings as they appear in memberlist entries; the member queries below keep only
	 * "owner" and "member" entries and drop every other role.
	 */
	public static final String ROLE_OWNER = "owner"; // 群创建者
	public static final String ROLE_ADMIN = "admin"; // 群管理员
	public static final String ROLE_MEMBER = "member"; // 普通群成员
	public static final String ROLE_OUTCAST = "outcast"; // 已从群中移除的用户

	private final String address; // 创建/查询/修改/解散、群组
	private final String address2; // 对讲/好友消息/视频会议
	private final String address3;
	private final String address4; // 专公会身份判断、消息送达两阶段确认接口
	private final String address_onekey_quit;// 一键退群
	/**
	 * Sent as the request version by the methods that read this field; group_add, group_search,
	 * chatroom_members_query2 and m1_contact_p2p_send send "2.0", and m1_chatroom_role_set,
	 * get_msg_status and m1_video_conf_query send "1.0", whatever this field holds.
	 */
	public String version;

	/**
	 * One router, created in the constructor, shared by every callService call made through this
	 * instance.
	 */
	private HttpRouter httpPost;

	/**
	 * Endpoints are fixed when the object is built; version starts at "1.0" and can be changed
	 * afterwards through the public field.
	 */
	public NetInterface() {
		address = "https://im.chat.example:9091/plugins/controlchatroom/chatroomservlet";
		address2 = "https://im.chat.example:9091/plugins/contacts/apis";
		address3 = "https://im.chat.example:9091/plugins/contacts/apis";
		address4 = "https://im.chat.example:9110/apis";
		address_onekey_quit = "https://im.chat.example:9091/plugins/controlchatroom/chatroomservlet";

		version = "1.0";
		httpPost = new HttpRouter();
	}

	/**
	 * 回收相关资源，当前无需处理
	 */
	public void close() {

	}

	/**
	 * Posts without the text/plain content type; the group, member, talk, p2p and video-conference
	 * calls go through this form.
	 */
	private String callService(String url, String sendStr) {
		return callService(url, sendStr, false);
	}

	/**
	 * Returns the reply text, or null when the post throws or returns nothing, or an empty string
	 * when sendStr is not JSON or when the reply's id or type differs from the request's, ignoring
	 * case. A reply that is not JSON, or that lacks id or type, is returned unchanged, so the
	 * caller's own parse decides its fate.
	 */
	private String callService(String url, String sendStr, boolean bSPIsChar) {
		String resultStr = "";
		try {

			// Counts the 1000-character log chunks, rounding up. A 2500-character request gives 3
			// chunks, covering 0-1000, 1000-2000 and 2000-2500. An empty request logs nothing.
			int len = sendStr.length() % 1000 == 0 ? sendStr.length() / 1000 : sendStr.length() / 1000 + 1;
			for (int i = 0; i < len; i++) {
				Log.d(Constants.LOG_TAG, "req:" + len + ":" + i + ":"
						+ sendStr.substring(i * 1000, i * 1000 + 1000 > sendStr.length() ? sendStr.length() : (i * 1000 + 1000)));
			}
			String thisId = "";
			String returnId = "";
			// The request is parsed back only to read its id and type for the reply check. If
			// sendStr is not JSON, this throws before the post and the method returns an empty
			// string.
			JSONObject jsonobj = new JSONObject(sendStr);
			// A missing or null id leaves thisId empty, so the reply must then carry an empty id
			// to pass the check; type is handled the same way below.
			if (jsonobj.isNull("id")) {

			} else {
				thisId = jsonobj.getString("id");
			}
			String thisType = "";
			String returnType = "";
			if (jsonobj.isNull("type")) {

			} else {
				thisType = jsonobj.getString("type");
			}
			try {
				// The content type is text/plain with UTF-8 only when bSPIsChar is set, and 30000
				// is passed as the router's timeout argument. A failed post is logged and leaves
				// resultStr empty, which becomes null below.
				resultStr = httpPost.post(url, sendStr.getBytes(ENCODE), 30000, bSPIsChar ? "text/plain;charset=UTF-8" : "");
			} catch (Exception e) {
				Log.e(Constants.LOG_TAG, e.getMessage(), e);
			}

			// Null and empty replies both end up as null. Callers that parse the result directly
			// then throw and fall into their failure branch.
			if (TextUtils.isEmpty(resultStr)) {
				resultStr = null;
			} else {
				len = resultStr.length() % 1000 == 0 ? resultStr.length() / 1000 : resultStr.length()
						/ 1000 + 1;
				for (int i = 0; i < len; i++) {
					Log.d(Constants.LOG_TAG, "res:" + len + ":" + i + ":"
							+ resultStr.substring(
									i * 1000,
									i * 1000 + 1000 > resultStr.length() ? resultStr.length() : (i * 1000 + 1000)));
				}
				// If the reply is not JSON or lacks id or type, the exception skips the comparison
				// and the raw text is returned as received.
				jsonobj = new JSONObject(resultStr);
				returnId = jsonobj.getString("id");
				returnType = jsonobj.getString("type");

				// 响应的id和type须与请求一致
				if (!thisId.equalsIgnoreCase(returnId) || !thisType.equalsIgnoreCase(returnType)) {
					// Blanking the reply makes the caller's JSON parse fail, so a mismatched reply
					// is handled like a failed call.
					resultStr = "";
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return resultStr;

	}
	
	/**
	 * Outcome of the chatroom membership calls; WITHOUT_PERMISSION is returned only by
	 * chatroom_member_add, for server status "2".
	 */
	public static enum STATUS{
		SUCCESS, FAILED, WITHOUT_PERMISSION;
	}

	/**
	 * 
	 * 邀请入群, m1_chatroom_member_add
	 * 
	 * @param roomJID
	 * @param userJID
	 * @param memberJIDs
	 * @param roles
	 *            群角色
	 * @return SUCCESS,成功 WITHOUT_PERMISSION,无权限邀请 FAILED,失败
	 */
	public STATUS chatroom_member_add(String roomJID, String userJID, ArrayList<String> memberJIDs, ArrayList<String> roles) {
		try {
			JSONObject jsonobj = new JSONObject();
			jsonobj.put("version", version);
			jsonobj.put("id", getRandomNumber());
			jsonobj.put("type", "m1_chatroom_member_add");
			jsonobj.put("action", "request");
			// The caller passes the bare room id, and the conference domain is appended here to
			// form the room JID.
			jsonobj.put("roomJID", roomJID + "@" + SIXmppAccout.conferenceDomain);
			jsonobj.put("userJID", userJID);
			jsonobj.put("sysflag", true);// 增加系统标志位
			JSONArray membersArr = new JSONArray();
			// roles is read at the same index as memberJIDs, so it needs at least as many entries.
			// A shorter list throws, and the call returns FAILED without sending.
			for (int i = 0; i < memberJIDs.size(); i++) {
				JSONObject member = new JSONObject();
				member.put("memberJID", memberJIDs.get(i));
				member.put("role", roles.get(i));
				membersArr.put(member);
			}
			jsonobj.put("memberlist", membersArr);
			String sendStr = jsonobj.toString();
			String resultStr = callService(address, sendStr);
			jsonobj = new JSONObject(resultStr);
			String status = jsonobj.getString("status");
			// Status "0" maps to SUCCESS, "2" to WITHOUT_PERMISSION and any other value to FAILED.
			// A reply with no status throws and also gives FAILED.
			if("0".equals(status)) {
				return STATUS.SUCCESS;
			} else if("2".equals(status)) {
				return STATUS.WITHOUT_PERMISSION;
			}else {
				return STATUS.FAILED;
			}
		} catch (Exception e) {
			// Any exception, including a null or blanked reply from callService, is reported as
			// FAILED without being logged, unlike the other STATUS methods.
			return STATUS.FAILED;
		}
	}

	/**
	 * 退出群, m1_chatroom_leave
	 * 
	 * @param roomJID
	 * @param userJID
	 * @param memberJID
	 * @return SUCCESS,成功 FAILED,失败
	 */
	public STATUS chatroom_leave(String roomJID, String userJID, String memberJID) {
		try {
			JSONObject jsonobj = new JSONObject();
			jsonobj.put("version", version);
			jsonobj.put("id", getRandomNumber());
			jsonobj.put("type", "m1_chatroom_leave");
			jsonobj.put("action", "request");
			jsonobj.put("roomJID", roomJID + "@" + SIXmppAccout.conferenceDomain);
			jsonobj.put("userJID", userJID);
			jsonobj.put("memberJID", memberJID);
			jsonobj.put("sysflag", true);// 增加系统标志位
			String sendStr = jsonobj.toString();
			String resultStr = callService(address, sendStr);
			jsonobj = new JSONObject(resultStr);
			String status = jsonobj.getString("status");
			// Only status "0" counts as success; unlike member_add, no permission case is told
			// apart here.
			if("0".equals(status))
				return STATUS.SUCCESS;
			else 
				return STATUS.FAILED;
				
		} catch (Exception e) {
			Log.e(Constants.LOG_TAG, e.getMessage(), e);
			return STATUS.FAILED;
		}
	}

	/**
	 * 查询单个讨论组及成员, m1_chatroom_members_query
	 * 
	 * @param groupid
	 * @param group_info
	 *            查询结果写入此对象
	 * @return SUCCESS,成功 FAILED,失败
	 */
	public STATUS chatroom_members_query(String groupid, SIXmppGroupInfo group_info) {
		// Results are written into group_info, so a null target fails before any request is sent.
		if (group_info == null) {
			return STATUS.FAILED;
		}
		try {
			JSONObject jsonobj = new JSONObject();
			jsonobj.put("version", version);
			jsonobj.put("id", getRandomNumber());
			jsonobj.put("type", "m1_chatroom_members_query");
			jsonobj.put("action", "request");
			jsonobj.put("roomJID", groupid + "@" + SIXmppAccout.conferenceDomain);
			String sendStr = jsonobj.toString();
			String resultStr = callService(address, sendStr);
			jsonobj = new JSONObject(resultStr);
			String status = jsonobj.getString("status");
			if ("0".equals(status)) {
				// groupid is set before the list is read, but owners and members are replaced only
				// after the whole memberlist parses. A parse error midway leaves the old lists in
				// place, with groupid already updated.
				group_info.groupid = groupid;
				ArrayList<String> members = new ArrayList<String>();
				ArrayList<String> owners = new ArrayList<String>();
				JSONArray jsonobjList = jsonobj.getJSONArray("memberlist");
				for (int i = 0; i < jsonobjList.length(); i++) {
					JSONObject ojson = jsonobjList.getJSONObject(i);
					// Entries with any other role, such as admin, are skipped. Each JID is cut at
					// its first "@", so "12345@conf" is stored as "12345".
					String role = ojson.getString("role");
					if (role.equals("owner")) {
						owners.add(ojson.getString("userJID").split("@")[0]);
					} else if (role.equals("member")) {
						members.add(ojson.getString("userJID").split("@")[0]);
					}
				}
				group_info.owners = owners;
				group_info.members = members;
			} else {
				return STATUS.FAILED;
			}
		} catch (Exception e) {
			Log.e(Constants.LOG_TAG, e.getMessage(), e);
			return STATUS.FAILED;
		}
		return STATUS.SUCCESS;
	}

	/**
	 * 查询单个讨论组及成员, m1_chatroom_members_query 分页版
	 * 
	 * @param groupid
	 * @param group_info
	 *            查询结果写入此对象
	 * @return SUCCESS,成功 FAILED,失败
	 */
	public STATUS chatroom_members_query2(String groupid, SIXmppGroupInfo group_info, int start_page, int count) {
		if (group_info == null) {
			return STATUS.FAILED;
		}
		try {
			JSONObject jsonobj = new JSONObject();
			// Sends version "2.0" with start_page and count as strings. The reply is parsed the
			// same way as in chatroom_members_query, so owners and members are replaced by the
			// list in this reply.
			jsonobj.put("version", "2.0");
			jsonobj.put("id", getRandomNumber());
			jsonobj.put("type", "m1_chatroom_members_query");
			jsonobj.put("action", "request");
			jsonobj.put("roomJID", groupid + "@" + SIXmppAccout.conferenceDomain);
			jsonobj.put("start_page", start_page + "");
			jsonobj.put("count", count + "");
			String sendStr = jsonobj.toString();
			String resultStr = callService(address, sendStr);
			jsonobj = new JSONObject(resultStr);
			String status = jsonobj.getString("status");
			if ("0".equals(status)) {
				group_info.groupid = groupid;
				ArrayList<String> members = new ArrayList<String>();
				ArrayList<String> owners = new ArrayList<String>();
				JSONArray jsonobjList = jsonobj.getJSONArray("memberlist");
				for (int i = 0; i < jsonobjList.length(); i++) {
					JSONObject ojson = jsonobjList.getJSONObject(i);
					String role = ojson.getString("role");
					if (role.equals("owner")) {
						owners.add(ojson.getString("userJID").split("@")[0]);
					} else if (role.equals("member")) {
						members.add(ojson.getString("userJID").split("@")[0]);
					}
				}
				group_info.owners = owners;
				group_info.members = members;
			} else {
				return STATUS.FAILED;
			}
		} catch (Exception e) {
			Log.e(Constants.LOG_TAG, e.getMessage(), e);
			return STATUS.FAILED;
		}
		return STATUS.SUCCESS;
	}

	/**
	 * 所有群列表, m1_chatroom_query
	 * 
	 * @param userJID
	 * @param groups
	 * @return SUCCESS,成功 FAILED,失败
	 */
	public STATUS chatroom_query(String userJID, ArrayList<SIXmppGroupInfo> groups) {
		// Only a null userJID is rejected before sending; the room list is returned through
		// groups.
		if (userJID == null) {
			return STATUS.FAILED;
		}
		try {
			JSONObject jsonobj = new JSONObject();
			jsonobj.put("version", version);
			jsonobj.put("id", getRandomNumber());
			jsonobj.put("type", "m1_chatroom_query");
			jsonobj.put("action", "request");
			jsonobj.put("userJID", userJID);
			String sendStr = jsonobj.toString();
			String resultStr = callService(address, sendStr);
			jsonobj = new JSONObject(resultStr);
			String status = jsonobj.getString("status");

			if ("0".equals(status)) {

				// Callers must pass a non-null list to receive the rooms. It is cleared only after
				// a status "0" reply, then refilled in reply order.
				if (groups == null) {
					groups = new ArrayList<SIXmppGroupInfo>();
				} else {
					groups.clear();
				}
				JSONArray jsonobjList = jsonobj.getJSONArray("roomlist");
				for (int i = 0; i < jsonobjList.length(); i++) {
					JSONObject ojson = jsonobjList.getJSONObject(i);
					// 构造SIXmppGroupInfo对象，并设置值
					SIXmppGroupInfo sIXmppGroupInfo = new SIXmppGroupInfo();
					sIXmppGroupInfo.groupid = ojson.getString("roomJID").split("@")[0];
					// Optional keys default to empty strings. roomJID and subjectname are
					// required, and a missing one aborts with FAILED, leaving the rooms already
					// added in the list.
					sIXmppGroupInfo.thdappid = ojson.has("thdappid") ? ojson.getString("thdappid") : "";
					sIXmppGroupInfo.thdroomid = ojson.has("thdroomid") ? ojson.getString("thdroomid") : "";
					
					// dep_id, wspace_url, mspace_url
					sIXmppGroupInfo.dep_id = ojson.has("dep_id") ? ojson.getString("dep_id") : "";
					sIXmppGroupInfo.wspace_url = ojson.has("wspace_url") ? ojson.getString("wspace_url") : "";
					sIXmppGroupInfo.mspace_url = ojson.has("mspace_url") ? ojson.getString("mspace_url") : "";
					// The subject name is trimmed of surrounding whitespace before it is stored as
					// the group name.
					sIXmppGroupInfo.name = ojson.getString("subjectname").trim();
					groups.add(sIXmppGroupInfo);

				}
			} else {
				return STATUS.FAILED;
			}
		} catch (Exception e) {
			Log.e(Constants.LOG_TAG, e.getMessage(), e);
			return STATUS.FAILED;
		}
		return STATUS.SUCCESS;

	}

	/**
	 * 所有群及成员列表 ,m1_chatroom_all_members
	 * 
	 * @param userJID
	 * @param groups
	 * @return SUCCESS,成功 FAILED,失败
	 */
	public STATUS chatroom_all_members(String userJID, ArrayList<SIXmppGroupInfo> groups) {
		if (userJID == null) {
			return STATUS.FAILED;
		}
		try {
			JSONObject jsonobj = new JSONObject();
			jsonobj.put("version", version);
			jsonobj.put("id", getRandomNumber());
			jsonobj.put("type", "m1_chatroom_all_members");
			jsonobj.put("action", "request");
			jsonobj.put("userJID", userJID);
			String sendStr = jsonobj.toString();
			String resultStr = callService(address, sendStr);
			jsonobj = new JSONObject(resultStr);
			String status = jsonobj.getString("status");

			if ("0".equals(status)) {

				if (groups == null) {
					groups = new ArrayList<SIXmppGroupInfo>();
				} else {
					groups.clear();
				}
				JSONArray jsonobjList = jsonobj.getJSONArray("roomlist");
				for (int i = 0; i < jsonobjList.length(); i++) {
					JSONObject ojson = jsonobjList.getJSONObject(i);
					// 构造SIXmppGroupInfo对象，并设置值
					SIXmppGroupInfo sg = new SIXmppGroupInfo();
					// Each room carries its own memberlist, split into owners and members as in
					// chatroom_members_query; no name or other room fields are read in this call.
					sg.groupid = ojson.getString("roomJID").split("@")[0];

					ArrayList<String> members = new ArrayList<String>();
					ArrayList<String> owners = new ArrayList<String>();
					JSONArray memberList = ojson.getJSONArray("memberlist");
					for (int j = 0; j < memberList.length(); j++) {
						JSONObject memberJson = memberList.getJSONObject(j);
						String role = memberJson.getString("role");
						if (role.equals("owner")) {
							owners.add(memberJson.getString("userJID").split("@")[0]);
						} else if (role.equals("member")) {
							members.add(memberJson.getString("userJID").split("@")[0]);
						}
					}
					sg.owners = owners;
					sg.members = members;

					groups.add(sg);

				}
			} else {
				return STATUS.FAILED;
			}
		} catch (Exception e) {
			Log.e(Constants.LOG_TAG, e.getMessage(), e);
			return STATUS.FAILED;
		}
		return STATUS.SUCCESS;

	}

	/***
	 * 查询当前用户参与的对讲 m1_talk_query
	 * 
	 * @return SUCCESS,成功 FAILED,失败
	 */
	public STATUS talk_query(String username, ArrayList<SIXmppThreadInfo> infos) {
		// A null username fails early, because it is also stripped from each confno below.
		if (username == null) {
			return STATUS.FAILED;
		}
		try {
			JSONObject jsonobj = new JSONObject();
			jsonobj.put("version", version);
			jsonobj.put("id", getRandomNumber());
			jsonobj.put("type", "m1_talk_query");
			// Goes to address2 with the user's number under "mobile"; unlike the group calls, no
			// action field is sent.
			jsonobj.put("mobile", username);
			String sendStr = jsonobj.toString();
			String resultStr = callService(address2, sendStr);
			jsonobj = new JSONObject(resultStr);
			String status = jsonobj.getString("status");

			if ("0".equals(status)) {

				if (infos == null) {
					infos = new ArrayList<SIXmppThreadInfo>();
				} else {
					infos.clear();
				}
				JSONArray jsonobjList = jsonobj.getJSONArray("conflist");
				for (int i = 0; i < jsonobjList.length(); i++) {
					JSONObject ojson = jsonobjList.getJSONObject(i);
					// 构造SIXmppThreadInfo对象，并设置值
					SIXmppThreadInfo info = new SIXmppThreadInfo();

					String confno = ojson.getString("confno");
					// A confno holding "&" or "&amp;" is treated as a one-to-one talk. The own
					// username and the separators are stripped to leave the peer: with username
					// "a", "a&b" becomes "b". "&amp;" is removed before "&" so the escaped form
					// goes away whole.
					if (confno.indexOf("&amp;") >= 0 || confno.indexOf("&") >= 0) {
						info.username = confno.replace(username, "").replace("&amp;", "").replace("&", "");
						info.type = SIXmppThreadInfo.Type.P2P;
					} else {
						info.username = confno;
						info.type = SIXmppThreadInfo.Type.GROUP;
					}
					ArrayList<String> usernames = new ArrayList<String>();
					JSONArray memberList = ojson.getJSONArray("memlist");
					for (int j = 0; j < memberList.length(); j++) {
						usernames.add(memberList.getString(j));
					}
					// intercomCount is taken from the size of memlist rather than read from the
					// reply.
					info.intercomCount = usernames.size();
					info.intercomMembers = usernames;

					infos.add(info);

				}
			} else {
				return STATUS.FAILED;
			}
		} catch (Exception e) {
			Log.e(Constants.LOG_TAG, e.getMessage(), e);
			return STATUS.FAILED;
		}
		return STATUS.SUCCESS;
	}

	/**
	 * 创建群组, m1_group_add
	 * 
	 * @param groupInfo
	 *            群组信息
	 * @return groupid 线上ID
	 */
	public String group_add(SIXmppGroupInfo groupInfo, String appid, String sys_target) {
		// Returns the server's groupId, or an empty string when the reply lacks it or any step
		// fails, including a null groupInfo.
		String status = "";
		try {
			JSONObject jsonobj = new JSONObject();
			jsonobj.put("version", "2.0");
			jsonobj.put("id", getRandomNumber());
			jsonobj.put("type", "m1_group_add");
			jsonobj.put("action", "request");
			jsonobj.put("subject", groupInfo.name);// 讨论名称
			// size is sent as a string, so 20 goes out as "20".
			jsonobj.put("size", groupInfo.size + "");// 规模
			jsonobj.put("category", groupInfo.category);// 分类
			jsonobj.put("place", groupInfo.place);// 地点
			jsonobj.put("geo", groupInfo.geo); // geo
			jsonobj.put("introduct", groupInfo.introduct);// 群描述
			jsonobj.put("creator", groupInfo.creator); // 创建者
			// appid is sent exactly as given, alongside the group fields taken from groupInfo.
			jsonobj.put("appid", appid);
			jsonobj.put("sys_target", groupInfo.sys_target); // 系统消息目标
			jsonobj.put("sys_flag", true);
			String sendStr = jsonobj.toString();
			String resultStr = callService(address, sendStr);
			jsonobj = new JSONObject(resultStr);
			if (jsonobj.has("groupId")) {
				status = jsonobj.getString("groupId");
			}

		} catch (Exception e) {
			Log.e(Constants.LOG_TAG, e.getMessage(), e);
		}
		return status;
	}

	/**
	 * 修改群组 , m1_group_edit
	 * 
	 * @param groupInfo
	 *            群组信息,含groupid
	 * @return 服务端返回的status, 出错时为1
	 */
	public int group_edit(SIXmppGroupInfo groupInfo) {
		// Starts at 1, so a failed post, a blanked reply or a reply without status all read as
		// status 1. Otherwise the server's integer status is returned.
		int status = 1;
		try {
			JSONObject jsonobj = new JSONObject();
			jsonobj.put("version", version);
			jsonobj.put("id", getRandomNumber());
			jsonobj.put("type", "m1_group_edit");
			jsonobj.put("action", "request");
			jsonobj.put("groupId", groupInfo.groupid);
			jsonobj.put("subject", groupInfo.name);// 讨论名称
			jsonobj.put("size", groupInfo.size + "");// 规模
			jsonobj.put("category", groupInfo.category);// 分类
			jsonobj.put("place", groupInfo.place);// 地点
			jsonobj.put("geo", groupInfo.geo); // geo
			jsonobj.put("introduct", groupInfo.introduct);// 群描述
			jsonobj.put("editor", groupInfo.editor); // 修改人
			String sendStr = jsonobj.toString();
			String resultStr = callService(address, sendStr);
			jsonobj = new JSONObject(resultStr);
			if (jsonobj.has("status")) {
				status = jsonobj.getInt("status");
			}

		} catch (Exception e) {
			Log.e(Constants.LOG_TAG, e.getMessage(), e);
		}
		return status;
	}

	/**
	 * 查询群组 , m1_group_search
	 * 
	 * @param search
	 *            搜索内容
	 * @param start
	 *            起始位标
	 * @param num
	 *            每次条数
	 * @param mobile
	 *            手机号码
	 * @return 群组列表, 搜索失败时为null
	 */
	public List<SIXmppGroupInfo> group_search(String search, int start, int num, String mobile) {
		// Returns null when the call fails before the list is created or the status is missing or
		// nonzero. After that point, a parse error returns the groups collected so far.
		JSONObject resbody = null;
		ArrayList<SIXmppGroupInfo> groupInfos = null;
		try {
			JSONObject jsonobj = new JSONObject();
			jsonobj.put("version", "2.0");
			jsonobj.put("id", getRandomNumber());
			jsonobj.put("type", "m1_group_search");
			jsonobj.put("action", "request");
			jsonobj.put("search", search);// 搜索内容
			jsonobj.put("start", start + "");// 起始位标
			jsonobj.put("num", num + "");// 每次条数
			jsonobj.put("mobile", mobile);
			String sendStr = jsonobj.toString();
			String resultStr = callService(address, sendStr);
			resbody = new JSONObject(resultStr);
			if (resbody.has("status") && resbody.getInt("status") == 0) {
				groupInfos = new ArrayList<SIXmppGroupInfo>();
			} else {
				return null;
			}
			// A reply with status 0 but no "list" key gives an empty, non-null list.
			if (resbody.has("list")) {
				JSONArray jsonobjList = resbody.getJSONArray("list");
				for (int i = 0; i < jsonobjList.length(); i++) {
					JSONObject ojson = (JSONObject) jsonobjList.get(i);
					SIXmppGroupInfo groupinfo = new SIXmppGroupInfo();
					groupinfo.groupid = ojson.has("groupId") ? ojson.getString("groupId") : "";
					String owner = ojson.has("owner") ? ojson.getString("owner") : "";
					// owners always gets exactly one entry, which is an empty string when the item
					// has no owner.
					ArrayList<String> owners = new ArrayList<String>();
					owners.add(owner);
					groupinfo.owners = owners;
					// A count that is not a number leaves the object's default count; the inner
					// catch keeps the item in the result.
					try {
						groupinfo.count = ojson.has("count") ? Integer.parseInt(ojson.getString("count")) : 0;
					} catch (Exception e) {
					}
					groupinfo.groupImage = ojson.has("groupImage") ? ojson.getString("groupImage") : "";
					groupinfo.name = ojson.has("subject") ? ojson.getString("subject") : "";
					// size is read as an int. A value that cannot be read as one throws and ends
					// the loop through the outer catch.
					groupinfo.size = ojson.has("size") ? ojson.getInt("size") : 0;
					groupinfo.category = ojson.has("category") ? ojson.getString("category") : "";
					groupinfo.place = ojson.has("place") ? ojson.getString("place") : "";
					groupinfo.introduct = ojson.has("introduct") ? ojson.getString("introduct") : "";
					groupInfos.add(groupinfo);
				}

			}
		} catch (Exception e) {
			Log.e(Constants.LOG_TAG, e.getMessage(), e);
		}
		return groupInfos;
	}

	/**
	 * 申请加入讨论组, m1_group_join
	 * 
	 * @param joinInfo
	 * @return 服务端返回的status, 出错时为1
	 */
	public int group_join(SIXmppGroupJoinInfo joinInfo) {
		// Same status convention as group_edit: 1 unless the reply carries a status.
		int status = 1;
		try {
			JSONObject jsonobj = new JSONObject();
			jsonobj.put("version", version);
			jsonobj.put("id", getRandomNumber());
			jsonobj.put("type", "m1_group_join");
			jsonobj.put("action", "request");
			jsonobj.put("groupId", joinInfo.groupId);
			jsonobj.put("joiner", joinInfo.joiner);
			jsonobj.put("joinReason", joinInfo.joinReason);
			String sendStr = jsonobj.toString();
			String resultStr = callService(address, sendStr);
			jsonobj = new JSONObject(resultStr);
			if (jsonobj.has("status")) {
				status = jsonobj.getInt("status");
			}

		} catch (Exception e) {
			Log.e(Constants.LOG_TAG, e.getMessage(), e);
		}
		return status;
	}

	/**
	 * 按同意或拒绝处理申请, m1_group_audit
	 * 
	 * @param joinInfo
	 * @return 服务端返回的status, 出错时为1
	 */
	public int group_audit(SIXmppGroupJoinInfo joinInfo) {
		// Returns the server's status, or 1 when the call fails or no status comes back.
		int status = 1;
		try {
			JSONObject jsonobj = new JSONObject();
			jsonobj.put("version", version);
			jsonobj.put("id", getRandomNumber());
			jsonobj.put("type", "m1_group_audit");
			jsonobj.put("action", "request");
			jsonobj.put("groupId", joinInfo.groupId);
			jsonobj.put("joiner", joinInfo.joiner);
			jsonobj.put("auditor", joinInfo.auditor);
			jsonobj.put("operateType", joinInfo.operateType);
			// rejectReason goes through StringUtils.repNull before it is put in the request.
			jsonobj.put("rejectReason", StringUtils.repNull(joinInfo.rejectReason));
			// blacklist is sent in its string form, for example "true".
			jsonobj.put("blacklist", joinInfo.blacklist + "");// 是否拉黑
			String sendStr = jsonobj.toString();
			String resultStr = callService(address, sendStr);
			jsonobj = new JSONObject(resultStr);
			if (jsonobj.has("status")) {
				status = jsonobj.getInt("status");
			}

		} catch (Exception e) {
			Log.e(Constants.LOG_TAG, e.getMessage(), e);
		}
		return status;
	}

	/**
	 * 我的好友P2P发送（客户方-》中间件-》server）
	 * 
	 * @param id
	 *            消息ID
	 * @param from
	 *            发送者号码
	 * @param to
	 *            接收者号码
	 * @param content
	 *            消息内容
	 * @return 服务端返回的status, 出错时为1
	 */
	public int m1_contact_p2p_send(String id, String from, String to, String content) {
		// The caller's message id becomes the request id, so callService accepts the reply only if
		// it echoes that id. device_code is always "1". Returns 1 on failure.
		int status = 1;
		try {
			JSONObject jsonobj = new JSONObject();
			jsonobj.put("version", "2.0");
			jsonobj.put("id", id);
			jsonobj.put("type", "m1_contact_p2p_send");
			jsonobj.put("action", "request");
			jsonobj.put("from_user", from);
			jsonobj.put("to_user", to);
			jsonobj.put("body", content);
			jsonobj.put("device_code", "1");
			String sendStr = jsonobj.toString();
			String resultStr = callService(address2, sendStr);
			jsonobj = new JSONObject(resultStr);
			if (jsonobj.has("status")) {
				status = jsonobj.getInt("status");
			}
		} catch (Exception e) {
			Log.e(Constants.LOG_TAG, e.getMessage(), e);
		}
		return status;
	}

	/**
	 * 设置讨论组角色
	 * 
	 * @param roomJID
	 * @param owner
	 * @param user
	 * @param role
	 * @return 服务端返回的status, 出错时为1
	 */
	public int m1_chatroom_role_set(String roomJID, String owner, String user, String role) {
		int status = 1;
		try {
			JSONObject jsonobj = new JSONObject();
			jsonobj.put("version", "1.0");
			jsonobj.put("id", getRandomNumber());
			jsonobj.put("type", "m1_chatroom_role_set");
			jsonobj.put("action", "request");
			// roomJID is sent exactly as given, with no conference domain appended, unlike the
			// chatroom calls that take a bare id. Returns the server status, or 1 on failure.
			jsonobj.put("roomJID", roomJID);
			jsonobj.put("owner", owner);
			jsonobj.put("user", user);
			jsonobj.put("role", role);
			jsonobj.put("sysflag", true);
			String sendStr = jsonobj.toString();
			String resultStr = callService(address, sendStr);
			jsonobj = new JSONObject(resultStr);
			if (jsonobj.has("status")) {
				status = jsonobj.getInt("status");
			}
		} catch (Exception e) {
			Log.e(Constants.LOG_TAG, e.getMessage(), e);
		}
		return status;

	}

	/**
	 * 获取用户消息送达状态列表, get_msg_status
	 * 
	 * @return 已送达的消息ID
	 */
	public ArrayList<String> get_msg_status() {
		// Returns the delivered message ids from the reply's data array, or an empty list on any
		// failure.
		ArrayList<String> msgids = new ArrayList<String>();
		try {
			JSONObject jsonobj = new JSONObject();
			jsonobj.put("version", "1.0");
			jsonobj.put("id", getRandomNumber());
			jsonobj.put("type", "get_msg_status");
			jsonobj.put("action", "request");
			jsonobj.put("username", ConnectionManager.getInstance().getUsername());
			// The stored lastQueryTime is sent with the request. A non-null queryTime in the reply
			// replaces it for the next call.
			jsonobj.put("lastQueryTime", MsgManager.getInstance().getMsgStatusLastQryTime());
			String sendStr = jsonobj.toString();
			// Path-style endpoint on address4, posted as text/plain.
			String resultStr = callService(address4 + "/get_msg_status/v1.0", sendStr, true);
			// Null replies and blanked mismatched replies are both skipped, so the stored query
			// time stays as it was.
			if (!TextUtils.isEmpty(resultStr)) {
				jsonobj = new JSONObject(resultStr);
				if (jsonobj.has("data") && !jsonobj.isNull("data") && jsonobj.getJSONArray("data").length() > 0) {
					JSONArray jsonarray = jsonobj.getJSONArray("data");
					int count = jsonarray.length();
					for (int i = 0; i < count; i++) {
						String peid = jsonarray.getString(i);
						msgids.add(peid);
					}
				}

				if (jsonobj.has("queryTime") && !jsonobj.isNull("queryTime")) {
					MsgManager.getInstance().setMsgStatusLastQryTime(jsonobj.getString("queryTime"));
				}

			}
		} catch (Exception e) {
			Log.e(Constants.LOG_TAG, e.getMessage(), e);
		}
		return msgids;
	}

	/**
	 * 查询进行中的视频会议m1_video_conf_query
	 * 
	 * @return 进行中的视频
	 */
	public ArrayList<SIXmppVideoConfInfo> m1_video_conf_query() {
		// Returns an empty list on any failure, or the conferences parsed before an error.
		ArrayList<SIXmppVideoConfInfo> videoconfinfos = new ArrayList<SIXmppVideoConfInfo>();
		try {
			JSONObject jsonobj = new JSONObject();
			jsonobj.put("version", "1.0");
			jsonobj.put("id", getRandomNumber());
			jsonobj.put("type", "m1_video_conf_query");
			jsonobj.put("action", "request");
			jsonobj.put("mobile", ConnectionManager.getInstance().getUsername());
			String sendStr = jsonobj.toString();
			String resultStr = callService(address2, sendStr);
			if (!TextUtils.isEmpty(resultStr)) {
				jsonobj = new JSONObject(resultStr);
				if (jsonobj.has("conflist") && !jsonobj.isNull("conflist") && jsonobj.getJSONArray("conflist").length() > 0) {
					JSONArray jsonarray = jsonobj.getJSONArray("conflist");
					int count = jsonarray.length();
					for (int i = 0; i < count; i++) {
						JSONObject videoconf = jsonarray.getJSONObject(i);
						SIXmppVideoConfInfo videoconfinfo = new SIXmppVideoConfInfo();
						// confno, mode, count and memlist are required. A missing key throws and
						// ends the parse, but conferences already added are kept.
						videoconfinfo.confno = videoconf.getString("confno");
						videoconfinfo.mode = videoconf.getInt("mode");
						videoconfinfo.count = videoconf.getInt("count");
						JSONArray memlist = videoconf.getJSONArray("memlist");
						if (memlist != null && memlist.length() > 0) {
							for (int m = 0; m < memlist.length(); m++) {
								JSONObject memlistobj = memlist.getJSONObject(m);
								SIXmppVideoConfMemInfo meminfo = new SIXmppVideoConfMemInfo();
								// Each member needs mobile, memberid, speak and floor. memberid is
								// stored as the member's id.
								meminfo.mobile = memlistobj.getString("mobile");
								meminfo.id = memlistobj.getString("memberid");
								meminfo.speak = memlistobj.getInt("speak");
								meminfo.floor = memlistobj.getInt("floor");
								videoconfinfo.members.add(meminfo);
							}
						}
						videoconfinfos.add(videoconfinfo);
					}
				}
			}
		} catch (Exception e) {
			Log.e(Constants.LOG_TAG, e.getMessage(), e);
		}
		return videoconfinfos;
	}

	/**
	 * 专公会身份判断接口check_chatroom_role
	 * 
	 * @param roomId
	 * @param username
	 * @return 服务端返回的role, 失败时为空串
	 */
	public String check_chatroom_role(String roomId, String username) {
		// Returns the server's role on status "0", and an empty string otherwise. Exceptions are
		// swallowed without logging.
		String result = "";
		try {
			JSONObject jsonobj = new JSONObject();
			jsonobj.put("version", version);
			jsonobj.put("id", getRandomNumber());
			jsonobj.put("type", "check_chatroom_role");
			jsonobj.put("action", "request");
			jsonobj.put("username", username);
			jsonobj.put("roomId", roomId);
			String sendStr = jsonobj.toString();
			// Posted as text/plain to the check_chatroom_role path on address4.
			String resultStr = callService(address4 + "/check_chatroom_role/v1.0", sendStr, true);
			jsonobj = new JSONObject(resultStr);
			if ("0".equals(jsonobj.getString("status"))) {
				result = jsonobj.getString("role");
			}

		} catch (Exception e) {

		}
		return result;
	}

	/**
	 * 消息送达两阶段人个查询接口query_groupmsg_state
	 * 
	 * @param roomId
	 * @param msgId
	 * @return 含readlist(已读用户)和noreadlist(未读用户)的JSON串, 失败时为空串
	 */
	public String query_groupmsg_state(String roomId, String msgId) {
		String result = "";
		try {
			JSONObject jsonobj = new JSONObject();
			jsonobj.put("version", version);
			jsonobj.put("id", getRandomNumber());
			jsonobj.put("type", "query_groupmsg_state");
			jsonobj.put("action", "request");
			jsonobj.put("msgId", msgId);
			jsonobj.put("roomId", roomId);
			String sendStr = jsonobj.toString();
			String resultStr = callService(address4 + "/query_groupmsg_state/v1.0", sendStr, true);
			jsonobj = new JSONObject(resultStr);
			if ("0".equals(jsonobj.getString("status"))) {
				// Only the two arrays are copied into a new JSON string, for example
				// {"readlist":["a"],"noreadlist":[]}. Other reply fields are dropped, and a
				// missing array leaves the result empty.
				result = "{\"readlist\":" + jsonobj.getJSONArray("readlist").toString() + ",\"noreadlist\":"
						+ jsonobj.getJSONArray("noreadlist").toString() + "}";
			}

		} catch (Exception e) {

		}
		return result;
	}

	/**
	 * 解散讨论组,m1_chatroom_dissolution
	 * 
	 * @param roomname
	 * @param owner
	 * @return 服务端返回的status
	 */
	public String m1_chatroom_dissolution(String roomname, String owner) {
		// Returns the server's status string, or an empty string on any failure. sysflag is fixed
		// to true and sysnotice to "0".
		JSONObject jsonobj = new JSONObject();
		String status = "";
		try {
			jsonobj.put("version", version);
			jsonobj.put("id", getRandomNumber());
			jsonobj.put("type", "m1_chatroom_dissolution");
			jsonobj.put("action", "request");
			jsonobj.put("roomname", roomname);
			jsonobj.put("owner", owner);
			jsonobj.put("sysflag", true);// 增加系统标志位
			jsonobj.put("sysnotice", "0");
			// Unlike the other calls on address, the dissolution requests are posted as
			// text/plain.
			String resultStr = callService(address, jsonobj.toString(), true);
			JSONObject obj = new JSONObject(resultStr);
			status = obj.getString("status");

		} catch (Exception e) {
		}
		return status;
	}

	/**
	 * Builds the same request as the two-argument form, but the caller chooses sysflag and
	 * sysnotice; it returns the status string, or an empty string on failure.
	 */
	public String m1_chatroom_dissolution(String roomname, String owner, boolean sysflag, String sysnotice) {
		JSONObject jsonobj = new JSONObject();
		String status = "";
		try {
			jsonobj.put("version", version);
			jsonobj.put("id", getRandomNumber());
			jsonobj.put("type", "m1_chatroom_dissolution");
			jsonobj.put("action", "request");
			jsonobj.put("roomname", roomname);
			jsonobj.put("owner", owner);
			jsonobj.put("sysflag", sysflag);// 系统标志位
			jsonobj.put("sysnotice", sysnotice);
			String resultStr = callService(address, jsonobj.toString(), true);
			JSONObject obj = new JSONObject(resultStr);
			status = obj.getString("status");

		} catch (Exception e) {
		}
		return status;
	}
	
	/**
	 * 六位随机数
	 * 
	 * @return 随机数字符串
	 */
	public String getRandomNumber() {
		// nextInt(899999) yields 0 to 899998, so the result runs from 100000 to 999998 and always
		// has six digits. A new Random is created on each call.
		Random random = new Random();
		return random.nextInt(899999) + 100000 + "";
	}

}
