/*
 * Click listener that opens the barcode CaptureActivity from the list activity and passes the list
 * activity's appId under the "appid" extra.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.ralreno.oncon.app.mall.MallListActivity;
import com.ralreno.oncon.barcode.core.CaptureActivity;

public final class MallScanClickListener implements View.OnClickListener {
    private MallListActivity activity;

    public MallScanClickListener(MallListActivity mallListActivity) {
        this.activity = mallListActivity;
    }

    @Override
    public final void onClick(View view) {
        Intent intent = new Intent(this.activity, CaptureActivity.class);
        intent.putExtra("appid", this.activity.appId);
        this.activity.startActivity(intent);
    }
}
