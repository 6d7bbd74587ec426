package unnamed;

import android.content.Context;

import com.ralreno.cqyd.R;

import java.util.ArrayList;

/**
 * The areas the area picker offers, read once from the "area_list" array (rows of
 * "code,parent code,level,name"). Each query returns the children of one area.
 */
public final class AreaDatabase {
	private static AreaDatabase instance;

	private final ArrayList<AreaInfo> areas = new ArrayList<AreaInfo>();

	private AreaDatabase(Context context) {
		for (String row : context.getResources().getStringArray(R.array.area_list)) {
			String[] parts = row.split(",", 4);
			AreaInfo area = new AreaInfo();
			area.code = parts[0];
			area.parentCode = parts[1];
			area.level = parts[2];
			area.name = parts[3];
			areas.add(area);
		}
	}

	public static synchronized AreaDatabase getInstance(Context context) {
		if (instance == null) {
			instance = new AreaDatabase(context.getApplicationContext());
		}
		return instance;
	}

	private ArrayList<AreaInfo> children(String parentCode, String level) {
		ArrayList<AreaInfo> list = new ArrayList<AreaInfo>();
		for (AreaInfo area : areas) {
			if (area.level.equals(level) && area.parentCode.equals(parentCode)) {
				list.add(area);
			}
		}
		return list;
	}

	public ArrayList<AreaInfo> getCountries() {
		return children("", "-1");
	}

	public ArrayList<AreaInfo> getProvinces(String countryCode) {
		return children(countryCode, "0");
	}

	public ArrayList<AreaInfo> getCities(String provinceCode) {
		return children(provinceCode, "1");
	}

	public ArrayList<AreaInfo> getDistricts(String cityCode) {
		return children(cityCode, "2");
	}
}
