package unnamed;

/**
 * Work left until after a login: fetches the user's head photo from the server.
 */
final class DeferredInitTask implements Runnable {
    private final ContactManager manager;

    DeferredInitTask(ContactManager manager) {
        this.manager = manager;
    }

    @Override
    public final void run() {
        manager.downloadPhoto(UserSession.getInstance(), "0");
    }
}
