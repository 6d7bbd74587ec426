package unnamed;

/**
 * Loader contract: load builds the value from a LoadContext and may throw.
 */
public interface Callback<T> {
   void reset();

   T load(final LoadContext source) throws Exception;

   String getTag();

   void close2();
}
