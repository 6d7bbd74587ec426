/*
 * Decodes a T source at a given width and height into a PageResult of Z.
 */
package unnamed;

import java.io.IOException;

public interface Decoder<T, Z> {
    PageResult<Z> decode(T source, int width, int height) throws IOException;

    String getId();
}
