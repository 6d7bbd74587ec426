package unnamed;

/**
 * One department of an enterprise, as kept in the department table.
 */
public class Department {
	public String deptId;
	public String deptName;
	public String deptAbbr;
	public String enterCode;
	public String parentId;
	public String deptSeq;
	/**
	 * The number of members, as text.
	 */
	public String memNum;
}
