package unnamed;

import android.content.Intent;
import android.view.View;

import com.ralreno.mas.activity.MMSActivity;
import com.ralreno.mas.activity.MMSPreviewActivity;

/**
 * Opens the preview with the title, the text, whether a picture is attached and the number of
 * recipient tags.
 */
public final class PreviewClickListener implements View.OnClickListener {
	private MMSActivity activity;

	public PreviewClickListener(MMSActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		Intent intent = new Intent(this.activity, MMSPreviewActivity.class);
		intent.putExtra("TITLE", MMSActivity.getTitleEditor(this.activity).getText().toString());
		intent.putExtra("CONTENT", MMSActivity.getContentEditor(this.activity).getText().toString());
		intent.putExtra("FLAG", MMSActivity.getImageView(this.activity).getVisibility() == View.VISIBLE
				&& MMSActivity.getCachedBitmap() != null);
		intent.putExtra("MOBILE_NUM", SendClickListener.countRecipients());
		this.activity.startActivity(intent);
	}
}
