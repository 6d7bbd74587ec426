/*
 * Manages the user's group chats (multi-user rooms): creating and configuring rooms, joining,
 * membership and role changes, dissolution, and keeping the local group database in step with the
 * server's group list. Membership, role, search and audit calls go through NetInterface. Room
 * operations use MultiUserChat objects held in SIChatManager's room cache. Results are written to
 * IMDataDB. After each local change, a static notify method passes the event to every
 * SIXmppGroupManagerListener held by ListenerManager. The shared instance comes from getInstance,
 * and initGroupInfosFromServer keeps a retry counter across its recursive calls.
 */
package com.ralreno.oncon.api.core.im.manager;

import android.text.TextUtils;

import com.ralreno.oncon.api.SIXmppGroupInfo;
import com.ralreno.oncon.api.SIXmppGroupJoinInfo;
import com.ralreno.oncon.api.SIXmppGroupManagerListener;
import com.ralreno.oncon.api.SIXmppMessage;
import com.ralreno.oncon.api.core.im.data.Constants;
import com.ralreno.oncon.api.core.im.data.IMDataDB;
import com.ralreno.oncon.api.core.im.network.NetInterface;
import com.ralreno.oncon.api.core.im.network.NetworkStatusCheck;
import com.ralreno.oncon.api.util.Log;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smackx.Form;
import org.jivesoftware.smackx.FormField;
import org.jivesoftware.smackx.muc.MultiUserChat;
import org.jivesoftware.smackx.muc.SubjectUpdatedListener;

public class GroupManager extends BaseManager {
	/**
	 * Created lazily; getInstance is synchronized on the class, so concurrent first calls still
	 * create one instance.
	 */
	private static GroupManager instance = null;

	public static synchronized GroupManager getInstance() {
		if (instance == null) {
			instance = new GroupManager();
		}
		return instance;
	}

	/**
	 * Runs the sync on a new thread with retry disabled, so the caller does not wait on the
	 * network. The catch only covers starting the thread, because initGroupInfosFromServer handles
	 * its own exceptions.
	 */
	public synchronized void synGroups() {
		try {
			new Thread(new Runnable() {
				public void run() {
					initGroupInfosFromServer(false);
				}
			}).start();
		} catch (Exception e) {
			Log.e(Constants.LOG_TAG, e.getMessage(), e);
		}
	}

	/**
	 * 用户创建一个存在可用的多用户会议室，就是用户创建群组
	 */
	public MultiUserChat createGroupChat(SIXmppGroupInfo info) {
		MultiUserChat m = null;
		// Offline returns null before any room lookup.
		if (!NetworkStatusCheck.isNetworkConnected(mContext))
			return m;
		// If SIChatManager already yields a room for this id, that room is returned unchanged.
		// Only a null result leads to building and configuring a new room below.
		m = SIChatManager.getInstance().createGroupChat(info.groupid);
		if (m == null) {
			// A null id or name aborts creation, even though the name is replaced with a fixed
			// value just below.
			if (info.groupid == null || info.name == null) {
				m = null;
			} else {
				try {
					m = SIChatManager.getInstance().getGroupChatWithAdd(
							info.groupid);

					info.name = "圈子";
					// In Smack, create joins as owner under the given nickname. The room stays
					// locked until the configuration form is submitted.
					m.create(info.name);
					// Create a response form
					Form form = m.getConfigurationForm();
					// The answer form starts empty, so every non-hidden field with a variable
					// first gets its default. The specific answers set afterwards then override
					// those defaults.
					Form submitForm = form.createAnswerForm();
					// Add default answers to the form to submit
					Iterator<FormField> it = form.getFields();
					while (it.hasNext()) {
						FormField f = it.next();
						if (!FormField.TYPE_HIDDEN.equals(f.getType())
								&& f.getVariable() != null) {

							submitForm.setDefaultAnswer(f.getVariable());
						}
					}
					submitForm.setAnswer("muc#roomconfig_roomname", info.name);
					// A persistent room survives after all occupants leave.
					submitForm.setAnswer("muc#roomconfig_persistentroom", true);
					submitForm.setAnswer("muc#roomconfig_allowinvites", true);
					submitForm
							.setAnswer("muc#roomconfig_enablelogging", false);
					submitForm.setAnswer(
							"x-muc#roomconfig_registration", true);

					// Send the completed form (with default values) to the
					// server to configure the room
					m.sendConfigurationForm(submitForm);
					// Join and subject errors are only logged. A room that was created and
					// configured is therefore still stored and cached even if these steps fail.
					try {
						m.join(ConnectionManager.getInstance().getIMNameInGroup());
					} catch (Exception e) {
						Log.e(Constants.LOG_TAG, e.getMessage(), e);
					}
					try {
						m.changeSubject(info.name);
					} catch (Exception e) {
						Log.e(Constants.LOG_TAG, e.getMessage(), e);
					}
					// Storing and caching happen only after configuration succeeded. An
					// XMPPException earlier makes the method return null and leaves no local
					// record.
					IMDataDB.getInstance().group_insertGroup(info);
					SIChatManager.getInstance().putGroupChat(info.groupid, m);
				} catch (XMPPException e) {
					Log.e(Constants.LOG_TAG, e.getMessage(), e);
					m = null;
				}
			}
		}
		return m;
	}

	public boolean changeGroupSubject(SIXmppGroupInfo info) {
		boolean ret = false;
		// Both device connectivity and a live XMPP connection are required; otherwise the method
		// returns false.
		if (!NetworkStatusCheck.isNetworkConnected(mContext)
				|| !ConnectionManager.getInstance().isConnected()) {
			return ret;
		}
		if (TextUtils.isEmpty(info.groupid) || TextUtils.isEmpty(info.name))
			return ret;

		// Only rooms already in SIChatManager's cache can be renamed; an uncached id returns
		// false.
		MultiUserChat m = SIChatManager.getInstance().getGroupChat(info.groupid);
		if (m != null) {
			try {
				m.changeSubject(info.name);
				// The local nickname and listeners are updated only after the server accepts the
				// new subject.
				IMDataDB.getInstance().group_setNickname(info.groupid, info.name);
				notifyUpdGroupName(info.groupid, info.name);
				ret = true;
			} catch (XMPPException e) {
				Log.e(Constants.LOG_TAG, e.getMessage(), e);
			}
		}
		return ret;
	}

	/**
	 * 邀请成员
	 */
	public boolean inviteGroupMember(String groupid, String userName) {
		// A single user is wrapped in one-element lists so the same server call as the bulk invite
		// can be used. The current user is sent as the inviter. Returns true only on SUCCESS.
		ArrayList<String> imItems = new ArrayList<String>();
		imItems.add(userName);
		ArrayList<String> roleTypes = new ArrayList<String>();
		roleTypes.add("member");
		return mNetInterface.chatroom_member_add(groupid, ConnectionManager.getInstance().getUsername(), imItems,
				roleTypes) == NetInterface.STATUS.SUCCESS;
	}
	
	/**
	 * 邀请多人成员
	 */
	public boolean inviteGroupMembers(String groupid, ArrayList<String> userNames) {
		boolean res = false;
		ArrayList<String> roleTypes = new ArrayList<String>();
		// Role types form a parallel list, one "member" per user at the same index. For example,
		// two users give ["member","member"]. An empty list sends two empty lists.
		for (int i = 0; i < userNames.size(); i++)
			roleTypes.add("member");
		res = mNetInterface.chatroom_member_add(groupid, 
				ConnectionManager.getInstance().getUsername(), userNames,
				roleTypes) == NetInterface.STATUS.SUCCESS;
		return res;
	}
	
	/**
	 * 踢出某人
	 * @param username
	 */
	public boolean kickMember(String groupid, String username) {
		// Uses the leave call with the current user as operator and the target as the one leaving.
		// Nothing local is changed or notified here.
		return mNetInterface.chatroom_leave(groupid, ConnectionManager.getInstance().getUsername(), username)
				== NetInterface.STATUS.SUCCESS;
	}
	
	/**
	 * 退出
	 * @param groupid
	 */
	public boolean leaveGroup(String groupid, String groupname) {
		boolean res = false;
		// The current user is both operator and target. On SUCCESS listeners are told, but the
		// local group record is not deleted by this method.
		if(mNetInterface.chatroom_leave(groupid,
				ConnectionManager.getInstance().getUsername(),
				ConnectionManager.getInstance().getUsername()) == NetInterface.STATUS.SUCCESS) {
			res = true;
			notifyLeaveGroup(groupid, groupname);
		}
		return res;
	}

	/**
	 * 解散圈子
	 * @param groupid
	 */
	public boolean onekey_destroyGroup(String groupid, String groupname) {
		boolean ret = false;
		try {
			String result = mNetInterface.m1_chatroom_dissolution(groupid, groupname);
			// The dissolution call reports success as the string "0". Any other value or an
			// exception returns false and keeps the local record.
			if ("0".equals(result)){
				IMDataDB.getInstance().group_deleteGroup(groupid);
				notifyLeaveGroup(groupid, groupname);
				ret = true;
			}
		} catch (Exception e) {
			Log.e(Constants.LOG_TAG, e.getMessage(), e);
		}
		return ret;
	}

	/**
	 * 新增一个多用户会议室group，创建者为owner
	 * @param info
	 * @return 返回群组的编号
	 */
	public String group_add(SIXmppGroupInfo info) {
		// Returns the server-assigned group id, or "" if the call throws before assignment. An
		// empty or null result means nothing is stored locally.
		String result = "";
		try {
			result = mNetInterface.group_add(info, mContext.getPackageName(),
					ConnectionManager.getInstance().getUsername());
			if (!TextUtils.isEmpty(result)) {
				// The server id replaces info.groupid, and the creator becomes the sole owner,
				// replacing any owners list the caller set, before the record is stored.
				info.groupid = result;
				ArrayList<String> owners = new ArrayList<String>();
				owners.add(info.creator);
				info.owners = owners;
				IMDataDB.getInstance().group_insertGroup(info);
				// initMUC caches the room and announces it, then groupRejoin joins it under the
				// user's group nickname. A null room is absorbed by groupRejoin's own catches.
				initMUC(info);
				groupRejoin(SIChatManager.getInstance().getGroupChat(result));
			}
		} catch (Exception e) {
			Log.e(Constants.LOG_TAG, e.getMessage(), e);
		}

		return result;
	}

	/**
	 * 重新使用“我”的昵称加入到MUC成为成员
	 * 
	 * @param m
	 */
	public boolean groupRejoin(MultiUserChat m) {
		boolean ret = false;
		// Offline returns false without touching the room.
		if (NetworkStatusCheck.isNetworkConnected(mContext)) {
			try {
				// Leaving first makes the following join a fresh entry under the current nickname.
				m.leave();
			} catch (Exception e) {
				// 有可能因为没有join就error
				Log.e(Constants.LOG_TAG, e.getMessage(), e);
			}
			try {
				m.join(ConnectionManager.getInstance().getIMNameInGroup());
				// True only when the join call returned without an exception.
				ret = true;
			} catch (Exception e) {
				Log.e(Constants.LOG_TAG, e.getMessage(), e);
			}
		}
		return ret;
	}

	public static void initMUC(MultiUserChat m, final String groupid) {
		// Keeps the stored group name in step with room subject changes made by anyone.
		m.addSubjectUpdatedListener(new SubjectUpdatedListener() {

			public void subjectUpdated(String s, String gid) {
				boolean need = false;
				try {
					// The group id is the part of the room address before "@", e.g. "g1@rooms"
					// gives "g1".
					String groupidtmp = gid.split("@")[0];
					SIXmppGroupInfo info = IMDataDB.getInstance()
							.getGroupById(groupidtmp);
					// Only groups already stored locally whose name differs are renamed and
					// announced. Unknown groups and unchanged subjects trigger nothing.
					if (info != null && !s.equals(info.name)) {
						need = true;
					}
					if (need) {
						IMDataDB.getInstance().group_setNickname(groupidtmp, s);
						notifyUpdGroupName(groupidtmp, s);
					}
				} catch (Exception e) {
					Log.e(Constants.LOG_TAG, e.getMessage(), e);
				}
			}
		});
	}

	public void initMUC(SIXmppGroupInfo groupinfo) {
		MultiUserChat m = SIChatManager.getInstance().getGroupChat(
				groupinfo.groupid);

		// The subject listener is attached and joinNewGroup is fired only when no room is cached
		// for this id.
		if (m == null) {
			initMUC(SIChatManager.getInstance().getGroupChatWithAdd(groupinfo.groupid),
					groupinfo.groupid);
			// 通知有新的圈子被创建
			notifyJoinNewGroup(groupinfo);
		}
	}

	/**
	 * Caps the retries after the first failed server query.
	 */
	private static final int RETRY_TIMES = 3;
	
	/**
	 * Shared across recursive calls; reset to 0 on success or after giving up.
	 */
	private int initGroupInfosFromServerTimes = 0;
	/**
	 * 初始化组群信息
	 */
	public synchronized void initGroupInfosFromServer(boolean isTryAgain) {
		try {
			// A fresh NetInterface is created per attempt here, unlike the other methods, which
			// use mNetInterface.
			NetInterface netInterface = new NetInterface();
			
			ArrayList<SIXmppGroupInfo> groupinfos = new ArrayList<SIXmppGroupInfo>();
			
			IMDataDB imDataDB = IMDataDB.getInstance();
			
			// A null result from the database is treated as empty, so a first sync on an empty
			// database inserts every server group.
			ArrayList<SIXmppGroupInfo> localGroupinfos = imDataDB.group_queryAll();
			if (localGroupinfos == null)
				localGroupinfos = new ArrayList<SIXmppGroupInfo>();
			
			// The local pass runs before the server query, and again on every retry. Members are
			// fetched only for groups that have none yet.
			for (SIXmppGroupInfo groupInfo : localGroupinfos) {
				initMUC(groupInfo);
				
				if(groupInfo.getAllMembers().size()==0){
                    chatroom_members_query2(groupInfo.groupid);
                }
			}
			
			if (netInterface.chatroom_query(ConnectionManager.getInstance().getUsername(), groupinfos) 
					== NetInterface.STATUS.SUCCESS) {
				initGroupInfosFromServerTimes = 0;
				// remove all local groups not exists on net
				for (SIXmppGroupInfo localGroupInfo : localGroupinfos) {
					boolean isDelete = true;
					for (SIXmppGroupInfo groupInfo : groupinfos) {
						if (localGroupInfo.groupid.equals(groupInfo.groupid)) {
							isDelete = false;
							break;
						}
					}
					if (isDelete) {
						imDataDB.group_deleteGroup(localGroupInfo.groupid);
						notifyLeaveGroup(localGroupInfo.groupid, localGroupInfo.name);
					}
				}

				// add all groups not exists on local, update changed ones
				for (SIXmppGroupInfo groupInfo : groupinfos) {
					boolean existsLocally = false;
					for (SIXmppGroupInfo localGroupInfo : localGroupinfos) {
						if (localGroupInfo.groupid.equals(groupInfo.groupid)) {

							// Change detection looks only at thdappid and thdroomid. A differing
							// name or URL alone does not trigger an update.
							if (!groupInfo.thdappid.equals(localGroupInfo.thdappid)
									|| !groupInfo.thdroomid.equals(localGroupInfo
											.thdroomid)) {
								localGroupInfo.thdappid = groupInfo.thdappid;
								localGroupInfo.thdroomid = groupInfo.thdroomid;
								localGroupInfo.dep_id = groupInfo.dep_id;
								localGroupInfo.wspace_url = groupInfo.wspace_url;
								localGroupInfo.mspace_url = groupInfo.mspace_url;
								localGroupInfo.name = groupInfo.name;
								// Updated groups are stored and announced through joinNewGroup, so
								// listeners see an update the same way as a new group.
								imDataDB.group_insertGroup(localGroupInfo);
								notifyJoinNewGroup(localGroupInfo);
								existsLocally = true;
							}
							// Set whether or not fields were copied. Only groups missing from the local
							// list fall through to the insert below.
							existsLocally = true;
							break;
						}
					}
					if (!existsLocally) {
						try {
							// Only these fields are copied into a new record. A failure for one
							// group is logged and the loop moves on to the next.
							SIXmppGroupInfo subinfo = new SIXmppGroupInfo();
							subinfo.groupid = groupInfo.groupid;
							subinfo.thdappid = groupInfo.thdappid;
							subinfo.thdroomid = groupInfo.thdroomid;
							subinfo.dep_id = groupInfo.dep_id;
							subinfo.wspace_url = groupInfo.wspace_url;
							subinfo.mspace_url = groupInfo.mspace_url;
							subinfo.name = groupInfo.name;
							imDataDB.group_insertGroup(subinfo);
							initMUC(subinfo);
                            chatroom_members_query2(subinfo.groupid);
						} catch (Exception e) {
							Log.e(Constants.LOG_TAG, e.getMessage(), e);
						}
					}
				}
			} else {
				// With retry on, each failure sleeps 5 s and recurses while holding this
				// instance's lock, so other calls to this method wait. Trace: counter 0→1→2→3 over
				// three retries; the fourth failure resets it to 0, giving four attempts in total.
				if (isTryAgain) {
					Thread.sleep(5000);
					if (initGroupInfosFromServerTimes < RETRY_TIMES) {
						initGroupInfosFromServerTimes++;
						initGroupInfosFromServer(isTryAgain);
					} else {// 如果再次尝试了3次失败后，清空重试计数器，停止重试
						initGroupInfosFromServerTimes = 0;
					}
				}
			}
		} catch (Exception e) {
			Log.e(Constants.LOG_TAG, e.getMessage(), e);
		}
	}

	/**
	 * 从服务器解散并删除本地记录
	 */
	public boolean destroyGroupAndDeleteLocal(String jid) {
		try {
			// The server destroy is best effort, and its errors are dropped silently. The local
			// delete and notification below happen whether or not the room was destroyed.
			MultiUserChat m = SIChatManager.getInstance().getGroupChat(jid);
			if (m != null)
				m.destroy("", "");
		} catch (Exception e) {
		}
		boolean ret = false;
		try {
			SIXmppGroupInfo info = IMDataDB.getInstance().getGroupById(jid);
			// With no local record, listeners receive an empty group name.
			String gn="";
			if (info != null) {
				gn=info.name;
			}
			IMDataDB.getInstance().group_deleteGroup(jid);
			notifyLeaveGroup(jid, gn);
			ret = true;
		} catch (Exception e) {
			Log.e(Constants.LOG_TAG, e.getMessage(), e);
		}
		return ret;
	}

	public boolean destroyGroup(String jid, String gn) {
		boolean ret = false;
		try {
			MultiUserChat m = SIChatManager.getInstance().getGroupChat(jid);
			// Only a cached room can be destroyed. The local delete and notification follow only
			// if destroy does not throw; otherwise the method returns false.
			if (m != null) {
				m.destroy("", "");
				IMDataDB.getInstance().group_deleteGroup(jid);
				
				notifyLeaveGroup(jid, gn);
				ret = true;
			}
		} catch (Exception e) {
			Log.e(Constants.LOG_TAG, e.getMessage(), e);
		}
		return ret;
	}

	public void setOwner(String groupid, String userName) {
		try {
			SIXmppGroupInfo groupinfo = IMDataDB.getInstance().getGroupById(groupid);
			if (groupinfo != null) {
				// Moves the user from members to owners in the stored record; the contains checks
				// prevent duplicates.
				if (!groupinfo.owners.contains(userName)) {
					groupinfo.owners.add(userName);
				}
				if (groupinfo.members.contains(userName)) {
					groupinfo.members.remove(userName);
				}
				IMDataDB.getInstance().group_insertGroup(groupinfo);
			}
			// Listeners are notified even when the group is not stored locally.
			notifyUpdRoleType(groupid, userName, SIXmppGroupInfo.RoleType.TYPE_OWNER);
		} catch (Exception e) {
			Log.e(Constants.LOG_TAG, e.getMessage(), e);
		}
	}

	public void setMember(String groupid, String userName) {
		try {
			SIXmppGroupInfo groupinfo = IMDataDB.getInstance().getGroupById(groupid);
			if (groupinfo != null) {
				// Mirror of setOwner: moves the user from owners to members, then notifies
				// regardless of whether the group was found.
				if (groupinfo.owners.contains(userName)) {
					groupinfo.owners.remove(userName);
				}
				if (!groupinfo.members.contains(userName)) {
					groupinfo.members.add(userName);
				}
				IMDataDB.getInstance().group_insertGroup(groupinfo);
			}
			notifyUpdRoleType(groupid, userName,
					SIXmppGroupInfo.RoleType.TYPE_MEMBER);
		} catch (Exception e) {
			Log.e(Constants.LOG_TAG, e.getMessage(), e);
		}
	}

	/**
	 * 查询并更新群成员
	 * @param groupid 该群ID
	 */
	public void chatroom_members_query(String groupid) {
		// Fills a new group object from the server's member query, stores it, then signals
		// queryMember.
		SIXmppGroupInfo info = new SIXmppGroupInfo();
		new NetInterface().chatroom_members_query(groupid, info);
		IMDataDB.getInstance().group_insertGroup(info);

		notifyQueryMember(groupid);
	}

    public static void chatroom_members_query2(String groupid) {
        SIXmppGroupInfo info = new SIXmppGroupInfo();
        // Same pattern through the second query variant. Being static, it can be called from the
        // sync loop and the static context alike.
        new NetInterface().chatroom_members_query2(groupid, info, 0, 4);
        IMDataDB.getInstance().group_insertGroup(info);

        notifyQueryMember(groupid);
    }

    public static void chatroom_members_query2(SIXmppGroupInfo info) {
        // Fills the caller's object in place and stores it, without notifying listeners.
        new NetInterface().chatroom_members_query2(info.groupid, info, 0, 4);
        IMDataDB.getInstance().group_insertGroup(info);
    }

    /**
     * 设置群成员or管理员
     * round:owner设置管理员  member设置成员
     */
	public int m1_chatroom_role_set(String groupid, String userName, String round){
		String myName = ConnectionManager.getInstance().getUsername();
		// The server returns an int code, where 0 means success. Only then is the local role
		// mirrored. round is matched case-insensitively, and other values leave the local record
		// unchanged.
		int ret = new NetInterface().m1_chatroom_role_set(groupid, myName, userName, round);
		if(ret==0){
			//设为管理员
			if("owner".equalsIgnoreCase(round)){
				setOwner(groupid, userName);
			}else if("member".equalsIgnoreCase(round)){
				//设为普通成员
				setMember(groupid, userName);
			}
		}
		return ret;
	}

	/**
	 * 检查自己的角色是管理员还是成员
	 */
	public String check_chatroom_role(String groupid, String thdappid){
		// Pass-through to the server; no local state is read or written.
		return mNetInterface.check_chatroom_role(groupid, thdappid);
	}

	/**
	 * 圈子属性编辑
	 */
	public int group_edit(SIXmppGroupInfo info) {
		// Returns the server's code unchanged; the local record is not updated here.
		return mNetInterface.group_edit(info);
	}

	/**
	 * 圈子 加入 申请
	 */
	public int group_join(SIXmppGroupJoinInfo info) {
		// Returns the server's code unchanged.
		return mNetInterface.group_join(info);
	}

	/**
	 * 圈子 申请 审批
	 */
	public int group_audit(SIXmppGroupJoinInfo info) {
		int ret = mNetInterface.group_audit(info);
		// On code 0, the request message with info.msgId in thread "901" gets the outcome
		// appended. For example, text "req" with operateType 1 becomes "req|||operateType=1".
		// Repeating the call appends again.
		if (ret == 0) {
			// 更新相应消息状态
			String threadId = "901";
			String msgid = info.msgId;
			SIXmppMessage message = IMDataDB.getInstance()
					.queryMessageOfThreadById(threadId, msgid);
			if (message != null) {
				message.textContent = message.textContent + "|||operateType="
						+ info.operateType;
				IMDataDB.getInstance().updateMessage(threadId, message);
			}
		}

		return ret;
	}

	/**
	 * 搜索圈子
	 */
	public List<SIXmppGroupInfo> group_search(String key, int startIdx,
			int offset) {
		// Pass-through search sent with the current user's name.
		return mNetInterface.group_search(key, startIdx, offset,
				ConnectionManager.getInstance().getUsername());
	}

	public static void notifyUpdGroupName(final String groupid,
                                          final String name) {
		// Every notify method iterates over a copy, so listeners can register or unregister during
		// a callback without breaking the loop. Null entries are skipped. An exception from one
		// listener is swallowed and ends delivery to the listeners after it.
		ArrayList<SIXmppGroupManagerListener> mSIXmppGroupManagerListener = ListenerManager
				.getInstance().getGroupManagerListener();

		try {
			if (mSIXmppGroupManagerListener != null) {
				ArrayList<SIXmppGroupManagerListener> mList = new ArrayList<SIXmppGroupManagerListener>();
				mList.addAll(mSIXmppGroupManagerListener);
				for (SIXmppGroupManagerListener listener : mList) {
					if (listener != null)
						listener.updGroupName(groupid,name);
				}
			}
		} catch (Exception e) {
		}
	}

	public static void notifyJoinNewGroup(final SIXmppGroupInfo info) {
		// Called when initMUC caches a new room and when a sync stores or updates a group.
		ArrayList<SIXmppGroupManagerListener> mSIXmppGroupManagerListener = ListenerManager
				.getInstance().getGroupManagerListener();
		try {
			if (mSIXmppGroupManagerListener != null) {
				ArrayList<SIXmppGroupManagerListener> mList = new ArrayList<SIXmppGroupManagerListener>();
				mList.addAll(mSIXmppGroupManagerListener);
				for (SIXmppGroupManagerListener listener : mList) {
					if (listener != null)
						listener.joinNewGroup(info);
				}
			}
		} catch (Exception e) {
		}
	}

	public static void notifyLeaveGroup(final String groupid,
                                        final String groupname) {
		// Called after leaving, destruction, dissolution, and removal of a group during sync.
		ArrayList<SIXmppGroupManagerListener> mSIXmppGroupManagerListener = ListenerManager
				.getInstance().getGroupManagerListener();
		try {
			if (mSIXmppGroupManagerListener != null) {
				ArrayList<SIXmppGroupManagerListener> mList = new ArrayList<SIXmppGroupManagerListener>();
				mList.addAll(mSIXmppGroupManagerListener);
				for (SIXmppGroupManagerListener listener : mList) {
					if (listener != null)
						listener.leaveGroup(groupid, groupname);
				}
			}
		} catch (Exception e) {
		}
	}
	
	public static void notifyRemoveMember(final String threadId,
                                          final String memberJid) {
		// Passes the thread id and member address to each listener's removeMember.
		ArrayList<SIXmppGroupManagerListener> mSIXmppGroupManagerListener = ListenerManager
				.getInstance().getGroupManagerListener();
		try {
			if (mSIXmppGroupManagerListener != null) {
				ArrayList<SIXmppGroupManagerListener> mList = new ArrayList<SIXmppGroupManagerListener>();
				mList.addAll(mSIXmppGroupManagerListener);
				for (SIXmppGroupManagerListener listener : mList) {
					if (listener != null)
						listener.removeMember(threadId, memberJid);
				}
			}
		} catch (Exception e) {
		}
	}

	public static void notifyJoinMember(final String threadId,
                                        final ArrayList<String> mk) {
		// Passes the thread id and the given list to each listener's joinMember.
		ArrayList<SIXmppGroupManagerListener> mSIXmppGroupManagerListener = ListenerManager
				.getInstance().getGroupManagerListener();
		try {
			if (mSIXmppGroupManagerListener != null) {
				ArrayList<SIXmppGroupManagerListener> mList = new ArrayList<SIXmppGroupManagerListener>();
				mList.addAll(mSIXmppGroupManagerListener);
				for (SIXmppGroupManagerListener listener : mList) {
					if (listener != null)
						listener.joinMember(threadId, mk);
				}
			}
		} catch (Exception e) {
		}
	}

	public static void notifyUpdRoleType(final String threadId,
			final String memberJid, final SIXmppGroupInfo.RoleType type) {
		// Called by setOwner and setMember after the stored roles change.
		ArrayList<SIXmppGroupManagerListener> mSIXmppGroupManagerListener = ListenerManager
				.getInstance().getGroupManagerListener();
		try {
			if (mSIXmppGroupManagerListener != null) {
				ArrayList<SIXmppGroupManagerListener> mList = new ArrayList<SIXmppGroupManagerListener>();
				mList.addAll(mSIXmppGroupManagerListener);
				for (SIXmppGroupManagerListener listener : mList) {
					if (listener != null)
						listener.updRoleType(threadId, memberJid, type);
				}
			}
		} catch (Exception e) {
		}
	}

	public static void notifyQueryMember(final String threadId) {
		// Called after a member query has stored its result.
		ArrayList<SIXmppGroupManagerListener> mSIXmppGroupManagerListener = ListenerManager
				.getInstance().getGroupManagerListener();
		try {
			if (mSIXmppGroupManagerListener != null) {
				ArrayList<SIXmppGroupManagerListener> mList = new ArrayList<SIXmppGroupManagerListener>();
				mList.addAll(mSIXmppGroupManagerListener);
				for (SIXmppGroupManagerListener listener : mList) {
					if (listener != null)
						listener.queryMember(threadId);
				}
			}
		} catch (Exception e) {
		}
	}
}
