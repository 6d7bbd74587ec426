package unnamed;

import android.content.Context;

import com.ralreno.oncon.api.SIXmppMessage;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.HashMap;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Reads a downloaded message package and reports, per conversation, the newest message in it.
 * Each file in the zip holds a JSON array of messages, or an object whose "msgs" is one; a message
 * has "session" (the conversation id; "from" when absent), "id", "from", "to", "time" (ms),
 * "nickname" and "content". Messages from the signed-in account count as sent. With GROUP scope
 * only messages that carry a session id are taken.
 */
public final class ContactSyncManager {

	public enum SyncScope {
		ALL, GROUP
	}

	public interface SyncCallback {
		void onSyncComplete(HashMap<String, SIXmppMessage> messages);

		void onSyncFailed();
	}

	private final Context context;
	private final SyncCallback callback;

	public ContactSyncManager(Context context, SyncCallback callback) {
		this.context = context;
		this.callback = callback;
	}

	public void sync(File zip, SyncScope scope) {
		HashMap<String, SIXmppMessage> latest = new HashMap<String, SIXmppMessage>();
		ZipInputStream in = null;
		try {
			in = new ZipInputStream(new FileInputStream(zip));
			ZipEntry entry;
			while ((entry = in.getNextEntry()) != null) {
				if (entry.isDirectory()) {
					continue;
				}
				String text = new String(readAll(in), "UTF-8").trim();
				if (text.length() == 0) {
					continue;
				}
				JSONArray msgs = text.startsWith("[") ? new JSONArray(text) : new JSONObject(text).getJSONArray("msgs");
				for (int i = 0; i < msgs.length(); i++) {
					JSONObject jo = msgs.getJSONObject(i);
					if (scope == SyncScope.GROUP && !jo.has("session")) {
						continue;
					}
					SIXmppMessage msg = toMessage(jo);
					String session = jo.has("session") ? jo.getString("session") : msg.from;
					SIXmppMessage known = latest.get(session);
					if (session != null && (known == null || known.time <= msg.time)) {
						latest.put(session, msg);
					}
				}
			}
		} catch (Exception e) {
			callback.onSyncFailed();
			return;
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (Exception ignored) {
				}
			}
		}
		callback.onSyncComplete(latest);
	}

	private static SIXmppMessage toMessage(JSONObject jo) {
		SIXmppMessage msg = new SIXmppMessage();
		msg.id = jo.optString("id", "");
		msg.from = jo.optString("from", "");
		msg.to = jo.optString("to", "");
		msg.time = jo.optLong("time", 0L);
		msg.nickname = jo.optString("nickname", "");
		msg.textContent = jo.optString("content", "");
		msg.sourceType = msg.from.equals(UserSession.getInstance().account)
				? SIXmppMessage.SourceType.SEND_MESSAGE : SIXmppMessage.SourceType.RECEIVE_MESSAGE;
		return msg;
	}

	private static byte[] readAll(InputStream in) throws java.io.IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		int n;
		while ((n = in.read(buf)) > 0) {
			out.write(buf, 0, n);
		}
		return out.toByteArray();
	}
}
