/*
 * Runs the manager's static account sync on a separate thread, passing the stored enable flag.
 */
package unnamed;

final class AccountSyncThread extends Thread {

  private final boolean enable;

  AccountSyncThread(PublicAccountManager owner, boolean enable) {
    this.enable = enable;
  }

  @Override
  public final void run() {
    PublicAccountManager.syncAccounts(enable);
  }

}
