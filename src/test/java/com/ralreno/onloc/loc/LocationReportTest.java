package com.ralreno.onloc.loc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.telephony.TelephonyManager;

import com.ralreno.oncon.app.FieldTestSupport;

import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlarmManager;

import server.ApiServer;

/**
 * The timed location report: the service asks the server for the device's rule, locates at its
 * interval, turns the fix (GCJ-02, from the location stand-in's setting) back to WGS-84 and uploads
 * it; a device without a rule does not locate.
 */
@RunWith(RobolectricTestRunner.class)
public class LocationReportTest {
	private static final String IMEI = "860000000000017";
	private Application app;
	private ApiServer server;
	private ServiceController<OnLocService> service;

	@Before
	public void setUp() throws Exception {
		app = RuntimeEnvironment.getApplication();
		shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId(IMEI);
		System.setProperty("baidu.location.latitude", "39.915");
		System.setProperty("baidu.location.longitude", "116.404");
		server = ApiServer.start(10047);
	}

	@After
	public void tearDown() {
		if (service != null) {
			service.destroy();
		}
		server.stop();
		System.clearProperty("baidu.location.latitude");
		System.clearProperty("baidu.location.longitude");
	}

	private ShadowAlarmManager.ScheduledAlarm awaitAlarm() throws Exception {
		final ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
		FieldTestSupport.await(new FieldTestSupport.Condition() {
			public boolean holds() {
				return alarms.peekNextScheduledAlarm() != null;
			}
		});
		return alarms.getNextScheduledAlarm();
	}

	@Test
	public void fixIsReportedAtTheRuleIntervalInWgs84() throws Exception {
		server.setLocationRule(IMEI, 60);
		service = Robolectric.buildService(OnLocService.class).create();
		ShadowAlarmManager.ScheduledAlarm alarm = awaitAlarm();
		assertNotNull(alarm);
		assertEquals(60000L, alarm.getIntervalMs());

		alarm.operation.send();
		assertTrue(FieldTestSupport.await(new FieldTestSupport.Condition() {
			public boolean holds() {
				return !server.locations(IMEI).isEmpty();
			}
		}));
		List<JSONObject> sent = server.locations(IMEI);
		assertEquals(1, sent.size());
		JSONObject fix = sent.get(0);
		assertEquals("0", fix.getString("status"));
		assertEquals("LBS", fix.getString("type"));
		// the uploaded point is the WGS-84 one that Wgs2Mars moves onto the fix
		double[] mars = Wgs2Mars.convert(fix.getDouble("longitude"), fix.getDouble("latitude"));
		assertEquals(116.404, mars[0], 1e-4);
		assertEquals(39.915, mars[1], 1e-4);
		assertFalse(Math.abs(fix.getDouble("longitude") - 116.404) < 1e-3);
	}

	@Test
	public void deviceWithoutARuleDoesNotLocate() throws Exception {
		service = Robolectric.buildService(OnLocService.class).create();
		// the rule is asked for off the main thread; give it time to answer
		Thread.sleep(1000);
		assertNull(awaitAlarmBriefly());
		assertTrue(server.locations(IMEI).isEmpty());
	}

	private ShadowAlarmManager.ScheduledAlarm awaitAlarmBriefly() throws Exception {
		shadowOf(android.os.Looper.getMainLooper()).idle();
		return shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm();
	}
}
