/*
 * Runnable that makes a background thread load the manager's stored sessions.
 */
package unnamed;

final class SessionLoader implements Runnable{

	private SessionManager manager;

	SessionLoader(SessionManager sessionManager) {
		manager = sessionManager;
	}

	@Override
	public final void run() {
		manager.loadSessions();
	}
}
