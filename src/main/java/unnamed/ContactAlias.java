package unnamed;

/**
 * A contact read from the phone's address book. Its number also identifies it in selections and
 * chats.
 */
public class ContactAlias {
	public String contactId;
	public String name;
	public String number;
	public String email;
	/**
	 * The first letter the list is sorted and indexed by.
	 */
	public String sortKey;
}
