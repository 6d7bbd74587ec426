/*
 * Opens the address editor for a tapped shipping-address row. The listener takes the AddressData
 * at the tapped position in the activity's address adapter and starts AddAddressActivity with that
 * object as the "addressData" extra.
 */
package unnamed;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.ralreno.oncon.activity.AddAddressActivity;
import com.ralreno.oncon.activity.SettingRecGoodsActivity;

public final class AddressItemClickListener implements AdapterView.OnItemClickListener {
    private SettingRecGoodsActivity activity;

    public AddressItemClickListener(SettingRecGoodsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view,
            int position, long id) {
        Intent intent = new Intent(this.activity,
                AddAddressActivity.class);
        intent.putExtra("addressData",
                (AddressData) SettingRecGoodsActivity.getAddressAdapter(this.activity).getItem(position));
        this.activity.startActivity(intent);
    }
}
