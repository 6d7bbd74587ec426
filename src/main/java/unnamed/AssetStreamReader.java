/*
 * Supplies the open and close steps for AssetLoader, which is given the manager and file name:
 * open returns AssetManager.open's stream, and close casts the object back to InputStream.
 */
package unnamed;

import android.content.res.AssetManager;

import java.io.IOException;
import java.io.InputStream;

/**
 * 用于读取asset目录下的文件，返回输入流
 */
public final class AssetStreamReader extends AssetLoader {
    public AssetStreamReader(AssetManager assets, String filename) {
        super(assets, filename);
    }

    @Override
    protected final Object open(AssetManager assets, String fileName) throws IOException {
        return assets.open(fileName);
    }

    @Override
    protected final void close(Object o) throws IOException {
        ((InputStream) o).close();
    }
}
