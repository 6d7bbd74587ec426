/*
 * Handles what 1002 from PublicAccUnAttentionCallback by opening PublicAccAttentionActivity with
 * the current account under "publicAccountData". It then finishes this screen, and all other
 * messages are ignored.
 */
package unnamed;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.ralreno.oncon.activity.publicaccount.PublicAccAttentionActivity;
import com.ralreno.oncon.activity.publicaccount.PublicAccUnAttentionActivity;

/**
 * 未关注公众号页面的handler，关注成功后跳转已关注页面
 *
 */
public final class PublicAccUnAttentionHandler extends Handler {
	private PublicAccUnAttentionActivity mPublicAccUnAttentionActivity;

	public PublicAccUnAttentionHandler(PublicAccUnAttentionActivity unactivity) {
		this.mPublicAccUnAttentionActivity = unactivity;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
			case 1002:
				// 跳转已关注页面
				final Intent updateintent = new Intent(mPublicAccUnAttentionActivity, PublicAccAttentionActivity.class);
				updateintent.putExtra("publicAccountData", PublicAccUnAttentionActivity.getPublicAccount(mPublicAccUnAttentionActivity));
				mPublicAccUnAttentionActivity.startActivity(updateintent);
				// Finishing right after startActivity removes this screen from the back stack.
				// Back from the followed screen therefore does not return here.
				mPublicAccUnAttentionActivity.finish();
				break;

			default:
				break;
		}
	}

}
