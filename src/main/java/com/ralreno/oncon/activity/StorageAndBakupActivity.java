/*
 * Shows the device's storage totals and a list of backup entries on one screen, all built once in
 * onCreate. Totals come from a StorageInfo loaded through StorageUtils, and each backup entry
 * becomes an inflated row added to a vertical container. onResume logs a page event, and the left
 * title button closes the screen.
 */
package com.ralreno.oncon.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralreno.cqyd.R;

import unnamed.BackupEntry;
import unnamed.EventIds;
import unnamed.StatsReporter;
import unnamed.StorageInfo;
import unnamed.StorageUtils;

/**
 * 存储与备份
 */
public class StorageAndBakupActivity extends BaseActivity {
    private LinearLayout storageContainer; // 备份列表容器
    private StorageUtils storageData; // 存储数据
    private LayoutInflater inflater;
    private TextView totalStorageView; // 总存储
    private TextView emptyStorageView; // 可用存储

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        storageData = new StorageUtils();
        inflater = LayoutInflater.from(this);
        setContentView(R.layout.storage_bakup);
        totalStorageView = (TextView) findViewById(R.id.entTotalStorTV);
        emptyStorageView = (TextView) findViewById(R.id.entEmptyStorTV);
        storageContainer = (LinearLayout) findViewById(R.id.storageLL);
        final StorageInfo info = storageData.loadStorageInfo();
        // Total is printed raw with a G suffix, while unused space is passed through formatSize.
        totalStorageView.setText(info.total + "G");
        emptyStorageView.setText(storageData.formatSize(info.unused));

        final StorageInfo backupInfo = storageData.loadStorageInfo();
        // A null or empty list leaves the container with no rows; the totals above are already set
        // by this point.
        if (backupInfo.items == null || backupInfo.items.size() <= 0) {
            return;
        }
        View view;
        for (int i = 0; i < backupInfo.items.size(); i++) {
            BackupEntry entry = backupInfo.items.get(i);
            // Row layout depends on position: with three entries, index 0 uses storage_bakup_item,
            // index 1 storage_bakup_item_bottom and index 2 storage_bakup_item_mid; a single entry
            // matches i == 0 first and gets storage_bakup_item.
            int j = backupInfo.items.size() - 1;
            if (i == 0) {
                // Inflating with a null parent drops the row root's layout attributes, so addView
                // gives each row the container's default layout parameters.
                view = inflater.inflate(R.layout.storage_bakup_item, null);
            } else if (i == j) {
                view = inflater.inflate(R.layout.storage_bakup_item_mid, null);
            } else {
                view = inflater.inflate(R.layout.storage_bakup_item_bottom, null);
            }
            ((TextView) view.findViewById(R.id.nameTV)).setText(entry.name);
            ((TextView) view.findViewById(R.id.storageTV)).setText(storageData.formatSize(entry.usedSpace));
            ((TextView) view.findViewById(R.id.baktimeTV)).setText(entry.backupTime);
            storageContainer.addView(view);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Fires on every return to the screen, not only on the first display.
        StatsReporter.recordEvent(EventIds.STORAGE_PAGE);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
        case R.id.common_title_TV_left:
            finish();
            break;

        default:
            break;
        }
    }
}
