/*
 * Handles a choice in the menu opened by a long press on a collection item, passing the chosen
 * menu index and the pressed position to MyCollectionsActivity.performItemAction.
 */
package unnamed;

import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;

import com.ralreno.oncon.activity.MyCollectionsActivity;

final class CollectionDeleteDialogListener implements
		OnClickListener {

	private CollectionItemLongClickListener listener;
	private final int position;

	CollectionDeleteDialogListener(CollectionItemLongClickListener listener, int position) {
		this.listener = listener;
		this.position = position;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		MyCollectionsActivity.performItemAction(listener.activity,
                which, position, 0);
	}
}
