package unnamed;

/**
 * The user's own profile as the server keeps it (account_baseinfo). workAddress holds the area
 * codes joined by "|".
 */
public class AccountBaseInfo {
	public String name;
	/**
	 * "1" or "2".
	 */
	public String sex;
	public String direction;
	public String company;
	public String jobTitle;
	public String workAddress;
	public String email;
	public String wechat;
	public String qq;

	public AccountBaseInfo(String name, String sex, String direction, String company, String jobTitle, String workAddress,
			String email, String wechat, String qq) {
		this.name = name;
		this.sex = sex;
		this.direction = direction;
		this.company = company;
		this.jobTitle = jobTitle;
		this.workAddress = workAddress;
		this.email = email;
		this.wechat = wechat;
		this.qq = qq;
	}
}
