/*
 * Drives a drill-down area picker. Each tap reads the tapped AreaInfo's level and code, sets the
 * screen title to its name, and asks AreaDatabase for the next list down: provinces, cities or
 * districts. When a child list comes back, it replaces the adapter's rows and the picker stays
 * open. When the list is null or empty, the tapped code is returned through finishWithArea. Levels
 * other than the four checked leave the screen unchanged.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.ralreno.oncon.activity.SettingAreaActivity;

import java.util.ArrayList;

public final class AreaItemClickListener implements AdapterView.OnItemClickListener {
    private SettingAreaActivity activity;

    public AreaItemClickListener(SettingAreaActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view,
            int position, long id) {
        try {
            AreaInfo item = (AreaInfo) SettingAreaActivity.getAreaAdapter(this.activity).getItem(
                    position);
            String level = item.level;
            String code = item.code;
            // Level "-1" lists the provinces under the code. A tap on such an entry that has no
            // provinces finishes at once with that entry's code, after the title has already
            // changed.
            if ("-1".equals(level)) {
                activity.setAreaTitle(item.name);
                ArrayList<AreaInfo> provinces = AreaDatabase.getInstance(this.activity).getProvinces(code);
                if ((provinces == null) || (provinces.size() <= 0)) {
                    SettingAreaActivity.finishWithArea(this.activity, code);
                    return;
                }
                SettingAreaActivity.getAreaAdapter(this.activity).setData(provinces);
                return;
            }
            if ("0".equals(level)) {
                activity.setAreaTitle(item.name);
                ArrayList<AreaInfo> cities = AreaDatabase.getInstance(this.activity).getCities(code);
                if ((cities == null) || (cities.size() <= 0)) {
                    SettingAreaActivity.finishWithArea(this.activity, code);
                    return;
                }
                SettingAreaActivity.getAreaAdapter(this.activity).setData(cities);
                return;
            }
            if ("1".equals(level)) {
                activity.setAreaTitle(item.name);
                ArrayList<AreaInfo> districts = AreaDatabase.getInstance(this.activity).getDistricts(code);
                if ((districts == null) || (districts.size() <= 0)) {
                    SettingAreaActivity.finishWithArea(this.activity, code);
                    return;
                }
                SettingAreaActivity.getAreaAdapter(this.activity).setData(districts);
                return;
            }
            // Level "2" always ends the picker: a non-null district list is shown first, and then
            // the activity finishes with the code even when that list is non-empty.
            if ("2".equals(level)) {
                activity.setAreaTitle(item.name);
                ArrayList<AreaInfo> districts = AreaDatabase.getInstance(this.activity).getDistricts(code);
                if (districts != null) {
                    SettingAreaActivity.getAreaAdapter(this.activity).setData(districts);
                }
                SettingAreaActivity.finishWithArea(this.activity, code);
            }
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
    }
}
