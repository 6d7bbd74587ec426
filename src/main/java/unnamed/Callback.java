package unnamed;

/**
 * Loader contract: load builds the value from a DataRequest and may throw.
 */
public interface Callback<T> {
   void reset();

   T load(final DataRequest source) throws Exception;

   String getTag();

   void close2();
}
