package unnamed;

import com.ralreno.oncon.activity.ShareAllEdit;

/**
 * Fallback when no template came back: shows the default text only.
 */
final class ShareAllEditDefaultTask implements Runnable {
	private ShareAllEditCallback parent;

	ShareAllEditDefaultTask(ShareAllEditCallback parent) {
		this.parent = parent;
	}

	@Override
	public final void run() {
		ShareAllEdit.getContentView(parent.editor).setText(ShareAllEdit.getShareText(parent.editor));
	}
}
