/*
 * Handles the choice made in the address options dialog that a long press opens.
 */
package unnamed;

import android.content.DialogInterface;

import com.ralreno.oncon.activity.SettingRecGoodsActivity;

final class RecGoodsDeleteDialogListener implements DialogInterface.OnClickListener {
    private RecGoodsItemLongClickListener owner;
    private final int position;

    RecGoodsDeleteDialogListener(RecGoodsItemLongClickListener owner, int position) {
        this.owner = owner;
        this.position = position;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Only option 0 deletes. The address id is read from the adapter at the stored position
        // when the option is chosen, and every other option does nothing.
        if (which == 0)
            SettingRecGoodsActivity.deleteAddress(this.owner.activity, position,
                    ((AddressData) SettingRecGoodsActivity.getAddressAdapter(this.owner.activity).
                    getItem(position)).id);
    }
}
