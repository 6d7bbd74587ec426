/*
 * Opens WebViewActivity on the owning LinkMessageView's link, reading linkUrl at tap time so it
 * reflects the latest bind.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.ralreno.oncon.activity.WebViewActivity;

final class LinkClickListener implements View.OnClickListener {
    private LinkMessageView owner;

    LinkClickListener(LinkMessageView owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
        Intent intent = new Intent(owner.getContext(), WebViewActivity.class);
        intent.putExtra("url", owner.linkUrl);
        owner.getContext().startActivity(intent);
    }
}
