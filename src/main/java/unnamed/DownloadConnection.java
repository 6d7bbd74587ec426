/*
 * Mutable holder for the one HTTP connection a download probe opens.
 */
package unnamed;

import java.net.HttpURLConnection;

public final class DownloadConnection {

    HttpURLConnection httpConnection;
}
