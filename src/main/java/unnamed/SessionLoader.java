package unnamed;

/**
 * Runs loadSessions off the thread that constructs SessionManager.
 */
final class SessionLoader implements Runnable{

	private SessionManager sm;

	SessionLoader(SessionManager sessionManager) {
		sm = sessionManager;
	}

	@Override
	public final void run() {
		sm.loadSessions();
	}
}
