/*
 * Shared singleton holding a paged query's fields (time range, phone number, page, enterCode and
 * total) and the SelectionEntry rows loaded for that query.
 */
package unnamed;

import java.util.ArrayList;

public final class SelectionHolder {
	private static SelectionHolder instance;
	public int total;
	public String startTime;
	public String endTime;
	public String phoneNum;
	public int page;
	public String enterCode;

	private ArrayList<SelectionEntry> entries;

	private SelectionHolder() {
		if (entries == null) {
			entries = new ArrayList<SelectionEntry>();
		}
	}

	/**
	 * Synchronized, so concurrent first calls still create only one instance.
	 */
	public static synchronized SelectionHolder getInstance() {
		if (instance == null) {
			instance = new SelectionHolder();
		}
		return instance;
	}

	public final void addEntry(SelectionEntry entry) {
		// Null entries are ignored, so getEntryCount counts only added rows.
		if (entry != null) {
			entries.add(entry);
		}
	}

	/**
	 * Clearing also resets total to 0, but page and the query fields keep their values.
	 */
	public final void clearEntries() {
		if (entries != null) {
			entries.clear();
			total = 0;
		}
	}

	/**
	 * Index must lie in 0 to getEntryCount()-1, otherwise ArrayList.get throws.
	 */
	public final SelectionEntry getEntry(int index) {
		return entries != null ? entries.get(index) : null;
	}

	public final int getEntryCount() {
		return entries != null ? entries.size() : 0;
	}
}
