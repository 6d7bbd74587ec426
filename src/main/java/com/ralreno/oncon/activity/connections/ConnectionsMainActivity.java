/*
 * Connections hub screen: its buttons open the first-degree or second-degree connections screens
 * or close the hub, and each choice and each page view is reported to StatsReporter.
 */
package com.ralreno.oncon.activity.connections;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.ralreno.cqyd.R;
import com.ralreno.oncon.activity.BaseActivity;

import unnamed.EventIds;
import unnamed.StatsReporter;

public class ConnectionsMainActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_connections);
    }

    @Override
    protected void onResume() {
        // The page view is reported on every resume, not only when the screen is first created.
        super.onResume();

        /***** 公共统计 *****/
        StatsReporter.trackPage(EventIds.CONNECTIONS_MAIN);
    }

    @Override
    public void onClick(View v) {
        // super.onClick runs first for every view. Each known id is then logged before its action,
        // and other ids do nothing more.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.activity_connections_dist1:
                /***** 公共统计 *****/
                StatsReporter.trackEvent(getApplicationContext(), EventIds.CONNECTIONS_DIST1, null, null);

                Intent dist1Intent = new Intent(this, ConnectionsDistOneActivity.class);
                startActivity(dist1Intent);
                break;
            case R.id.activity_connections_dist2:
                /***** 公共统计 *****/
                StatsReporter.trackEvent(getApplicationContext(), EventIds.CONNECTIONS_DIST2, null, null);

                Intent dist2Intent = new Intent(this, ConnectionsDistTwoActivity.class);
                startActivity(dist2Intent);
                break;
            case R.id.common_title_TV_left:
                /***** 公共统计 *****/
                StatsReporter.trackEvent(getApplicationContext(), EventIds.CONNECTIONS_BACK, null, null);

                finish();
                break;
            default:
                break;
        }
    }
}
