/*
 * Starts an SMS to the row's phone number with an empty body, or shows a toast when the number is
 * blank.
 */
package unnamed;

import android.view.View;

import com.ralreno.cqyd.R;
import com.ralreno.oncon.activity.BaseActivity;

final class TopMessageClickListener implements View.OnClickListener {

    private TopContactAdapter adapter;
    private final int position;

    TopMessageClickListener(TopContactAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public final void onClick(View v) {
        // The adapter's context must be a BaseActivity for the toast, since it is cast directly.
        if (AppUtils.isBlank(this.adapter.items.get(this.position).phone)) {
            ((BaseActivity) this.adapter.context).showToastRes(R.string.detail_no_phone_number);
        } else {
            AppUtils.sendSmsWithBody(this.adapter.context, this.adapter.items.get(this.position).phone, "");
        }
    }
}
