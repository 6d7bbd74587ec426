/*
 * Asks for confirmation before uninstalling an app from an expanded menu grid. It finds the app
 * from the grid and cell tags, just as ChildItemClickListener does. The dialog's confirm button
 * hands that app to DeleteChildConfirmListener, and its cancel button does nothing.
 */
package unnamed;

import android.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;

import com.ralreno.cqyd.R;

final class ChildItemLongClickListener implements AdapterView.OnItemLongClickListener {
    AppCentreAdapter adapter;

    ChildItemLongClickListener(AppCentreAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {

        int parentPos = (Integer) parent.getTag(R.id.tag_position);
        int childPos = (Integer) view.getTag(R.id.tag_position);
        AlertDialog.Builder dialog;

        final AppInfo app = ((MenuResult) adapter.items.get(parentPos)).items
                .get(childPos);

        dialog = new AlertDialog.Builder(adapter.activity);
        dialog.setTitle(R.string.delete_app);
        dialog.setMessage(R.string.delete_app_message);
        dialog.setPositiveButton(R.string.confirm,
                new DeleteChildConfirmListener(this, app));
        dialog.setNegativeButton(R.string.cancel,
                new CancelChildClickListener(this));
        dialog.show();

        // Returning true consumes the long press, so the grid does not also deliver a click for
        // it.
        return true;
    }
}
