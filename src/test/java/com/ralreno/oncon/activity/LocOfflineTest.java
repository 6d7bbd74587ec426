package com.ralreno.oncon.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ListView;

import com.ralreno.cqyd.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import unnamed.RegionInfo;

/** The offline location list: a province, then one of its cities, is returned as "province-city". */
@RunWith(RobolectricTestRunner.class)
public class LocOfflineTest {

	@Test
	public void provinceThenCityIsReturnedAsThePlace() {
		LocOfflineActivity screen = Robolectric.buildActivity(LocOfflineActivity.class).setup().get();
		ListView list = (ListView) screen.findViewById(R.id.loc_offline_list);
		list.layout(0, 0, 480, 2000);
		assertEquals(4, list.getAdapter().getCount());
		assertEquals("广东省", ((RegionInfo) list.getAdapter().getItem(2)).name);

		shadowOf(list).performItemClick(2);
		// only that province's cities are offered
		assertEquals(2, list.getAdapter().getCount());
		assertEquals("深圳市", ((RegionInfo) list.getAdapter().getItem(1)).name);
		assertFalse(screen.isFinishing());

		shadowOf(list).performItemClick(1);
		assertTrue(screen.isFinishing());
		assertEquals(10087, shadowOf(screen).getResultCode());
		assertEquals("广东省-深圳市", shadowOf(screen).getResultIntent().getStringExtra("locInfo"));
	}
}
