/*
 * Long-pressing an address row refills the activity's shared options dialog with the option items
 * and a listener bound to that row's position, then shows the dialog.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.ralreno.oncon.activity.SettingRecGoodsActivity;

public final class RecGoodsItemLongClickListener implements
        AdapterView.OnItemLongClickListener {
    SettingRecGoodsActivity activity;

    public RecGoodsItemLongClickListener(SettingRecGoodsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onItemLongClick(AdapterView<?> parent,
            View view, int position, long id) {
        SettingRecGoodsActivity.getOptionsDialog(this.activity).setItems(
                SettingRecGoodsActivity.getOptionItems(this.activity),
                new RecGoodsDeleteDialogListener(this, position));
        SettingRecGoodsActivity.getOptionsDialog(this.activity).show();
        // Returning true marks the long press as consumed.
        return true;
    }
}
