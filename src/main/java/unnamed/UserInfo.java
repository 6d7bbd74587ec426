package unnamed;

/**
 * The sex and district the server keeps for a user.
 */
public class UserInfo {
	public String sex;
	public String district;
	public String districtZhCn;
	public String districtEn;
}
