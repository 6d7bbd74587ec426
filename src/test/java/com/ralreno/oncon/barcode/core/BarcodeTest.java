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
import android.os.Looper;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralreno.cqyd.R;
import com.ralreno.oncon.activity.AddFriendActivity;
import com.ralreno.oncon.activity.FragmentMainActivity;
import com.ralreno.oncon.activity.MyQRCodeActivity;
import com.ralreno.oncon.activity.enterprise.EnterpriseTest;
import com.ralreno.oncon.app.FieldTestSupport;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowEnvironment;

import server.ApiServer;
import unnamed.ImApiClient;

/**
 * QR codes: my code, saved as an image and picked in the scanner, is read back as my number; an
 * image without a code is refused.
 */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class BarcodeTest {
	private Application app;

	private ApiServer server;

	@Before
	public void setUp() throws Exception {
		app = RuntimeEnvironment.getApplication();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		server = FieldTestSupport.startServer(9088, 9091, 9102, 9106, 9110);
	}

	@After
	public void tearDown() {
		server.stop();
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
		FragmentMainActivity main = FieldTestSupport.registerAndLogIn(app, server, "13800000071");
		// the nickname that the register screen sets; the "me" tab fetches and keeps it
		new ImApiClient(app).updateNickname("13800000071", "Alice");
		main.findViewById(R.id.main_tab_me).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		final TextView nickname = (TextView) main.findViewById(R.id.nickname_v);
		assertTrue(FieldTestSupport.await(new FieldTestSupport.Condition() {
			public boolean holds() {
				return "Alice".equals(nickname.getText().toString());
			}
		}));
		// nothing in the app opens the code screen
		MyQRCodeActivity mine = Robolectric.buildActivity(MyQRCodeActivity.class).setup().get();
		Bitmap code = ((BitmapDrawable) ((ImageView) mine.findViewById(R.id.qrcode_img)).getDrawable()).getBitmap();
		File codeImage = save(code, "mine.png");
		Bitmap blank = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
		blank.eraseColor(Color.WHITE);
		File blankImage = save(blank, "blank.png");

		// the scanner from the applications tab's title
		main.findViewById(R.id.main_tab_app).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		main.findViewById(R.id.main_fragment_container).findViewById(R.id.common_title_TV_right).performClick();
		CaptureActivity scanner = Robolectric.buildActivity(CaptureActivity.class,
				FieldTestSupport.awaitStarted(app, CaptureActivity.class)).setup().get();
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
