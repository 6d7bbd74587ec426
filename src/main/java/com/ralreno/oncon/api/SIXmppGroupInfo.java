/*
 * Keeps a local copy of one group chat: its id, name, owner and member lists, and settings fields.
 * Helpers keep the two lists consistent. The server-facing methods pass this object, or its
 * groupid and name fields, to GroupManager. The invite and kick methods change the local lists
 * only after GroupManager reports success. Owners and members are kept in separate lists;
 * addMember and isMember check both, and getAllMembers joins them.
 */
package com.ralreno.oncon.api;

import com.ralreno.oncon.api.core.im.manager.ConnectionManager;
import com.ralreno.oncon.api.core.im.manager.GroupManager;

import java.util.ArrayList;
import java.util.UUID;

public class SIXmppGroupInfo {
	public enum RoleType {
		TYPE_OWNER,
		TYPE_MEMBER
	}

	public String groupid;
	public String name="";
	/**
	 * 群主列表
	 */
	public ArrayList<String> owners;
	/**
	 * 群成员列表
	 */
	public ArrayList<String> members;
	public String save="1";
	public String push="1";
	public String tone="1";
	public String top="0";
	public String introduct;
	public String creator;
	public String editor;
	public String geo;
	public String place;
	public String dep_id;
	public int    size;
	public String thdappid;
	public String wspace_url;
	public String mspace_url;
	public String sys_target;
	public String category;
	public String groupImage;
	public String thdroomid;
	public int count;

	/**
	 * Starts both lists empty so the list helpers work at once.
	 */
	public SIXmppGroupInfo() {
		owners = new ArrayList<String>();
		members = new ArrayList<String>();
	}

	/**
	 * Keeps the given lists themselves, so later addMember or kickMember calls change the caller's
	 * lists, and a null list makes those helpers throw NullPointerException.
	 */
	public SIXmppGroupInfo(String groupid, String name, ArrayList<String> owners, ArrayList<String> members) {
		this.groupid = groupid;
		this.name = name;
		this.owners = owners;
		this.members = members;
	}

	/**
	 * Skips null and any name already listed as a member or owner, so a name added only through
	 * this method appears once. New names always go into members.
	 */
	public void addMember(String name) {
		if(name == null) return;
		boolean isExist = false;
		for(String member:members) {
			if(name.equals(member)) {
				isExist = true;
				break;
			}
		}
		for(String owner:owners) {
			if(name.equals(owner)) {
				isExist = true;
				break;
			}
		}
		if(isExist == false) {
			members.add(name);
		}
	}

	public void removeMember(String name) {
		// List.remove drops only the first match in each list, and a name found in neither list is
		// ignored.
		members.remove(name);
		owners.remove(name);
	}

	/**
	 * Builds a new list with owners first, then members, so changing the result leaves this group
	 * unchanged.
	 */
	public ArrayList<String> getAllMembers() {
		ArrayList<String> allMembers = new ArrayList<String>();
		allMembers.addAll(owners);
		allMembers.addAll(members);
		return allMembers;
	}
	
	public boolean isMember(String username) {
		if(username != null) {
			if(owners.contains(username)) {
				return true;
			} else if(members.contains(username)) {
				return true;
			}
		}
		return false;
	}
	
	public boolean create() {
		// Success means createGroupChat returned a non-null result.
		return GroupManager.getInstance().createGroupChat(this) != null ? true : false;
	}
	
	public boolean inviteMember(String membername) {
		if(GroupManager.getInstance().inviteGroupMember(groupid, membername)) {
			addMember(membername);
			return true;
		} else {
			return false;
		}
	}

	public boolean inviteMembers(ArrayList<String> members) {
		// A null or empty list returns false without calling GroupManager.
		if(members != null && members.size() > 0) {
			if(GroupManager.getInstance().inviteGroupMembers(groupid, members)) {
				for(String member:members) {
					addMember(member);
				}
				return true;
			}
		}
		return false;
	}

	public boolean kickMember(String membername) {
		if(GroupManager.getInstance().kickMember(groupid, membername)) {
			members.remove(membername);
			owners.remove(membername);
			return true;
		} else {
			return false;
		}
	}

	public boolean leave() {
		return GroupManager.getInstance().leaveGroup(groupid,name);
	}
	
	public boolean destroy() {
		return GroupManager.getInstance().destroyGroup(groupid,name);

	}
	
	
	/**
	 * 一键解散群
	 * @param groupid 群ID
	 * @param destroyReason 解散原因
	 * @return 是否成功
	 */
	public boolean one_key_destroy(String groupid, String destroyReason) {
		// Uses the groupid argument, not this object's field.
		return GroupManager.getInstance().onekey_destroyGroup(groupid,destroyReason);
	}
	
	/**
	 * 生成随机群ID
	 * @return 去掉“-”的UUID
	 */
	public static String randomNewGroupid() {
		UUID id = UUID.randomUUID();
		String newid = id.toString();
	    // Removing the four hyphens from the 36-character UUID text leaves a 32-character id.
	    newid = newid.replace("-", "");
		return newid;
	}
	
	/**
	 * 新增群
	 * @return 群管理返回的结果
	 */
	public String group_add() {
		return GroupManager.getInstance().group_add(this);
		
	}
	
	/**
	 * 修改群信息
	 * @return 群管理返回的结果
	 */
	public int  group_edit() {
		return GroupManager.getInstance().group_edit(this);
	}
	
	/**
	 * 设置群成员角色
	 * @param theUsername 修改的用户名
	 * @param role 角色
	 * @return 群管理返回的结果
	 */
	public int m1_chatroom_role_set(String theUsername,String role) {
		return GroupManager.getInstance().m1_chatroom_role_set(this.groupid,theUsername,role);
		
	}
	
	/**
	 * 查询当前登录用户在本群中的角色
	 * @return 角色
	 */
	public String check_chatroom_role() {
		// Looks up the role for the username currently held by ConnectionManager.
		return GroupManager.getInstance().check_chatroom_role(this.groupid,ConnectionManager.getInstance().getUsername());
	}
	
}
