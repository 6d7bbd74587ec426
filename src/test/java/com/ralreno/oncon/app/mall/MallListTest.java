package com.ralreno.oncon.app.mall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.ralreno.cqyd.R;
import com.ralreno.oncon.activity.WebViewActivity;
import com.ralreno.oncon.app.FieldTestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import server.ApiServer;
import unnamed.UserSession;

/** Mall: the goods of the first category are listed, a search narrows them, and a product opens. */
@RunWith(RobolectricTestRunner.class)
public class MallListTest {
	private Application app;
	private ApiServer server;

	@Before
	public void setUp() throws Exception {
		app = RuntimeEnvironment.getApplication();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		UserSession.getInstance().release();
		server = ApiServer.start(80);
		server.addGoods("m1", "c1", "Drinks", "Green Tea", "5", "");
		server.addGoods("m1", "c1", "Drinks", "Black Tea", "6", "");
		server.addGoods("m1", "c2", "Food", "Rice", "3", "");
	}

	@After
	public void tearDown() {
		server.stop();
	}

	@Test
	public void goodsAreListedSearchedAndOpened() throws Exception {
		final MallListActivity mall = Robolectric.buildActivity(MallListActivity.class,
				new Intent(app, MallListActivity.class).putExtra("appid", "m1")).setup().get();
		LinearLayout root = (LinearLayout) ((ViewGroup) mall.findViewById(android.R.id.content)).getChildAt(0);
		final ListAdapter products = ((ListView) root.getChildAt(2)).getAdapter();
		assertTrue(FieldTestSupport.await(new FieldTestSupport.Condition() {
			public boolean holds() {
				return products.getCount() == 1 && row(products).getChildCount() == 2;
			}
		}));

		mall.searchBar.views.searchEdit.setText("Green");
		assertTrue(FieldTestSupport.await(new FieldTestSupport.Condition() {
			public boolean holds() {
				return products.getCount() == 1 && row(products).getChildCount() == 1;
			}
		}));
		row(products).getChildAt(0).performClick();
		Intent product = FieldTestSupport.awaitStarted(app, WebViewActivity.class);
		assertNotNull(product);
		assertTrue(product.getStringExtra("url").endsWith("&app_id=m1"));
		assertEquals(1, mall.getSharedPreferences("mall_search_records", 0).getString("m1", "").split("\n").length);
	}

	/** The products that the first row shows. */
	private static LinearLayout row(ListAdapter products) {
		return (LinearLayout) products.getView(0, null, new FrameLayout(RuntimeEnvironment.getApplication())).findViewById(R.id.goodsLL);
	}
}
