/*
 * Plain data record of one entry: operator, send time, content and sendNum, all stored as strings.
 */
package unnamed;

public final class SelectionEntry {
	public String operator;
	public String sendTime;
	public String content;
	public String sendNum;
}
