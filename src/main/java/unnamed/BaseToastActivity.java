/*
 * Holds a Context for helper subclasses and shows short toasts from a string resource or from
 * text.
 */
package unnamed;

import android.content.Context;
import android.widget.Toast;

public abstract class BaseToastActivity {
	protected Context context;
	public BaseToastActivity( Context context){
		this.context = context;
		// This runs before subclass field initializers and constructor bodies, so init() can rely
		// only on this context being set.
		init();
	}
	public abstract void init();
	public abstract void release();
	public final void showToast(int resId) {
		Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
		
	}
	public final void showToast(String msg) {
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
		
	}
}
