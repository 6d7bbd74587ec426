package unnamed;

/**
 * One category tab of the public-account list, with the time its list was last loaded
 * ("yyyy-MM-dd HH:mm:ss").
 */
public final class PublicAccountIndicator {
	public String id;
	public String name;
	public String updTime;
}
