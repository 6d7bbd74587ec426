/*
 * A single static list of selected member strings, shared across the whole process.
 */
package unnamed;

import java.util.ArrayList;

public final class SelectedMembers {
	public static ArrayList<String> selectedMembers = new ArrayList<String>();
}
