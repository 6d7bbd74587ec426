/*
 * Plain data holder for a label, a text and a map of string attributes.
 */
package unnamed;

import java.util.HashMap;

public final class RequestParams {
	public HashMap<String, String> attributes;
	public String label;
	public String text;
}
