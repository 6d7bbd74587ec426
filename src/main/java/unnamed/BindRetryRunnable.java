/*
 * Posted to the UI thread after a successful bind; calls the host's login with the refilled
 * session, the retry flag and a 30000 timeout.
 */
package unnamed;

final class BindRetryRunnable
  implements Runnable
{
  private final UserSession session;
  private final boolean retry;
  private MobileBindChecker parent;

  BindRetryRunnable(MobileBindChecker checker, UserSession session, boolean retry)
  {
    this.parent = checker;
    this.session = session;
    this.retry = retry;
  }

  @Override
  public final void run()
  {
    this.parent.host.login(this.session, this.retry, 30000);
  }
}
