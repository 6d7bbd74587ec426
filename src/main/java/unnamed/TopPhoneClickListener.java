/*
 * Places a call to the row's phone number: a blank number gives a toast, a number that
 * RegisterStatusRegistry reports as REGISTERED for the current user goes through callHelper.dial
 * with a resolved display name, and any other number opens the system dialer.
 */
package unnamed;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.ralreno.cqyd.R;
import com.ralreno.oncon.activity.BaseActivity;

final class TopPhoneClickListener implements View.OnClickListener {

    private TopContactAdapter adapter;
    private final int position;

    TopPhoneClickListener(TopContactAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public final void onClick(View v) {
        if (AppUtils.isBlank(this.adapter.items.get(this.position).phone)) {
            ((BaseActivity) this.adapter.context).showToastRes(R.string.detail_no_phone_number);
        } else {
            // The registry is built anew on each click with the session's user id, so the status
            // is read at click time.
            if (RegisterStatusRegistry.REGISTERED.equals(new RegisterStatusRegistry(adapter.context,
                    UserSession.getInstance().userId).getRegisterStatus(this.adapter.items.get(this.position).phone))) {
                adapter.callHelper.dial(adapter.nameResolver.resolveName(this.adapter.items.get(this.position).phone),
                        this.adapter.items.get(this.position).phone);
            } else {
                // If starting the ACTION_DIAL activity throws, the no_right_tel toast is shown
                // instead; that cast also needs the context to be a BaseActivity.
                try {
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_DIAL);

                    intent.setData(Uri.fromParts("tel", this.adapter.items.get(this.position).phone, null));
                    this.adapter.context.startActivity(intent);
                } catch (Exception e) {
                    ((BaseActivity) this.adapter.context).showToastRes(R.string.no_right_tel);
                }
            }
        }
    }
}
