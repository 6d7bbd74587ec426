package unnamed;

/**
 * 考勤上报请求: 企业码、员工号(或手机号)、时间、类型(签到/签退)、经纬度、IP、设备号与签名
 */
public final class SignInRequest {
	public String enterCode;
	public String enterId;
	public String mobile;
	public String time;
	public String type;
	public String longitude;
	public String latitude;
	public String ip;
	public String deviceId;
	public String sign;
}
