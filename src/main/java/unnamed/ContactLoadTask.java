/*
 * Requests one location from BaiduLocationManager and passes the answer to ContactLoadCallback,
 * which reads owner to report it.
 */
package unnamed;

final class ContactLoadTask implements Runnable {
	
	ContactManager owner;
	
	ContactLoadTask(ContactManager owner) {
		this.owner = owner;
	}
	
	@Override
    public final void run() {
		BaiduLocationManager.getInstance().requestLocation(null, new ContactLoadCallback(this));
	}
}
