package unnamed;

import java.io.Serializable;

/**
 * An enterprise the user created or belongs to, as the server lists it. Serializable, since it is
 * put in an Intent as "enter_info".
 */
public class Enterprise implements Serializable {
	public String name;
	public String enterCode;
	/**
	 * "0" created, "1" under review, "2" passed, "3" refused.
	 */
	public String reviewStatus;
	/**
	 * "1" when the user may edit the enterprise.
	 */
	public String authority;
	public String contactEmail;
	public String contactFax;
	public String contactMobile;
	public String contactName;
	public String createTime;
	public String creator;
	public String enterAddress;
	public boolean isPrimary;
	public String remark;
	public String memo;
	public String note;
	public String extraInfo;
	public String extraStatus;
	public String password;

	public Enterprise() {
	}

	public Enterprise(String name, String enterCode, String reviewStatus) {
		this.name = name;
		this.enterCode = enterCode;
		this.reviewStatus = reviewStatus;
	}
}
