package unnamed;

/**
 * Plain holder of four string fields, all null until set.
 */
public final class SelectionEntry {
	public String value;
	public String key;
	public String extra;
	public String extra2;
}
