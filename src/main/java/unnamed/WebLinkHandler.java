/*
 * Opens a link either as a public account page or in WebViewActivity, choosing by markers in the
 * URL, and the first match wins. One marker sends the text after it, prefixed with gz_, to the
 * manager's openAccountPage. A second marker replaces the URL tail with an encrypted JSON of corp
 * id, mobile and device id. Links with yixin=1, and links that are not encrypted, only fill in
 * ${mobileno}. Encrypted links with an xmppCode replace several ${e_...} placeholders with
 * encrypted values. Each web case passes url, title and app_id extras.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.ralreno.oncon.activity.WebViewActivity;
import com.ralreno.oncon.application.MyApplication;

import org.json.JSONException;
import org.json.JSONObject;

public final class WebLinkHandler extends BaseToastActivity {

  private PublicAccountManager navigator;

  public WebLinkHandler(Context context) {
    super(context);
    // The manager is built on this object's context and is used only for the account-page case.
    navigator = new PublicAccountManager(this.context);
  }

  @Override
  public final void init() {}

  @Override
  public final void release() {}

  public final void openUrl(String url, String title, boolean isEncrypt, String xmppCode, String csmCode)
      throws JSONException {
    // The shorter overload passes an empty appId, so the app_id extra is an empty string.
    openUrl("", url, title, isEncrypt, xmppCode, csmCode);
  }

  public final void openUrl(String appId, String url, String title, boolean isEncrypt, String xmppCode,
      String csmCode) throws JSONException {
    // A null or empty url does nothing.
    if (!TextUtils.isEmpty(url)) {
      if (url.indexOf("d1ea3d6dce37eaf0=") >= 0) {
        StringBuffer u = new StringBuffer();
        String u0 = url.substring(0, url.indexOf("d1ea3d6dce37eaf0="));
        u.append(u0);
        u.append("param=");
        // The offset 17 is the marker's length, so only the text after the marker is passed; for
        // example, a tail of abc opens gz_abc.
        String uu = url.substring(url.indexOf("d1ea3d6dce37eaf0=") + 17);
        navigator.openAccountPage("gz_" + uu);
        return;
      }
      else if (url.indexOf("ukoow300hgoe5umc=") >= 0) {
        StringBuffer u = new StringBuffer();
        // Everything from the marker onward is dropped and replaced by param= and the encrypted
        // JSON.
        String u0 = url.substring(0, url.indexOf("ukoow300hgoe5umc="));
        u.append(u0);
        u.append("param=");
        JSONObject j = new JSONObject();

        j.put("corpID", MyApplication.getInstance().appController.getCorpId());
        j.put("mobile", UserSession.getInstance().mobile);
        j.put("IMEI", AppUtils2.getCachedUuid());
        String jm =
            j.toString().replace("${mobileno}", AppUtils.nullToEmpty(UserSession.getInstance().mobile));
        // This case encrypts with a fixed literal key, while the encrypted case below uses
        // xmppCode.
        u.append(CipherUtil.encrypt(jm, "lur8apa4zu484pvj"));

        Intent i = new Intent(context, WebViewActivity.class);
        i.putExtra("url", u.toString());
        i.putExtra("title", title);
        i.putExtra("app_id", appId);
        context.startActivity(i);
        return;
      }
      else if (url.indexOf("yixin=1") >= 0) {
        Intent i = new Intent(context, WebViewActivity.class);
        i.putExtra(
            "url",
            url.replace("${mobileno}", AppUtils.nullToEmpty(UserSession.getInstance().mobile)));
        i.putExtra("title", title);
        i.putExtra("app_id", appId);
        context.startActivity(i);
        return;
      }
      else if (isEncrypt) {
        // Without an xmppCode, an encrypted link gets the same plain ${mobileno} substitution as
        // the other cases.
        if (TextUtils.isEmpty(xmppCode)) {
          Intent i = new Intent(context, WebViewActivity.class);
          i.putExtra(
              "url",
              url.replace("${mobileno}", AppUtils.nullToEmpty(UserSession.getInstance().mobile)));
          i.putExtra("title", title);
          i.putExtra("app_id", appId);
          context.startActivity(i);
          return;
        }

        Intent i = new Intent(context, WebViewActivity.class);

        String mobileno = AppUtils.nullToEmpty(UserSession.getInstance().mobile);

        String u0 =
            url.replace("${mobileno}", mobileno).replace("${e_mobileno}",
                CipherUtil.encrypt(mobileno, xmppCode));

        // If reading the device id fails, imei stays empty and is still encrypted.
        String imei = "";
        try {
          imei = AppUtils2.getDeviceId(MyApplication.getInstance());
        } catch (Exception e) {
          // ignore
        }
        // The imei is encrypted with this context's device id as the key, and every other ${e_...}
        // value uses xmppCode. Placeholders that are not in the URL are left unchanged.
        String u00 =
            u0
                .replace("${e_imei}",
                    CipherUtil.encrypt(imei, AppUtils2.getDeviceId(context)))
                .replace(
                    "${e_enter_code}",
                    CipherUtil.encrypt(MyApplication.getInstance().appController.getCorpId(),
                        xmppCode))
                .replace("${e_notesid}",
                    CipherUtil.encrypt(MyApplication.getInstance().appController.getNotesId(), xmppCode))
                .replace("${e_name}",
                    CipherUtil.encrypt(csmCode, xmppCode))
                .replace("${e_yyyyMMddHHmmssSSS}",
                    CipherUtil.encrypt(AppUtils2.currentTimestampMillis(), xmppCode));

        String u100 =
            u00.replace("${e_username}",
                CipherUtil.encrypt(UserSession.getInstance().username, xmppCode));
        i.putExtra("url",
            u100);
        i.putExtra("title", title);
        i.putExtra("app_id", appId);
        context.startActivity(i);
      } else {
        // Default case: only ${mobileno} is filled in, and a null mobile becomes an empty string.
        Intent i = new Intent(context, WebViewActivity.class);
        i.putExtra("url",
            url.replace("${mobileno}",
                AppUtils.nullToEmpty(UserSession.getInstance().mobile)));
        i.putExtra("title", title);
        i.putExtra("app_id", appId);
        context.startActivity(i);
      }
    }
  }

}
