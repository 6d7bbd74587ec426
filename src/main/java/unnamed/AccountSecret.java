package unnamed;

/**
 * The user's privacy settings for personal info, friend requests, messages and the dynamic
 * page.
 */
public class AccountSecret {
	public String personalInfo;
	public String friend;
	public String message;
	public String dp;
}
