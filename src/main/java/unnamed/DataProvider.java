/*
 * Supplies the decoders and encoders for turning data of type T into Z, including a decoder that
 * reads Z back from a cached File.
 */
package unnamed;

import java.io.File;

public interface DataProvider<T, Z> {
    Decoder<File, Z> getCacheDecoder();
    Decoder<T, Z> getSourceDecoder();
    ResourceEncoder<T> getSourceEncoder();
    ResourceEncoder<Z> getEncoder();
}
