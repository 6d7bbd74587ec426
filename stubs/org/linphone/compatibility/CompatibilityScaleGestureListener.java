/* Stand-in for org.linphone.compatibility.CompatibilityScaleGestureListener of the Linphone SIP app library. */
package org.linphone.compatibility;

public interface CompatibilityScaleGestureListener {
	boolean onScale(CompatibilityScaleGestureDetector detector);
}
