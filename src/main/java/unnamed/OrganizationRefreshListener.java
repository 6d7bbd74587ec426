/*
 * Confirm callback for a tip dialog. On confirm it starts personal contact sync and passes the
 * activity as both arguments.
 */
package unnamed;

import com.ralreno.oncon.activity.OrganizationActivity;

/**
 * 刷新监听器.
 */
public final class OrganizationRefreshListener implements TipDialogCallback {
    private OrganizationActivity activity;

    public OrganizationRefreshListener(OrganizationActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onConfirm() {
        OrganizationActivity.startPersonalContactSync(activity, activity);
    }
}
