/*
 * Adapts an in-memory byte array to Glide's DataFetcher, so the loader reads it as a stream and
 * uses the given name as the fetcher id.
 */
package unnamed;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.data.DataFetcher;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

public final class ByteArrayDataSource implements DataFetcher<InputStream> {

  private final byte[] data;
  private final String name;

  @Override
  public final InputStream loadData(Priority priority) throws Exception {
    // Each call wraps the same array in a fresh stream that starts at the first byte, and cleanup
    // and cancel have nothing to release.
    return new ByteArrayInputStream(data);
  }

  public ByteArrayDataSource(byte[] data, String name) {
    this.data = data;
    this.name = name;
  }

  @Override
  public final void cleanup() {
  }

  @Override
  public final String getId() {
    return name;
  }

  @Override
  public final void cancel() {
  }

}
