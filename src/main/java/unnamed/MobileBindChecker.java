package unnamed;

import android.app.Activity;
import android.util.Log;

import com.ralreno.oncon.activity.RegisterActivity2;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Runs the whole mobile bind flow off the UI thread: request a bind key, send the bind request,
 * poll the bind status, then report the outcome.
 */
final class MobileBindChecker implements Runnable
{
  private final UserSession session;
  private final boolean fromRegister;
  private final boolean retry;
  private final RegisterActivity2.BindCallback callback;
  final ContactManager host;

  MobileBindChecker(ContactManager paramContactManager, boolean paramBoolean1, UserSession paramUserSession, RegisterActivity2.BindCallback paramBindCallback, boolean paramBoolean2)
  {
    this.host = paramContactManager;
    this.fromRegister = paramBoolean1;
    this.session = paramUserSession;
    this.callback = paramBindCallback;
    this.retry = paramBoolean2;
  }

  @Override
  public final void run()
  {
    // The poll loop below reads host.retryCount on every pass, so a change to this field from
    // elsewhere changes how many attempts are made.
    host.retryCount = 0;
    ApiResult localApiResult1 = host.requestKeyMode("key_mode_bind");
    // With no host callback nothing is requested or reported, but the loading dialog is still
    // dismissed at the end.
    if (host.getCallback() != null)
    {
      if ("0".equals(localApiResult1.code))
      {
        JSONObject localJSONObject2 = (JSONObject)localApiResult1.getResult();
        try
        {
          if (!localJSONObject2.isNull("mobile"))
          {
            String str1 = localJSONObject2.getString("mobile");
            if ((str1 != null) && (str1.length() > 0))
            {
              ContactManager.sendSms(host, str1, AppUtils2.getDeviceId3(host.context2));
              try
              {
                // Gives the server 5 seconds before the first status check.
                Thread.sleep(5000L);
              }
              catch (InterruptedException localInterruptedException1)
              {
                localInterruptedException1.printStackTrace();
              }
              ApiResult localApiResult2 = host.fetchBindStatus();
              if (!"0".equals(localApiResult2.code))
              {
                // poll the bind status until it succeeds or the attempts run out
                host.retryCount = 15;
                // Up to 15 more checks 5 seconds apart, so the wait is at most 5 + 15 × 5 = 80
                // seconds.
                for (int k = 0; k < host.retryCount; k++)
                {
                  try
                  {
                    Thread.sleep(5000L);
                  }
                  catch (InterruptedException localInterruptedException)
                  {
                    localInterruptedException.printStackTrace();
                  }
                  localApiResult2 = host.fetchBindStatus();
                  if ("0".equals(localApiResult2.code))
                    break;
                }
              }
              // Status "0" is success, "-2" is passed through to the callback, and any other code
              // is reported as "1".
              if ("0".equals(localApiResult2.code))
              {
                StatsReporter.report(host.context2, EventIds.BIND_SUCCESS, null, null);
                JSONObject localJSONObject1 = (JSONObject)localApiResult2.getResult();
                if (localJSONObject1 != null)
                {
                  String str2 = localJSONObject1.getString("mobile");
                  if (host.loadingDialog.isShowing())
                    host.loadingDialog.dismiss();
                  if (this.fromRegister)
                  {
                    host.bindAccount(str2);
                  }
                  else
                  {
                    this.session.reset();
                    this.session.setUsername(str2);
                    this.session.setPassword(localJSONObject1.getString("password"));
                    this.session.setCountryCode("0086");
                    // The verification-code request is posted to the UI thread; if the context is
                    // not an Activity, no request is made.
                    if ((host.context2 instanceof Activity))
                      ((Activity)host.context2).runOnUiThread(new BindRetryRunnable(this, this.session, this.retry));
                  }
                }
              }
              else if ("-2".equals(localApiResult2.code))
              {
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
        catch (JSONException localJSONException)
        {
          // A JSON error is logged and reported to the callback as "1".
          Log.e("com.ralreno.cqyd", localJSONException.getMessage(), localJSONException);
          this.callback.onResult("1", "");
        }
      }
      else
      {
        StatsReporter.report(host.context2, EventIds.BIND_FAILED, null, null);
        // A failed key-mode request reports "-2", while a missing mobile number reports "1".
        this.callback.onResult("-2", "");
      }
    }
    // Runs on every path that returns normally, including when there is no callback.
    if (host.loadingDialog.isShowing())
      host.loadingDialog.dismiss();
  }
}
