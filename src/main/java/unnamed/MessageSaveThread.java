package unnamed;

final class MessageSaveThread extends Thread {

  private final PublicAccount account;
  private PublicAccountManager owner;

  MessageSaveThread(PublicAccountManager owner, PublicAccount account) {
    this.owner = owner;
    this.account = account;
  }

  @Override
  public final void run() {
    owner.saveAccount(account);
  }

}
