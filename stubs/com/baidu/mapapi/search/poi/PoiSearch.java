// Stand-in for the Baidu map SDK's com.baidu.mapapi.search.poi.PoiSearch. The place search service
// is not here: places come from a setting, the Java system property baidu.map.places, a list of
// places separated by ';', each "name|latitude|longitude|address" with an optional "|city", e.g.
// "Cafe|39.916|116.405|1 Main St|Beijing;Bank|39.92|116.41|2 Main St". A nearby search answers, on
// the main thread, with the places within the option's radius (metres, great-circle distance) of
// its point, nearest first, ten a page (pageNum from 0): NO_ERROR when the page holds places,
// RESULT_NOT_FOUND when it holds none. Places carry no categories, so the keyword is not matched.
package com.baidu.mapapi.search.poi;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class PoiSearch {
	private static final int PAGE_SIZE = 10;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private OnGetPoiSearchResultListener listener;
	private boolean destroyed;

	private PoiSearch() {
	}

	public static PoiSearch newInstance() {
		return new PoiSearch();
	}

	public void setOnGetPoiSearchResultListener(OnGetPoiSearchResultListener listener) {
		this.listener = listener;
	}

	/** Starts the search; false once destroyed. */
	public boolean searchNearby(PoiNearbySearchOption option) {
		if (destroyed) {
			return false;
		}
		final LatLng centre = option.location;
		List<PoiInfo> near = new ArrayList<PoiInfo>();
		for (PoiInfo place : places()) {
			if (distance(centre, place.location) <= option.radius) {
				near.add(place);
			}
		}
		Collections.sort(near, new Comparator<PoiInfo>() {
			@Override
			public int compare(PoiInfo a, PoiInfo b) {
				return Double.compare(distance(centre, a.location), distance(centre, b.location));
			}
		});
		int from = Math.min(Math.max(option.pageNum, 0) * PAGE_SIZE, near.size());
		final List<PoiInfo> page = new ArrayList<PoiInfo>(near.subList(from, Math.min(from + PAGE_SIZE, near.size())));
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (!destroyed && listener != null) {
					listener.onGetPoiResult(new PoiResult(page.isEmpty() ? SearchResult.ERRORNO.RESULT_NOT_FOUND
							: SearchResult.ERRORNO.NO_ERROR, page));
				}
			}
		});
		return true;
	}

	public void destroy() {
		destroyed = true;
		listener = null;
	}

	private static List<PoiInfo> places() {
		List<PoiInfo> places = new ArrayList<PoiInfo>();
		for (String entry : System.getProperty("baidu.map.places", "").split(";")) {
			if (entry.trim().length() == 0) {
				continue;
			}
			String[] field = entry.split("\\|");
			PoiInfo place = new PoiInfo();
			place.name = field[0].trim();
			place.location = new LatLng(Double.parseDouble(field[1].trim()), Double.parseDouble(field[2].trim()));
			place.address = field[3].trim();
			place.city = field.length > 4 ? field[4].trim() : null;
			places.add(place);
		}
		return places;
	}

	/** Great-circle distance in metres (haversine, mean earth radius). */
	private static double distance(LatLng a, LatLng b) {
		double dLat = Math.toRadians(b.latitude - a.latitude);
		double dLng = Math.toRadians(b.longitude - a.longitude);
		double h = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(a.latitude))
				* Math.cos(Math.toRadians(b.latitude)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
		return 2 * 6371000 * Math.asin(Math.min(1, Math.sqrt(h)));
	}
}
