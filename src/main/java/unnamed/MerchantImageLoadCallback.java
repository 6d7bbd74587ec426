package unnamed;

import android.graphics.drawable.Drawable;

import com.ralreno.business.activity.MerchantDetailsActivity;

/**
 * The merchant's advertising picture, once downloaded, becomes the background of the page head.
 */
public final class MerchantImageLoadCallback implements ImageLoader.Callback {
	private final MerchantDetailsActivity activity;

	public MerchantImageLoadCallback(MerchantDetailsActivity activity) {
		this.activity = activity;
	}

	@SuppressWarnings("deprecation")
	@Override
	public final void onImageLoaded(Drawable drawable) {
		// A failed download leaves the head as it is.
		if (drawable != null) {
			MerchantDetailsActivity.getHeadLayout(activity).setBackgroundDrawable(drawable);
		}
	}
}
