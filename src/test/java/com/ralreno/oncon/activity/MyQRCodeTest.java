package com.ralreno.oncon.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.ralreno.cqyd.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import unnamed.ActivityRoutes;
import unnamed.CipherUtil;
import unnamed.UserSession;

/** My QR code: the screen draws a QR code that carries the user's name, encrypted behind the app's prefix. */
@RunWith(RobolectricTestRunner.class)
public class MyQRCodeTest {

	@Test
	public void qrCodeCarriesTheEncryptedUsername() throws Exception {
		UserSession.getInstance().release();
		UserSession.getInstance().setUsername("13800000031");
		MyQRCodeActivity screen = Robolectric.buildActivity(MyQRCodeActivity.class).setup().get();
		Bitmap qr = ((BitmapDrawable) ((ImageView) screen.findViewById(R.id.qrcode_img)).getDrawable()).getBitmap();
		int[] pixels = new int[qr.getWidth() * qr.getHeight()];
		qr.getPixels(pixels, 0, qr.getWidth(), 0, 0, qr.getWidth(), qr.getHeight());
		String text = new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(
				new RGBLuminanceSource(qr.getWidth(), qr.getHeight(), pixels)))).getText();
		assertTrue(text.startsWith(ActivityRoutes.qrcodePrefix));
		String payload = CipherUtil.decrypt(text.substring(ActivityRoutes.qrcodePrefix.length()), ActivityRoutes.qrcodeKey);
		assertEquals("13800000031", payload.split(",")[0]);
	}
}
