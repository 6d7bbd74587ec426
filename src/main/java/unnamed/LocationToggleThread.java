package unnamed;

final class LocationToggleThread extends Thread {

  private final boolean enable;

  LocationToggleThread(PublicAccountManager owner, boolean enable) {
    this.enable = enable;
  }

  @Override
  public final void run() {
    PublicAccountManager.syncAccounts(enable);
  }

}
