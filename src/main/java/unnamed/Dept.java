package unnamed;

import java.io.Serializable;

/**
 * A department node of the enterprise tree, as kept in reg_dept. Serializable, since it is
 * passed between screens in a Bundle.
 */
public class Dept implements Serializable {
	public String id;
	public String enterCode;
	public String name;
	public String parentId;
	/**
	 * Depth in the tree; the enterprise root is 0.
	 */
	public int level;
	public boolean expanded;
	/**
	 * true for departments, false for employees.
	 */
	public boolean isDept;
	public int sortNo;
	/**
	 * The number of employees, as text.
	 */
	public String empNum;

	public Dept() {
	}

	public Dept(String id, String enterCode, String name, String parentId, int level, boolean expanded, boolean isDept, int sortNo) {
		this.id = id;
		this.enterCode = enterCode;
		this.name = name;
		this.parentId = parentId;
		this.level = level;
		this.expanded = expanded;
		this.isDept = isDept;
		this.sortNo = sortNo;
	}
}
