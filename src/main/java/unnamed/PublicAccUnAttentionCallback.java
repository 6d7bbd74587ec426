/*
 * On a code "0" result, marks the activity's public account as followed (isAttend "1") and saves
 * it through the account DAO. It then posts what 1002 so the handler switches to the
 * followed-account screen. Any other code does nothing.
 */
package unnamed;

import com.ralreno.oncon.activity.publicaccount.PublicAccUnAttentionActivity;

/**
 * 关注公众号的结果回调
 * 
 */
public final class PublicAccUnAttentionCallback implements LoadingDialogTask.DialogResultCallback {

	private PublicAccUnAttentionActivity mPublicAccUnAttentionActivity;

	public PublicAccUnAttentionCallback(final PublicAccUnAttentionActivity unattentionActivity) {
		this.mPublicAccUnAttentionActivity = unattentionActivity;
	}

	@Override
	public void onResult(ApiResult apiResult) {
		if ("0".equals(apiResult.code)) {
			// The 1002 message is still sent when no account is held; in that case nothing is
			// saved.
			if (PublicAccUnAttentionActivity.getPublicAccount(mPublicAccUnAttentionActivity) != null) {
				PublicAccUnAttentionActivity.getPublicAccount(mPublicAccUnAttentionActivity).isAttend = "1";
				AllPublicAccountDao accountStore = PublicAccUnAttentionActivity.getAccountStore(mPublicAccUnAttentionActivity);
				accountStore.saveAccount(PublicAccUnAttentionActivity.getPublicAccount(mPublicAccUnAttentionActivity));
			}
			// 跳转已关注的公众号界面
			mPublicAccUnAttentionActivity.handler.obtainMessage(1002).sendToTarget();
		}
	}

}
