package com.ralreno.oncon.data;

import java.io.Serializable;

/**
 * A person in the user's connections (contacts of contacts), as the server lists them.
 * Serializable, since it is put in an Intent as "connection_info".
 */
public class ConnectionsInfo implements Serializable {
	public String rmId;
	public String name;
	public String image;
	public String workInfo;
	/**
	 * "1" when the person uses the app.
	 */
	public String isMember;
	/**
	 * "1" for a direct connection, "2" for an indirect one.
	 */
	public String relationship;
	/**
	 * The number of the person's own connections, as text.
	 */
	public String friends;
	public String interMobile;
	public String mobile;
	public String bMobile;
	public String dp;
	public String email;
	public String wechat;
	public String qq;
	public String sFriend;
	public String sMessage;
	public String sDp;
	public String position;
	/** "1" when the card may be shared. */
	public String shareFlag;
}
