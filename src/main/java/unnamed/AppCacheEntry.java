package unnamed;

import java.io.Serializable;

/**
 * One enterprise member, as kept in the member table. Serializable, since it is put in an Intent
 * as "memberToDetail".
 */
public class AppCacheEntry implements Serializable {
	public String name;
	public String sex;
	public String position;
	/**
	 * The first of the numbers kept in the mobile column; it also identifies the member in chats.
	 */
	public String mobile;
	/**
	 * The office phone, the second number of the mobile column.
	 */
	public String office;
	/**
	 * The home phone, the third number of the mobile column.
	 */
	public String homePhone;
	public String email;
	public String fax;
	public String empId;
	public String enterCode;
	public String enterName;
	public String deptId;
	public String deptAb;
	public String deptName;
	public String parentId;
	public String deptSeq;
	public String enterId;
	public String empSeq;
	public String op;
	/**
	 * "0" for a member shown under its direct department only.
	 */
	public String directFlag;
	public String alias;
	public String avatar;
	public String labels;

	public String getHomePhone() {
		return homePhone;
	}
}
