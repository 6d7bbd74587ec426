package unnamed;

import java.util.Iterator;
import java.util.LinkedHashMap;

/**
 * Process-wide store of the members picked for a conference draft, id to name in pick order.
 */
public final class ComposeDraftStore {
	private static ComposeDraftStore instance;

	private final LinkedHashMap<String, String> picks = new LinkedHashMap<String, String>();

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
		RequestParams params = new RequestParams();
		StringBuilder ids = new StringBuilder();
		StringBuilder names = new StringBuilder();
		Iterator<String> it = getInstance().picks.keySet().iterator();
		while (it.hasNext()) {
			String id = it.next();
			if (ids.length() > 0) {
				ids.append(',');
				names.append(',');
			}
			ids.append(id);
			names.append(getInstance().picks.get(id));
		}
		params.label = ids.toString();
		params.text = names.toString();
		return params;
	}

	public void reset() {
		picks.clear();
	}
}
