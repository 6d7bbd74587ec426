package unnamed;

import android.os.Build;

public final class SdkVersion {

	/** True when the device's API level is at least the given one. */
	public static boolean isHoneycombOrLater(int apiLevel) {
		return Build.VERSION.SDK_INT >= apiLevel;
	}
}
