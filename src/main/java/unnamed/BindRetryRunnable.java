package unnamed;

/**
 * Posted to the UI thread by MobileBindChecker to request a verification code for the bound
 * session.
 */
final class BindRetryRunnable
  implements Runnable
{
  private final UserSession session;
  private final boolean retry;
  private MobileBindChecker parent;

  BindRetryRunnable(MobileBindChecker paramMobileBindChecker, UserSession paramUserSession, boolean paramBoolean)
  {
    this.parent = paramMobileBindChecker;
    this.session = paramUserSession;
    this.retry = paramBoolean;
  }

  @Override
  public final void run()
  {
    this.parent.host.login(this.session, this.retry, 30000);
  }
}
