/*
 * Background task that fetches the current account's missed calls from the report service and
 * turns each one into a received text message delivered through XmppSession. MissedcallManager
 * builds the request text, an XmlSender posts it to the report URL, and the reply stream is fed
 * back into the same manager to read the count and the list. Each message carries the caller's
 * number, a fixed missed-call text, and the time of the call.
 */
package unnamed;

import android.os.AsyncTask;
import android.util.Log;

import com.ralreno.cqyd.R;
import com.ralreno.oncon.api.SIXmppMessage;
import com.ralreno.oncon.api.core.sip.data.MissedCallInfo;
import com.ralreno.oncon.api.core.sip.http.MissedcallManager;
import com.ralreno.oncon.application.MyApplication;

import java.io.InputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;

public final class MissedCallSyncTask extends AsyncTask<Object, Object, Object> {
    /**
     * Pattern used to read each entry's time. Text in any other form throws ParseException for
     * that entry alone.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);

    @Override
    protected final Object doInBackground(Object... params) {
        String res = "";
        try {
            String reportUrl = MyApplication.getInstance().getString(R.string.url_report_request);
            MissedcallManager manager = new MissedcallManager(UserSession.getInstance().account);
            Sender sender = XmlSender.getInstance(reportUrl);
            sender.setTimeout(5000);
            InputStream is = sender.send(manager.toString());
            // A null stream means there was no reply, and nothing is delivered.
            if (is != null) {
                manager.response(is);
                String catchCall = manager.getLostcalls();
                // A null count or the text 0 means there is nothing to import. Any other value
                // moves on to the result list.
                if (catchCall != null && !"0".equals(catchCall)) {
                    ArrayList<MissedCallInfo> list = (ArrayList) manager.getResult();
                    if (list != null && list.size() > 0) {
                        for (int i = 0; i < list.size(); i++) {
                            try {
                                XmppSession.getInstance();
                                XmppSession.deliverMessage(list.get(i).number, MyApplication.getInstance().getString(R.string.missed_sip_msg_info), SIXmppMessage.SourceType.RECEIVE_MESSAGE, this.dateFormat.parse(list.get(i).time).getTime(), SIXmppMessage.ContentType.TYPE_TEXT);
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            Log.e("com.ralreno.cqyd", e.getMessage(), e);
        }
        // Always returns the empty string, and onPostExecute ignores it.
        return res;
    }

    @Override
    protected final void onPostExecute(Object result) {
    }

    @Override
    protected final void onProgressUpdate(Object... values) {
    }
}
