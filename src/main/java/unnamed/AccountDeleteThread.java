/*
 * Runs an account deletion on its own thread by passing the stored account to the manager's
 * deleteAccount.
 */
package unnamed;

final class AccountDeleteThread extends Thread {

  private final PublicAccount account;
  private PublicAccountManager owner;

  AccountDeleteThread(PublicAccountManager owner, PublicAccount account) {
    this.owner = owner;
    this.account = account;
  }

  @Override
  public final void run() {
    owner.deleteAccount(account);
  }

}
