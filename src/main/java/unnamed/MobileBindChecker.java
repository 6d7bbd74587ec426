/*
 * Carries out mobile binding on a worker thread. Asks the host for the bind key mode, sends an SMS
 * with the device id to the returned mobile, then polls the bind status. On success it either
 * binds the account directly, when started from registration, or refills the session with the
 * returned mobile and password and posts a login to the UI thread. Failures reach the callback as
 * -2 or 1, and the host's loading dialog is dismissed on every path.
 */
package unnamed;

import android.app.Activity;
import android.util.Log;

import com.ralreno.oncon.activity.RegisterActivity2;

import org.json.JSONException;
import org.json.JSONObject;

final class MobileBindChecker implements Runnable
{
  private final UserSession session;
  private final boolean fromRegister;
  private final boolean retry;
  private final RegisterActivity2.BindCallback callback;
  final ContactManager host;

  MobileBindChecker(ContactManager host, boolean fromRegister, UserSession session, RegisterActivity2.BindCallback callback, boolean retry)
  {
    this.host = host;
    this.fromRegister = fromRegister;
    this.session = session;
    this.callback = callback;
    this.retry = retry;
  }

  /**
   * Blocks in Thread.sleep for at least 5 seconds once the SMS is sent, and for up to 80 seconds
   * when every poll fails, so it must not run on the UI thread.
   */
  @Override
  public final void run()
  {
    // The poll loop below reads host.retryCount on every pass, so a change to this field from
    // elsewhere changes how many attempts are made.
    host.retryCount = 0;
    ApiResult keyResult = host.requestKeyMode("key_mode_bind");
    // With no host callback, none of the bind steps run; only the dialog is dismissed.
    if (host.getCallback() != null)
    {
      if ("0".equals(keyResult.code))
      {
        JSONObject keyJson = (JSONObject)keyResult.getResult();
        try
        {
          if (!keyJson.isNull("mobile"))
          {
            String mobile = keyJson.getString("mobile");
            if ((mobile != null) && (mobile.length() > 0))
            {
              ContactManager.sendSms(host, mobile, AppUtils2.getDeviceId(host.context2));
              try
              {
                Thread.sleep(5000L);
              }
              catch (InterruptedException e)
              {
                e.printStackTrace();
              }
              // First check after a single 5-second wait. The loop below runs only if this check
              // failed.
              ApiResult statusResult = host.fetchBindStatus();
              if (!"0".equals(statusResult.code))
              {
                // poll the bind status until it succeeds or the attempts run out
                host.retryCount = 15;
                // With retryCount at 15, this makes up to 16 status fetches in total (the first
                // plus 15), spaced 5 seconds apart.
                for (int k = 0; k < host.retryCount; k++)
                {
                  try
                  {
                    Thread.sleep(5000L);
                  }
                  catch (InterruptedException e)
                  {
                    e.printStackTrace();
                  }
                  statusResult = host.fetchBindStatus();
                  if ("0".equals(statusResult.code))
                    break;
                }
              }
              if ("0".equals(statusResult.code))
              {
                StatsReporter.report(host.context2, EventIds.BIND_SUCCESS, null, null);
                JSONObject statusJson = (JSONObject)statusResult.getResult();
                // A success with no result object does nothing further and never calls the
                // callback.
                if (statusJson != null)
                {
                  String boundMobile = statusJson.getString("mobile");
                  // Dismissed here so the dialog is gone before bindAccount or the login runs. The
                  // isShowing check at the end makes the second dismiss harmless.
                  if (host.loadingDialog.isShowing())
                    host.loadingDialog.dismiss();
                  if (this.fromRegister)
                  {
                    host.bindAccount(boundMobile);
                  }
                  else
                  {
                    // The session is reset before being filled, so no earlier field carries over.
                    // The login is posted only when context2 is an Activity; otherwise nothing
                    // logs in.
                    this.session.reset();
                    this.session.setUsername(boundMobile);
                    this.session.setPassword(statusJson.getString("password"));
                    this.session.setCountryCode("0086");
                    if ((host.context2 instanceof Activity))
                      ((Activity)host.context2).runOnUiThread(new BindRetryRunnable(this, this.session, this.retry));
                  }
                }
              }
              else if ("-2".equals(statusResult.code))
              {
                // Resets the UserSession singleton, which may differ from the session passed in.
                UserSession.getInstance().reset();
                this.callback.onResult("-2", "");
              }
              else
              {
                UserSession.getInstance().reset();
                this.callback.onResult("1", "");
              }
            }
            else
            {
              // A mobile that is present but empty is reported the same way as a missing one.
              StatsReporter.report(host.context2, EventIds.BIND_FAILED, null, null);
              this.callback.onResult("1", "");
            }
          }
          else
          {
            StatsReporter.report(host.context2, EventIds.BIND_FAILED, null, null);
            this.callback.onResult("1", "");
          }
        }
        catch (JSONException e)
        {
          // A JSON error is logged and reported to the callback as "1".
          Log.e("com.ralreno.cqyd", e.getMessage(), e);
          this.callback.onResult("1", "");
        }
      }
      else
      {
        // A key request with any code other than 0 reports BIND_FAILED and passes -2 to the
        // callback.
        StatsReporter.report(host.context2, EventIds.BIND_FAILED, null, null);
        this.callback.onResult("-2", "");
      }
    }
    if (host.loadingDialog.isShowing())
      host.loadingDialog.dismiss();
  }
}
