package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import com.ralreno.oncon.application.MyApplication;

/**
 * The logged-in account: the account record (AccountRecord) of the user, kept as one object for
 * the whole app. Every setter also writes the value to the "oncon_session" preferences, and the
 * first getInstance() after a start reads them back, so the login outlives a restart.
 *
 * The screens read one value under several names: the login name (which also names the
 * account's databases) under the names setUsername sets, the bound phone number under those
 * setMobile sets, the server session under those setSessionId sets.
 */
public class UserSession extends AccountRecord {

	private static UserSession instance;

	private final SharedPreferences prefs;
	public final SharedPreferences.Editor editor;

	// login name (username)
	public String userName;
	public String account;
	public String userId;
	public String accountId;
	public String accountKey;
	public String userAccount;
	public String userKey;
	public String defaultUsername;
	public String defaultAccount;
	public String appId;
	public String clientNo;
	public String empId;
	public String corpId;
	public String enterCode;
	public String enterpriseCode;
	public String serverUrl;
	public String database;
	public String db;
	public String dbName;
	public String dbHelper;
	public String dataStore;
	public String modelPre;
	public String context;

	// password
	public String secretKey;

	// bound phone number (bindPhoneNumber)
	public String mobile;
	public String phoneNumber;
	public String phone;
	public String userPhone;
	public String userNumber;
	public String phoneNum;

	// server session
	public String sessionId;
	public String sessionKey;
	public String sessionToken;
	public String token;

	public String email;
	public String loginTime;

	// labels, one a line (tag)
	public String labels;
	public String tags;

	private UserSession(Context context) {
		prefs = context.getSharedPreferences("oncon_session", Context.MODE_PRIVATE);
		editor = prefs.edit();
		load();
	}

	public static synchronized UserSession getInstance() {
		if (instance == null) {
			instance = new UserSession(MyApplication.getInstance());
		}
		return instance;
	}

	private void load() {
		applyUsername(prefs.getString("username", ""));
		password = secretKey = prefs.getString("password", "");
		applyMobile(prefs.getString("mobile", ""));
		applySessionId(prefs.getString("sessionId", ""));
		imUsername = prefs.getString("imUsername", "");
		imPassword = prefs.getString("imPassword", "");
		sipUsername = prefs.getString("sipUsername", "");
		sipPassword = prefs.getString("sipPassword", "");
		nationalNumber = prefs.getString("countryCode", "0086");
		loginTime = prefs.getString("loginTime", "");
		lastLoginTime = prefs.getString("lastLoginTime", "");
		applyLabels(prefs.getString("labels", ""));
	}

	private void save(String key, String value) {
		editor.putString(key, value == null ? "" : value);
		editor.commit();
	}

	private String read(String key) {
		return prefs.getString(key, "");
	}

	private void applyUsername(String value) {
		username = userName = account = userId = accountId = accountKey = userAccount = userKey = value;
		defaultUsername = defaultAccount = appId = clientNo = empId = corpId = enterCode = enterpriseCode = value;
		serverUrl = database = db = dbName = dbHelper = dataStore = modelPre = context = value;
	}

	private void applyMobile(String value) {
		mobile = phoneNumber = bindPhoneNumber = phone = userPhone = userNumber = phoneNum = value;
	}

	private void applySessionId(String value) {
		sessionId = sessionKey = sessionToken = token = value;
	}

	private void applyLabels(String value) {
		labels = tags = tag = value;
	}

	public final void setUsername(String value) {
		applyUsername(value);
		save("username", value);
	}

	public final void setAccount(String value) {
		setUsername(value);
	}

	public final void setUserId(String value) {
		setUsername(value);
	}

	public final void setEnterCode(String value) {
		setUsername(value);
	}

	public final void setPassword(String value) {
		password = secretKey = value;
		save("password", value);
	}

	public final void setMobile(String value) {
		applyMobile(value);
		save("mobile", value);
	}

	/** The password a new account set at registration (RegisterCommitCallback). */
	public final void setPhone(String value) {
		setPassword(value);
	}

	public final void setSessionId(String value) {
		applySessionId(value);
		save("sessionId", value);
	}

	public final void setSessionKey(String value) {
		setSessionId(value);
	}

	public final void setSessionToken(String value) {
		setSessionId(value);
	}

	public final void setToken(String value) {
		setSessionId(value);
	}

	public final void setImUsername(String value) {
		imUsername = value;
		save("imUsername", value);
	}

	public final void setImPassword(String value) {
		imPassword = value;
		save("imPassword", value);
	}

	public final void setSipUsername(String value) {
		sipUsername = value;
		save("sipUsername", value);
	}

	public final void setSipPassword(String value) {
		sipPassword = value;
		save("sipPassword", value);
	}

	/**
	 * International prefix of the account's number; "0086" when none is set.
	 */
	public final String getCountryCode() {
		return getNationalNumber();
	}

	public final void setCountryCode(String value) {
		setNationalNumber(value);
	}

	@Override
	public final void setNationalNumber(String value) {
		nationalNumber = value;
		save("countryCode", value);
	}

	public final void setLoginTime(String value) {
		loginTime = value;
		save("loginTime", value);
	}

	public final void setLastLoginTime(String value) {
		lastLoginTime = value;
		save("lastLoginTime", value);
	}

	public final void setLabels(String value) {
		applyLabels(value);
		save("labels", value);
	}

	// account settings that the screens keep with the session
	public final String getContactSyncTime() {
		return read("contactSyncTime");
	}

	public final void setContactSyncTime(String value) {
		save("contactSyncTime", value);
	}

	public final String getCurrVersion() {
		return read("currVersion");
	}

	public final String getRetainMode() {
		return read("retainMode");
	}

	public final void setRetainMode(String value) {
		save("retainMode", value);
	}

	public final String getLastCleanTime() {
		return read("lastCleanTime");
	}

	public final void setLastCleanTime(String value) {
		save("lastCleanTime", value);
	}

	public final String getSyncSetting() {
		return read("syncMode");
	}

	public final void setSyncMode(String value) {
		save("syncMode", value);
	}

	public final void setSyncStatus(String value) {
		save("syncStatus", value);
	}

	public final void setSyncTimestamp(String value) {
		save("syncTimestamp", value);
	}

	public final void setPhotoTimestamp(String value) {
		save("photoTimestamp", value);
	}

	public final String getStatus() {
		return read("enterpriseState");
	}

	public final void setEnterpriseState(String value) {
		save("enterpriseState", value);
	}

	public final String getBindStatus() {
		return read("bindStatus");
	}

	/**
	 * Takes over the values of another session object, such as the one a login filled in.
	 */
	public final void assign(UserSession other) {
		setUsername(other.username);
		setPassword(other.password);
		setMobile(other.mobile);
		setSessionId(other.sessionId);
		setImUsername(other.imUsername);
		setImPassword(other.imPassword);
		setSipUsername(other.sipUsername);
		setSipPassword(other.sipPassword);
		setNationalNumber(other.nationalNumber);
		setLoginTime(other.loginTime);
		setLastLoginTime(other.lastLoginTime);
		setLabels(other.labels);
	}

	/**
	 * Takes over the values of a stored account record.
	 */
	public final void applyRecord(AccountRecord record) {
		setUsername(record.username);
		setPassword(record.password);
		setImUsername(record.imUsername);
		setImPassword(record.imPassword);
		setSipUsername(record.sipUsername);
		setSipPassword(record.sipPassword);
		setCountryCode(record.getNationalNumber());
		setLastLoginTime(record.lastLoginTime);
		if (!AppUtils.isBlank(record.bindPhoneNumber)) {
			setMobile(record.bindPhoneNumber);
		}
	}

	public final void setAccount(AccountRecord record) {
		applyRecord(record);
	}

	public final void saveAccount(AccountRecord record) {
		applyRecord(record);
	}

	/**
	 * Forgets the login before new credentials are filled in; the account settings stay.
	 */
	public final void reset() {
		for (String key : new String[] { "username", "password", "mobile", "sessionId", "imUsername",
				"imPassword", "sipUsername", "sipPassword", "countryCode", "loginTime", "lastLoginTime", "labels" }) {
			editor.remove(key);
		}
		editor.commit();
		load();
	}

	/**
	 * Logs out: forgets the password and the server session, keeps the login name.
	 */
	public final void clearLogin() {
		setPassword("");
		setSessionId("");
	}

	/**
	 * Forgets the whole session, saved values included.
	 */
	public final void clear() {
		editor.clear();
		editor.commit();
		load();
	}

	/**
	 * Forgets the account settings kept with the session; the login stays.
	 */
	public final void clearCache() {
		editor.remove("contactSyncTime").remove("currVersion").remove("retainMode").remove("lastCleanTime")
				.remove("syncMode").remove("syncStatus").remove("syncTimestamp").remove("photoTimestamp")
				.remove("enterpriseState");
		editor.commit();
	}

	/**
	 * Drops the object; the next getInstance() reads the session back from storage.
	 */
	public final void release() {
		synchronized (UserSession.class) {
			if (instance == this) {
				instance = null;
			}
		}
	}
}
