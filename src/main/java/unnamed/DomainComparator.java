/*
 * Orders feeds newest first by comparing their createTime strings in reverse, and builds a
 * FeedPage from feeds cached on the device. loadDomains walks the keys of the database's
 * pending-notice map, loads each cached DomainFeed by its key, sorts the feeds with this
 * comparator and then fills the page from the sorted list.
 */
package unnamed;

import com.ralreno.oncon.application.MyApplication;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;

public final class DomainComparator implements Comparator {
	public final int compare(Object lhs, Object rhs) {
		int ret = 0;
		if ((lhs != null) && (rhs != null)) {
			DomainFeed dynamic1 = (DomainFeed) lhs;
			DomainFeed dynamic2 = (DomainFeed) rhs;
			if ((dynamic1 != null) && (dynamic2 != null)) {
				// The arguments are swapped to give descending order: lhs "09:30" against rhs
				// "13:05" gives "13:05".compareTo("09:30") > 0, so the 13:05 feed sorts first; the
				// order is by characters, not by parsed time.
				ret = AppUtils.nullToEmpty(dynamic2.getCreateTime()).compareTo(
						AppUtils.nullToEmpty(dynamic1.getCreateTime()));
			}
		}
		return ret;
	}
	
	public static FeedPage loadDomains(AppCenterManager appManager) {

		FeedPage page = new FeedPage();
		ArrayList<DomainFeed> items = new ArrayList<DomainFeed>();
		if (appManager == null)
			appManager = new AppCenterManager(MyApplication.getInstance());
		HashMap<String, DomainFeed> domainMap = appManager.getDatabase()
				.getPendingFcNotices();
		if ((domainMap != null) && (domainMap.size() > 0)) {
			// The cursor counts every map entry, including entries whose value was null or whose
			// cached object failed to load.
			String maxCursor = String.valueOf(domainMap.size());
			for (Object object : domainMap.keySet()) {
				String cacheKey = object.toString();
				DomainFeed bean = domainMap.get(cacheKey);
				if (bean != null) {
					DomainFeed dynamic = (DomainFeed) AppUtils.loadObject(cacheKey,
							MyApplication.getInstance());
					if (dynamic != null) {
						items.add(dynamic);
					}
				}
			}
			Collections.sort(items, new DomainComparator());
			if (items.size() > 0) {
				page.items = items;
				page.message = items.get(0).operator;
				page.cursor = maxCursor;
			}
		}

		return page;
	}

}
