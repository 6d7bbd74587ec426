/*
 * Runs a cache lookup on a background thread behind the inherited loading dialog. The loader is a
 * PrimaryEnterInfoApi because CachedQueryTask casts it back to that type.
 */
package unnamed;

import android.content.Context;
import android.content.DialogInterface;

/**
 * Loading dialog tasks over {@link PrimaryEnterInfoApi}.
 */
public final class CachedDialogTask extends LoadingDialogTask implements DialogInterface.OnCancelListener {

	public CachedDialogTask(Context context, DialogResultCallback callback){
		super(context, callback);
		this.loader = new PrimaryEnterInfoApi(context);
	}

	public final void queryCache(final String key) {
		execute(new CachedQueryTask(this, key));
	}

}
