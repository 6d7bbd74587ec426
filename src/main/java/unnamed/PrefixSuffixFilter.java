/*
 * Filename filter that requires the given suffix at the end of the name and, when prefix is
 * non-empty, the prefix anywhere in the name. Because prefix is matched with contains,
 * "a_IMG_1.jpg" passes with "IMG" and ".jpg".
 */
package unnamed;

import java.io.File;
import java.io.FilenameFilter;

public final class PrefixSuffixFilter implements FilenameFilter {

    private final String prefix;
    private final String suffix;

    public PrefixSuffixFilter(String prefix, String suffix) {

        this.prefix = prefix;
        this.suffix = suffix;
    }

    @Override
    public final boolean accept(File file, String filename) {

        boolean result;
        if ((prefix == null) || ("".equals(prefix)))
            result = filename.endsWith(suffix);
        else {
            result = filename.contains(prefix) && filename.endsWith(suffix);
        }
        return result;
    }
}
