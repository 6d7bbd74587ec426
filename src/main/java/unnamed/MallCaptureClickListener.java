/*
 * Scan button on the mall list: starts the barcode CaptureActivity and passes the list's appId
 * under the "appid" extra.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.ralreno.oncon.app.mall.MallListActivity;
import com.ralreno.oncon.barcode.core.CaptureActivity;

public final class MallCaptureClickListener implements View.OnClickListener {
    private MallListActivity ctx;
    
    public MallCaptureClickListener(MallListActivity ctx) {
        this.ctx = ctx;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(ctx, CaptureActivity.class);
        intent.putExtra("appid", ctx.appId);
        ctx.startActivity(intent);
    }
}
