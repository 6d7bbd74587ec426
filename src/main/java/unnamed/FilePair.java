/*
 * Mutable pair of a string key and a string value.
 */
package unnamed;

/**
 * 文件对
 */
public final class FilePair {
    public String key;
    public String value;
}
