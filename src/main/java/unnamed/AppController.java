package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import com.ralreno.oncon.application.MyApplication;

/**
 * The app's settings, kept in one SharedPreferences file. prefs, preferences and settings are the
 * same preferences under the names the screens read them by. Values that belong to one account
 * are stored under "account:key".
 */
public final class AppController {

	public final SharedPreferences prefs;
	public final SharedPreferences preferences;
	public final SharedPreferences settings;

	public AppController(Context context) {
		prefs = context.getSharedPreferences("oncon_settings", Context.MODE_PRIVATE);
		preferences = prefs;
		settings = prefs;
	}

	private static String account() {
		return String.valueOf(UserSession.getInstance().account);
	}

	private String get(String key) {
		return prefs.getString(key, "");
	}

	private void put(String key, String value) {
		prefs.edit().putString(key, value).commit();
	}

	private String getOwn(String key) {
		return get(account() + ":" + key);
	}

	private void putOwn(String key, String value) {
		put(account() + ":" + key, value);
	}

	public final boolean getBoolean(String key) {
		return prefs.getBoolean(key, false);
	}

	public final void putBoolean(String key, boolean value) {
		prefs.edit().putBoolean(key, value).commit();
	}

	// account of the logged-in user
	public final String getUserId() {
		return UserSession.getInstance().account;
	}

	public final String getLoginAccount() {
		return getUserId();
	}

	public final String getAccount() {
		return getUserId();
	}

	public final String getAccountId() {
		return getUserId();
	}

	public final String getUserName() {
		return getUserId();
	}

	public final String getLoginId() {
		return getUserId();
	}

	public final String getSessionKey() {
		return UserSession.getInstance().sessionId;
	}

	public final String getSessionInfo() {
		return getSessionKey();
	}

	public final String getToken() {
		return getSessionKey();
	}

	// enterprise of the logged-in user
	public final String getEnterCode() {
		return getOwn("enter_code");
	}

	public final void setEnterCode(String enterCode) {
		putOwn("enter_code", enterCode);
	}

	public final void saveEnterCode(String enterCode) {
		setEnterCode(enterCode);
	}

	public final String getCorpId() {
		return getEnterCode();
	}

	public final String getCompanyId() {
		return getEnterCode();
	}

	public final String getEnterName() {
		return getOwn("enter_name");
	}

	public final void setEnterName(String enterName) {
		putOwn("enter_name", enterName);
	}

	public final String getCompanyName() {
		return getEnterName();
	}

	public final String getEmpId() {
		return getOwn("emp_id");
	}

	public final String getNotesId() {
		return getEmpId();
	}

	public final String getDeptId() {
		return getOwn("dept_id");
	}

	public final String getDefaultCode() {
		return getDeptId();
	}

	public final String getDefaultName() {
		return getOwn("dept_name");
	}

	public final String getOrgId() {
		return getOwn("org_id");
	}

	public final void setOrgId(String orgId) {
		putOwn("org_id", orgId);
	}

	public final String getOrgName() {
		return getOwn("org_name");
	}

	public final void setOrgName(String orgName) {
		putOwn("org_name", orgName);
	}

	public final String getGroupType() {
		return getOwn("group_type");
	}

	public final String getRegionCode() {
		return get("region_code");
	}

	public final String getLocalId() {
		return getRegionCode();
	}

	public final void setEnterOpen(boolean open) {
		putBoolean(UserSession.getInstance().enterpriseCode + ":" + getUserId() + ":isEnterOpen", open);
	}

	public final void setEnterpriseOpened(boolean open) {
		setEnterOpen(open);
	}

	public final void setBusiOpened(boolean open) {
		putBoolean(account() + ":isBusiOpen", open);
	}

	public final void setBusinessOpen(boolean open) {
		setBusiOpened(open);
	}

	public final String getAppKey() {
		return get("app_key");
	}

	public final String getAppSecret() {
		return get("app_secret");
	}

	public final String getAppId() {
		return get("app_id");
	}

	// third-party ids a registration binds: "0" Sina, "1" Tencent weibo, "5" QQ
	public final String getBindIdType0() {
		return get("weibo_sina_id");
	}

	public final String getBindIdType1() {
		return get("weibo_tecent_id");
	}

	public final String getBindIdType5() {
		return get("qq_id");
	}

	public final String codeZeroValue() {
		return getBindIdType0();
	}

	public final String codeOneValue() {
		return getBindIdType1();
	}

	public final String codeFiveValue() {
		return getBindIdType5();
	}

	// login state
	public final boolean isLoggedIn() {
		return getBoolean("isLogin");
	}

	public final void setLoggedIn(Boolean loggedIn) {
		putBoolean("isLogin", loggedIn.booleanValue());
	}

	public final void setLoginState(String state) {
		setLoggedIn(Boolean.valueOf("1".equals(state)));
	}

	public final void setOfflineLogin(boolean offline) {
		putBoolean("isOfflineLogin", offline);
	}

	public final void setAutoLogin(boolean auto) {
		putBoolean("isAutoLogin", auto);
	}

	public final boolean isOldPasswordHidden() {
		return !AppUtils.isBlank(getBindIdType0()) || !AppUtils.isBlank(getBindIdType1())
				|| !AppUtils.isBlank(getBindIdType5());
	}

	public final boolean isInForeground() {
		return MyApplication.getInstance().ready;
	}

	// gesture lock
	public final boolean isLockEnabled() {
		return getBoolean("isOpenHandLockModel");
	}

	public final void setLockType(int type) {
		prefs.edit().putInt("handLockType", type).commit();
	}

	public final void setLockShowing(boolean showing) {
		putBoolean("isLockShow", showing);
	}

	// do-not-disturb
	public final boolean isDisturbModeOn() {
		return getBoolean("isOpenDisturbModel");
	}

	public final String getDisturbStartTime() {
		return prefs.getString("disturbStartTime", "23:00");
	}

	public final String getDisturbEndTime() {
		return prefs.getString("disturbEndTime", "07:00");
	}

	// personal contact sync, keyed by account + "_sync_personalcontact"
	public final boolean isSyncEnabled(String key) {
		return getBoolean(key);
	}

	public final boolean isSynced(String key) {
		return getBoolean(key);
	}

	public final boolean needsSync(String key) {
		return getBoolean(key);
	}

	public final void setSynced(boolean synced) {
		putBoolean(account() + "_sync_personalcontact", synced);
	}

	public final String getSyncKey() {
		return getOwn("sync_time");
	}

	public final void setLastSyncTime(String time) {
		putOwn("sync_time", time);
	}

	public final void setServerTime(String time) {
		setLastSyncTime(time);
	}

	public final String getSwitchStatus() {
		return getOwn("switch_status");
	}

	public final void setSwitchStatus(String status) {
		putOwn("switch_status", status);
	}

	public final void setSwitchboardEnabled(boolean enabled) {
		putBoolean(UserSession.getInstance().userId + ":" + getLoginId() + ":isEnterCallOpen", enabled);
	}

	public final void setFreshTime(String time) {
		putOwn("freshTime", time);
	}

	public final void setFreshAppTime(String time) {
		put(UserSession.getInstance().mobile + ":freshAppTime", time);
	}

	/** The time of the last fix; a device that never located gives a time long past. */
	public final String getLocationTime() {
		return prefs.getString("locationTime", "1970-01-01 00:00:00");
	}

	public final boolean isShowCreateGroupTip() {
		return prefs.getBoolean("showCreateGroupTip", true);
	}

	public final void setShowCreateGroupTip(Boolean show) {
		putBoolean("showCreateGroupTip", show.booleanValue());
	}

	public final void setFlag(Boolean flag) {
		putBoolean("flag", flag.booleanValue());
	}

	// text of the last share, reused for 24 hours
	public final long getShareTime() {
		return prefs.getLong("shareTime", 0L);
	}

	public final void setShareTime(long time) {
		prefs.edit().putLong("shareTime", time).commit();
	}

	public final void saveShareAdTime(Long time) {
		setShareTime(time.longValue());
	}

	public final String getShareCache() {
		return get("shareCache");
	}

	public final void setShareCache(String text) {
		put("shareCache", text);
	}

	public final void saveShareAdContent(String text) {
		setShareCache(text);
	}

	// enterprise validation form
	public final String getSavedPassword(String phoneNumber) {
		return get("key_ValidateEPwd" + phoneNumber);
	}

	public final String getSavedToken() {
		return getSessionKey();
	}

	// labels (remarks) the user gives phone numbers
	public final void saveField(String number, String label) {
		putOwn("label_" + number, label);
	}

	public final void setValue(String number, String label) {
		saveField(number, label);
	}

	public final void putRemark(String number, String label) {
		saveField(number, label);
	}

	public final String getLabel(String number) {
		return getOwn("label_" + number);
	}

	public final String getCustomerLabel(String number) {
		return getLabel(number);
	}

	public final String getRemarkName(String number) {
		return getLabel(number);
	}
}
