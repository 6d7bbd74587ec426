/*
 * Maps a (data class, decoded class) pair to a DataProvider. Lookups return the empty provider
 * when nothing is registered.
 */
package unnamed;

import java.util.HashMap;
import java.util.Map;

public final class ProviderRegistry {
    /**
     * A single mutable key is reused for lookups to avoid allocating one per call. The
     * synchronized block keeps another thread from changing it between set and get.
     */
    private static final MultiClassKey lookupKey = new MultiClassKey();
    private final Map<MultiClassKey, DataProvider<?, ?>> providers = new HashMap<>();

    public final <T, Z> void register(Class<T> dataClass, Class<Z> decodedClass, DataProvider<T, Z> dataProvider) {
        // Each registration gets its own key object, so later lookups do not mutate stored keys. A
        // second registration for the same pair replaces the first.
        providers.put(new MultiClassKey(dataClass, decodedClass), dataProvider);
    }

    public final <T, Z> DataProvider<T, Z> get(Class<T> dataClass, Class<Z> decodedClass) {
        DataProvider<T, Z> result;
        synchronized (lookupKey) {
            lookupKey.set(dataClass, decodedClass);
            result = (DataProvider<T, Z>) providers.get(lookupKey);
        }
        // Callers get a provider whose getters return null instead of a null provider.
        return result == null ? EmptyDataProvider.<T, Z>getEmpty() : result;
    }
}
