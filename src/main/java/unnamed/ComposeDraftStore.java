package unnamed;

import java.util.HashMap;
import java.util.Iterator;

/**
 * The members picked for a conference draft: a view of the contact chooser's picks kept in
 * PickedContacts.
 */
public final class ComposeDraftStore {
	private static ComposeDraftStore instance;

	private ComposeDraftStore() {
	}

	public static synchronized ComposeDraftStore getInstance() {
		if (instance == null) {
			instance = new ComposeDraftStore();
		}
		return instance;
	}

	/**
	 * The picks as comma-separated ids in label and names in text, paired by position.
	 */
	public static RequestParams buildSnapshot() {
		HashMap<String, String> picks = PickedContacts.buildSnapshot().recipients;
		RequestParams params = new RequestParams();
		StringBuilder ids = new StringBuilder();
		StringBuilder names = new StringBuilder();
		Iterator<String> it = picks.keySet().iterator();
		while (it.hasNext()) {
			String id = it.next();
			if (ids.length() > 0) {
				ids.append(',');
				names.append(',');
			}
			ids.append(id);
			names.append(picks.get(id));
		}
		params.label = ids.toString();
		params.text = names.toString();
		return params;
	}

	/** Drops the picks. */
	public void reset() {
		PickedContacts.getInstance().reset();
	}
}
