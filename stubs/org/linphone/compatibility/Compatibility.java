/* Stand-in for org.linphone.compatibility.Compatibility of the Linphone SIP app library. */
package org.linphone.compatibility;

import android.content.Context;

public final class Compatibility {
	private Compatibility() {
	}

	public static CompatibilityScaleGestureDetector getScaleGestureDetector(Context context,
			CompatibilityScaleGestureListener listener) {
		return new CompatibilityScaleGestureDetector(context, listener);
	}
}
