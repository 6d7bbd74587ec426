/*
 * Rotates the fragment's shared fabIcon when the floating menu opens or closes: opening animates
 * from 0 to 45 degrees, closing from 45 back to 0. Each handler first snaps to its start angle, so
 * an interrupted animation still runs its full arc.
 */
package unnamed;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.view.View;

final class FloatingMenuListener implements FloatingActionMenu.FloatingActionMenuListener {

	private OrganizationFragment owner;

	@Override
	public final void onMenuOpened() {
		this.owner.fabIcon.setRotation(0);
		PropertyValuesHolder pvhRotation = PropertyValuesHolder.ofFloat(
				View.ROTATION, 45);
		ObjectAnimator animation = ObjectAnimator.ofPropertyValuesHolder(
				this.owner.fabIcon, pvhRotation);
		animation.start();
	}

	@Override
	public final void onMenuClosed() {
		this.owner.fabIcon.setRotation(45);
		PropertyValuesHolder pvhRotation = PropertyValuesHolder.ofFloat(
				View.ROTATION, 0);
		ObjectAnimator animation = ObjectAnimator.ofPropertyValuesHolder(
				this.owner.fabIcon, pvhRotation);
		animation.start();
	}

	FloatingMenuListener(OrganizationFragment orgFragment) {
		this.owner = orgFragment;
	}
}
