package unnamed;

import android.graphics.drawable.Drawable;

import com.ralreno.oncon.activity.friendcircle.Fc_shareToFriends;

/**
 * Shows the shared item's downloaded icon in the share view.
 */
public final class ShareAvatarLoader implements ImageLoader.Callback {
	private Fc_shareToFriends view;

	public ShareAvatarLoader(Fc_shareToFriends view) {
		this.view = view;
	}

	@Override
	public final void onImageLoaded(Drawable drawable) {
		if (drawable != null) {
			Fc_shareToFriends.getIconView(view).setImageDrawable(drawable);
		}
	}
}
