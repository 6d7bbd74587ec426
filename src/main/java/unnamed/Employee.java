package unnamed;

/**
 * An employee: a leaf of the enterprise tree, as kept in reg_employee, or a phone contact picked for
 * import into a department.
 */
public class Employee extends Dept {
	public String empId;
	public String deptId;
	public String mobile;
	public String email;
	public String position;
	public String sex;
	public String enterId;
	/**
	 * The phone contact's id, for contacts picked for import.
	 */
	public String contactId;
	public String sortKey;
	/**
	 * "-1" once the contact is picked for import.
	 */
	public String status;

	public Employee() {
	}

	public Employee(String empId, String enterCode, String name, String deptId, int level, boolean expanded, String mobile, int sortNo) {
		super(empId, enterCode, name, deptId, level, expanded, false, sortNo);
		this.empId = empId;
		this.deptId = deptId;
		this.mobile = mobile;
	}
}
