package com.ralreno.oncon.barcode.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.widget.ImageView;

import com.ralreno.cqyd.R;
import com.ralreno.oncon.activity.AddFriendActivity;
import com.ralreno.oncon.activity.MyQRCodeActivity;
import com.ralreno.oncon.activity.enterprise.EnterpriseTest;
import com.ralreno.oncon.app.FieldTestSupport;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import unnamed.NicknameDao;
import unnamed.UserSession;

/**
 * QR codes: my code, saved as an image and picked in the scanner, is read back as my number; an
 * image without a code is refused.
 */
@RunWith(RobolectricTestRunner.class)
public class BarcodeTest {
	private Application app;

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		UserSession.getInstance().release();
		UserSession.getInstance().setUsername("13800000071");
	}

	private File save(Bitmap bitmap, String name) throws Exception {
		File file = new File(app.getCacheDir(), name);
		FileOutputStream out = new FileOutputStream(file);
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		return file;
	}

	/** Picks the image in the scanner as its gallery button does. */
	private static void pick(CaptureActivity scanner, File image) {
		scanner.findViewById(R.id.common_title_TV_right).performClick();
		Intent gallery = shadowOf(scanner).getNextStartedActivity();
		shadowOf(scanner).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(image)));
	}

	@Test
	public void myCodeIsReadFromAnImageAndABlankImageIsRefused() throws Exception {
		new NicknameDao("13800000071").saveNickname("13800000071", "Alice");
		MyQRCodeActivity mine = Robolectric.buildActivity(MyQRCodeActivity.class).setup().get();
		Bitmap code = ((BitmapDrawable) ((ImageView) mine.findViewById(R.id.qrcode_img)).getDrawable()).getBitmap();
		File codeImage = save(code, "mine.png");
		Bitmap blank = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
		blank.eraseColor(Color.WHITE);
		File blankImage = save(blank, "blank.png");

		CaptureActivity scanner = Robolectric.buildActivity(CaptureActivity.class).setup().get();
		pick(scanner, blankImage);
		assertTrue(FieldTestSupport.await(new FieldTestSupport.Condition() {
			public boolean holds() {
				return app.getString(R.string.barcode_msg_fail).equals(EnterpriseTest.latestToastText());
			}
		}));

		pick(scanner, codeImage);
		Intent friend = FieldTestSupport.awaitStarted(app, AddFriendActivity.class);
		assertNotNull(friend);
		assertEquals("13800000071", friend.getStringExtra("qrcode_mobile"));
		assertEquals("Alice", friend.getStringExtra("qrcode_name"));
		assertTrue(scanner.isFinishing());
	}
}
