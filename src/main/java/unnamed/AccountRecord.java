/*
 * Holds one account's credentials for the app, IM and SIP logins, plus the bound phone, email,
 * country code, auto-login flag, switch tag and login timestamps, all kept as strings. Most fields
 * are public and set either directly or through plain setters. Only lastTime and nationalNumber
 * are read through getters that substitute a default when the stored value is blank.
 */
package unnamed;

public class AccountRecord {
	/**
	 * 用户名
	 */
	public String username;
	/**
	 * 密码
	 */
	public String password;
	/**
	 * IM 用户名
	 */
	public String imUsername;
	/**
	 * IM 密码
	 */
	public String imPassword;
	/**
	 * SIP 用户名
	 */
	public String sipUsername;
	/**
	 * SIP 密码
	 */
	public String sipPassword;
	/**
	 * 上一次登陆时间
	 */
	private String lastTime;
	/**
	 * timestamp
	 */
	public String timestamp;
	/**
	 * 是否自动登录
	 */
	public String autoLogin;
	/**
	 * 绑定的手机号
	 */
	public String bindPhoneNumber;
	/**
	 * 国际区号
	 */
	String nationalNumber;
	/**
	 * 绑定的email
	 */
	public String bindEmail;
	/**
	 * 切换用户tag
	 */
	public String tag;
	/**
	 * 最近一次账号登录成功的时间
	 */
	public String lastLoginTime;

	public AccountRecord() {
		super();
	}

	public void setLastLoginTime(String lastLoginTime) {
		this.lastLoginTime = lastLoginTime;
	}

	public void setTag(String tag) {
		this.tag = tag;
	}

	public void setBindEmail(String bindEmail) {
		this.bindEmail = bindEmail;
	}

	/**
	 * Returns "0086" when the stored code is blank according to AppUtils.isBlank, but leaves the
	 * field itself untouched, unlike getLastTime.
	 */
	public final String getNationalNumber() {
    	return AppUtils.isBlank(nationalNumber)?"0086":nationalNumber;
    }

	public void setNationalNumber(String nationalNumber) {
		this.nationalNumber = nationalNumber;
	}

	public void setBindPhoneNumber(String bindPhoneNumber) {
		this.bindPhoneNumber = bindPhoneNumber;
	}

	public void setAutoLogin(String autoLogin) {
		this.autoLogin = autoLogin;
	}

	public void setTimestamp(String timestamp) {
		this.timestamp = timestamp;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public void setImUsername(String imUsername) {
		this.imUsername = imUsername;
	}

	public void setImPassword(String imPassword) {
		this.imPassword = imPassword;
	}

	public void setSipUsername(String sipUsername) {
		this.sipUsername = sipUsername;
	}

	public void setSipPassword(String sipPassword) {
		this.sipPassword = sipPassword;
	}

	/**
	 * A blank value is replaced with "0" and written back into the field, so later reads of
	 * lastTime also see "0" rather than null or empty.
	 */
	public final String getLastTime() {
		if(AppUtils.isBlank(lastTime)) lastTime = "0";
		return lastTime;
	}

	/**
	 * Blank input is normalised to "0" when it is stored, so after any call here the field is
	 * never blank. Only a fresh instance can still hold null until getLastTime runs.
	 */
	public void setLastTime(String lastTime) {
		this.lastTime = AppUtils.isBlank(lastTime) ? "0" : lastTime;
	}

	@Override
	public String toString() {
		// Labels differ from the field names, for example IMUsername and lasttime, and sendsms is
		// always printed as null because no field backs it. nationalNumber is printed raw rather
		// than through its getter, so a blank code does not show as "0086".
		return "AccountDataStruct [username=" + username + ", password="
				+ password + ", IMUsername=" + imUsername + ", IMPassword="
				+ imPassword + ", SIPUsername=" + sipUsername
				+ ", SIPPassword=" + sipPassword + ", lasttime=" + lastTime
				+ ", timestamp=" + timestamp + ", isautologin=" + autoLogin
				+ ", bindphonenumber=" + bindPhoneNumber + ", nationalNumber="
				+ nationalNumber + ", bindemail=" + bindEmail + ", tag=" + tag
				+ ", sendsms=" + null + ", lastLoginTime=" + lastLoginTime
				+ "]";
	}

	
}
