package unnamed;

import java.io.Serializable;

/**
 * A customer in the enterprise's customer list. Serializable, since it is passed between the
 * customer screens in Intents.
 */
public class CustomerItem implements Serializable {
	public String clientId;
	public String name;
	public String nickname;
	public String sex;
	public String mobile;
	public String email;
	public String deptId;
	public String enterCode;
	/**
	 * "M" when the user may manage the customer.
	 */
	public String privType;
}
