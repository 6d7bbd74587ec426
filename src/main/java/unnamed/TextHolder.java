/*
 * Holds one mutable string, empty until a caller assigns it.
 */
package unnamed;

public final class TextHolder {
	public String text = "";
}
