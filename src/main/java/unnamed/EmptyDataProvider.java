/*
 * Null-object DataProvider returned by ProviderRegistry when no provider is registered. Each
 * getter returns null.
 */
package unnamed;

import java.io.File;

public final class EmptyDataProvider<T, Z> implements DataProvider<T, Z> {
    private static final DataProvider<?, ?> instance = new EmptyDataProvider<>();

    public static <T, Z> DataProvider<T, Z> getEmpty() {
        // One shared instance serves every type pair. The unchecked cast holds because the
        // instance stores nothing typed.
        return (DataProvider<T, Z>) instance;
    }

    @Override
    public final Decoder<File, Z> getCacheDecoder() {
        return null;
    }
    @Override
    public final Decoder<T, Z> getSourceDecoder() {
        return null;
    }
    @Override
    public final ResourceEncoder<T> getSourceEncoder() {
        return null;
    }
    @Override
    public final ResourceEncoder<Z> getEncoder() {
        return null;
    }
}
