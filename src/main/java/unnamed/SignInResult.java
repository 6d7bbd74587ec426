package unnamed;

/**
 * 考勤(签到/签退)结果: 实际与计划时间("yyyy-MM-dd HH:mm..."), 定位是否出错("1"为出错), 签到地点与错误码
 */
public final class SignInResult {
	public String actualTime;
	public String planTime;
	public String locationError;
	public String address;
	public String errorCode;
}
