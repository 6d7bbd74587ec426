/*
 * Constructing it only asks the shared DatabaseManager for its account database.
 */
package unnamed;

public final class SessionInitializer {

	public SessionInitializer() {
		DatabaseManager.getInstance().getAccountDatabase();
	}
}
