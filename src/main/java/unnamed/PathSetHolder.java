/*
 * Holds one process-wide set of path strings, null until something assigns it.
 */
package unnamed;

import java.util.Set;

public final class PathSetHolder {
	public static Set<String> paths = null;
}
