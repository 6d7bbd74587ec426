/*
 * Lets AssetFdLoader open an asset as a ParcelFileDescriptor and close it again.
 */
package unnamed;

import android.content.res.AssetManager;
import android.os.ParcelFileDescriptor;

import java.io.IOException;

public final class AssetParcelFdLoader extends AssetFdLoader {
    @Override
    protected final Object openFd(AssetManager mgr, String asset) throws IOException {
        // The returned object is what closeFd later receives, so both methods must agree on its
        // type.
        return mgr.openFd(asset).getParcelFileDescriptor();
    }

    @Override
    protected final void closeFd(Object fd) throws IOException {
        ((ParcelFileDescriptor) fd).close();
    }

    public AssetParcelFdLoader(AssetManager mgr, String asset) {
        super(mgr, asset);
    }
}
