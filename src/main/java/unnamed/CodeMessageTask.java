package unnamed;

/**
 * Stores the content of a coded app message as the notice of the app that the code names, off the
 * receiving thread.
 */
final class CodeMessageTask implements Runnable {
	private final SessionManager manager;
	private final CodeInfo code;
	private final String content;

	CodeMessageTask(SessionManager manager, CodeInfo code, String content) {
		this.manager = manager;
		this.code = code;
		this.content = content;
	}

	@Override
	public void run() {
		manager.appCenterManager.saveAppNotice(code.appId, content);
	}
}
