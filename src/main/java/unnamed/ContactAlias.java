package unnamed;

/**
 * A contact read from the phone's address book. Its number also identifies it in selections and
 * chats. The contact sync caches lists of them (AppUtils.saveObject).
 */
public class ContactAlias implements java.io.Serializable {
	public String contactId;
	public String name;
	public String number;
	public String email;
	/**
	 * The first letter the list is sorted and indexed by.
	 */
	public String sortKey;
}
