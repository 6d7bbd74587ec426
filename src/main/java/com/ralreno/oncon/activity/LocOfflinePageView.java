/*
 * Inflates the offline address page into this layout and, as a click listener, drills down from
 * province to cities to districts in the list that was tapped. Each tapped name is appended to the
 * owning LocOfflineActivity's location string. Unlike that activity, a city tap loads districts
 * instead of returning a result, and a district tap only appends.
 */
package com.ralreno.oncon.activity;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.ralreno.cqyd.R;

import java.util.ArrayList;

import unnamed.AddressInfoLoader;
import unnamed.OfflinePageAdapter;
import unnamed.RegionInfo;

public class LocOfflinePageView extends LinearLayout implements AdapterView.OnItemClickListener {
    private LocOfflineActivity activity;

    public LocOfflinePageView(Context context, AttributeSet atts) {
        super(context, atts);
        // The view must be created in a LocOfflineActivity; any other context makes this cast
        // throw.
        this.activity = (LocOfflineActivity) context;
        LayoutInflater.from(this.activity).inflate(R.layout.loc_offline_page, this);
        findViewById(R.id.locInfo_addrs_list);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        try {
            // The adapter is read from the clicked list itself, so the pages are swapped in
            // whichever OfflinePageAdapter backs it.
            Object listItem = ((OfflinePageAdapter) parent.getAdapter()).getItem(position);
            String typeName = ((RegionInfo) listItem).type;
            if ("province".equals(typeName)) {
                String code = ((RegionInfo) listItem).code;
                ArrayList<RegionInfo> cities = AddressInfoLoader.getInstance(activity).getCities(code);
                if (cities != null) {
                    ((OfflinePageAdapter) parent.getAdapter()).setPages(cities);
                }
                this.activity.appendLocInfo(((RegionInfo) listItem).name);
            } else if ("city".equals(typeName)) {
                String code = ((RegionInfo) listItem).code;
                ArrayList<RegionInfo> districts = AddressInfoLoader.getInstance(activity).getDistricts(code);
                if (districts != null) {
                    ((OfflinePageAdapter) parent.getAdapter()).setPages(districts);
                }
                this.activity.appendLocInfo(((RegionInfo) listItem).name);
            } else if ("district".equals(typeName)) {
                this.activity.appendLocInfo(((RegionInfo) listItem).name);
            }
        } catch (Exception e) {
            // Cast or lookup failures are printed and the tap is dropped.
            e.printStackTrace();
        }
    }
}
