package com.ralreno.oncon.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.ralreno.cqyd.R;
import com.ralreno.oncon.app.FieldTestSupport;
import com.ralreno.oncon.widget.SearchBar;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

/** Picking a country code at login: the list is searched by name and a row's code is handed back. */
@RunWith(RobolectricTestRunner.class)
public class CountryCodeTest {

	@Test
	public void countryIsSearchedAndItsCodeGoesBackToLogin() throws Exception {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		login.findViewById(R.id.coutryTV).performClick();
		ShadowActivity.IntentForResult pick = shadowOf(login).getNextStartedActivityForResult();
		assertEquals(CountryCodeActivity.class.getName(), pick.intent.getComponent().getClassName());

		ActivityController<CountryCodeActivity> screen = Robolectric.buildActivity(CountryCodeActivity.class, pick.intent).setup();
		final CountryCodeActivity countries = screen.get();
		final ListView list = (ListView) countries.findViewById(R.id.countryLV);
		// the list loads a second after the screen shows
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertTrue(list.getAdapter().getCount() > 1);
		((SearchBar) countries.findViewById(R.id.search_bar)).searchEdit.setText("Braz");
		assertTrue(FieldTestSupport.await(new FieldTestSupport.Condition() {
			public boolean holds() {
				return list.getAdapter().getCount() == 1;
			}
		}));
		list.getAdapter().getView(0, null, list).performClick();
		assertTrue(countries.isFinishing());
		shadowOf(login).receiveResult(pick.intent, shadowOf(countries).getResultCode(), shadowOf(countries).getResultIntent());
		assertEquals(Activity.RESULT_OK, shadowOf(countries).getResultCode());
		assertEquals("+55", ((TextView) login.findViewById(R.id.coutryTV)).getText().toString());
	}
}
