/*
 * On a pull-down gesture on the fragment's scroll view, starts the fragment's MyAppsLoadTask with
 * execute(). A fresh instance is created on every pull.
 */
package unnamed;

import android.widget.ScrollView;

import com.ralreno.oncon.activity.connections.widget.pulltorefresh.PullToRefreshBase;

/**
 * 下拉回调
 * 
 */
final class PullDownRefreshListener implements PullToRefreshBase.OnRefreshListener<ScrollView> {
    private AppCentreFragment owner;

    PullDownRefreshListener(AppCentreFragment appCentreFragment) {
        owner = appCentreFragment;
    }

    @Override
    public final void onRefresh() {
        // 下拉刷新
        owner.new MyAppsLoadTask().execute();
    }
}
