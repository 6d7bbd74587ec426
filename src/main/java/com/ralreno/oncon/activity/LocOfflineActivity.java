/*
 * Shows a list of provinces from AddressInfoLoader and lets the user drill down by tapping: a
 * province swaps the list for its cities, and a city ends the screen. Each tapped name is joined
 * onto locInfo, and on the city tap that string goes back to the caller under the extra "locInfo"
 * with result code 10087.
 */
package com.ralreno.oncon.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.ralreno.cqyd.R;

import java.util.ArrayList;

import unnamed.AddressInfoLoader;
import unnamed.OfflinePageAdapter;
import unnamed.RegionInfo;

public class LocOfflineActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    private ListView        listView;
    /**
     * Dash-joined path of the names tapped so far; null until the first tap.
     */
    private String          locInfo;
    private ArrayList<RegionInfo> locations;
    private OfflinePageAdapter  adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_loc_offline);

        listView = (ListView) findViewById(R.id.loc_offline_list);
        locations = AddressInfoLoader.getInstance(this).getProvinces();
        adapter = new OfflinePageAdapter(this, locations);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
    }

    /**
     * Joins names with a dash, so tapping a province "A" and then a city "B" gives "A" and then
     * "A-B".
     */
    public final void appendLocInfo(String loc) {
        if (TextUtils.isEmpty(this.locInfo)) {
            this.locInfo = loc;
        } else {
            this.locInfo = this.locInfo + "-" + loc;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        try {
            Object listItem = adapter.getItem(position);
            String typeName = ((RegionInfo) listItem).type;
            if ("province".equals(typeName)) {
                String code = ((RegionInfo) listItem).code;
                ArrayList<RegionInfo> cities = AddressInfoLoader.getInstance(this).getCities(code);
                // When no cities come back the list stays on provinces, yet the province name
                // below is still appended.
                if (cities != null) {
                    adapter.setPages(cities);
                }
                appendLocInfo(((RegionInfo) listItem).name);
            } else if ("city".equals(typeName)) {
                appendLocInfo(((RegionInfo) listItem).name);
                Intent result = new Intent();
                result.putExtra("locInfo", locInfo);
                // Only this branch ends the screen; a tap on an item of any other type changes
                // nothing.
                setResult(10087, result);
                finish();
            }
        } catch (Exception e) {
            // Any failure, such as an item that isn't a RegionInfo, is only printed and the tap is
            // ignored.
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
        case R.id.common_title_TV_left:
            finish();
            break;
        }
    }
}
