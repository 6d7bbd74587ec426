/*
 * Abstract base for loading a T from a content Uri. The loading method obtains the data through
 * the subclass's a(Uri, ContentResolver) and keeps it in c. The no-argument a() later hands that
 * held value back to the subclass's a(T).
 */
package unnamed;

import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;
import android.util.Log;

import java.io.FileNotFoundException;
import java.io.IOException;

public abstract class LocalUriFetcher<T> implements H<T> {
  private final Context b;
  private final Uri a;
  private T c;

  public LocalUriFetcher(Context ctx, Uri uri) {
    // Keeps the application context rather than ctx itself, so a held fetcher does not keep an
    // activity alive.
    b = ctx.getApplicationContext();
    this.a = uri;
  }

  @Override
  public final String b() {
    return a.toString();
  }

  @Override
  public final void a() {
    // Does nothing if loading never ran or produced null. An IOException from the subclass is only
    // logged, and only when verbose logging is enabled.
    if (c != null) {
      try {
        a(c);
      } catch (IOException ex) {
        if(Log.isLoggable("LocalUriFetcher", Log.VERBOSE)) {
          Log.v("LocalUriFetcher", "failed to close data", ex);
        }
      }
    }
  }

  @Override
  public final void c() {
    // Do nothing.
  }

  protected abstract T a(Uri data, ContentResolver resolver) throws FileNotFoundException;

  protected abstract void a(T data) throws IOException;

  @Override
  public final T a(k priority) throws Exception {
    final ContentResolver resolver = b.getContentResolver();
    // The result is stored before it is returned so that a() can release it later. Exceptions from
    // the subclass propagate to the caller.
    c = a(a, resolver);
    return c;
  }
}
