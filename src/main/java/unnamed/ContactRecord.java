package unnamed;

/**
 * One per_info row: the tags and photo timestamps stored for a contact's mobile.
 */
public final class ContactRecord {
	public String mobile;
	public String tags;
	/**
	 * The small head photo's server timestamp (column timestamp).
	 */
	public String photoPath;
	/**
	 * The large head photo's server timestamp (column big_head_timestamp).
	 */
	public String photoTime;
}
