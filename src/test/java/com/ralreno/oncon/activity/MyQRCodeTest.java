package com.ralreno.oncon.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.ralreno.cqyd.R;
import com.ralreno.oncon.app.FieldTestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.ConscryptMode;

import server.ApiServer;
import unnamed.ActivityRoutes;
import unnamed.CipherUtil;
import unnamed.ImApiClient;

/**
 * My QR code, once logged in and opened from its plugin app: the screen draws a QR code that carries the user's number, encrypted
 * behind the app's prefix, and shows the user's area that the server gives.
 */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class MyQRCodeTest {
	static final String ME = "13800000031";
	private Application app;
	private ApiServer server;

	@Before
	public void setUp() throws Exception {
		app = RuntimeEnvironment.getApplication();
		server = FieldTestSupport.startServer(9091, 9102, 9108, 9110);
		server.addPlugin("qr", "My code", "c9", "Social", false, "plugin://com.ralreno.oncon.activity.MyQRCodeActivity", "", "");
	}

	@After
	public void tearDown() {
		server.stop();
	}

	@Test
	public void qrCodeCarriesTheEncryptedNumberAndTheAreaShows() throws Exception {
		FragmentMainActivity tabs = FieldTestSupport.registerAndLogIn(app, server, ME);
		// the area, as the personal info screen sets it
		new ImApiClient(app).setUserInfo("", "Beijing");
		// opened from its plugin app on the Apps tab
		AppCentreTest.addApp(app, tabs, "Social", "My code");
		MyQRCodeActivity screen = Robolectric.buildActivity(MyQRCodeActivity.class,
				AppCentreTest.openApp(app, tabs, "My code", MyQRCodeActivity.class)).setup().get();
		Bitmap qr = ((BitmapDrawable) ((ImageView) screen.findViewById(R.id.qrcode_img)).getDrawable()).getBitmap();
		int[] pixels = new int[qr.getWidth() * qr.getHeight()];
		qr.getPixels(pixels, 0, qr.getWidth(), 0, 0, qr.getWidth(), qr.getHeight());
		String text = new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(
				new RGBLuminanceSource(qr.getWidth(), qr.getHeight(), pixels)))).getText();
		assertTrue(text.startsWith(ActivityRoutes.qrcodePrefix));
		String payload = CipherUtil.decrypt(text.substring(ActivityRoutes.qrcodePrefix.length()), ActivityRoutes.qrcodeKey);
		assertEquals(ME, payload.split(",")[0]);

		final TextView area = (TextView) screen.findViewById(R.id.qrcode_tel_v);
		assertTrue(FieldTestSupport.await(new FieldTestSupport.Condition() {
			public boolean holds() {
				return "Beijing".equals(area.getText().toString());
			}
		}));
	}
}
