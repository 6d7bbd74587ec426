/*
 * Constructing it only passes the token to DatabaseManager's getDatabase call.
 */
package unnamed;

public final class SessionTokenSetter {

	public SessionTokenSetter(String token) {
		DatabaseManager.getInstance().getDatabase(token);
	}
}
