package unnamed;

import com.bumptech.glide.Priority;

/**
 * Loader contract (Glide's DataFetcher under another name): load builds the value at a Priority
 * and may throw.
 */
public interface Callback<T> {
   void reset();

   T load(final Priority priority) throws Exception;

   String getTag();

   void close2();
}
