/*
 * Offers uninstall when a group grid entry is long-pressed. Only AppInfo entries get the
 * confirmation dialog, whose confirm button goes to DeleteAppConfirmListener; menu and String
 * entries get nothing.
 */
package unnamed;

import android.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;

import com.ralreno.cqyd.R;

final class GroupItemLongClickListener implements AdapterView.OnItemLongClickListener {
    AppCentreAdapter adapter;

    GroupItemLongClickListener(AppCentreAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        int pos = (Integer) view.getTag(R.id.tag_position);
        AlertDialog.Builder dialog;
        if (adapter.items.get(pos) instanceof AppInfo) {
            final AppInfo app =  (AppInfo) adapter.items.get(pos);
            dialog = new AlertDialog.Builder(adapter.activity);
            dialog.setTitle(R.string.delete_app);
            dialog.setMessage(R.string.delete_app_message);
            dialog.setPositiveButton(R.string.confirm,
                    new DeleteAppConfirmListener(this, app));
            dialog.setNegativeButton(R.string.cancel, new CancelGroupClickListener(this));
            dialog.show();
        }
        // true is returned for every entry, so no long press also triggers GroupItemClickListener.
        return true;
    }
}
