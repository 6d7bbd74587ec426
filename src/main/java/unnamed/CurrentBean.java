package unnamed;

/**
 * 常用联系人: a colleague (enterprise code and employee id) with the time they were last
 * contacted, and their mobile and name from the member table.
 */
public class CurrentBean {
	public String enterCode;
	public String empId;
	public String lastTime;
	public String mobile;
	public String name;
}
