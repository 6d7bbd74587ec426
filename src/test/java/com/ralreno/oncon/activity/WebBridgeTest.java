package com.ralreno.oncon.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.webkit.WebView;

import com.google.zxing.BarcodeFormat;
import com.ralreno.cqyd.R;
import com.ralreno.core.util.js.DbUtil;
import com.ralreno.core.util.js.JSApi;
import com.ralreno.core.util.js.LocalFileUtil;
import com.ralreno.oncon.app.FieldTestSupport;
import com.ralreno.oncon.app.contactchoose.ContactChooseActivity;
import com.ralreno.oncon.app.getphoto.GetPhotoActivity;
import com.ralreno.oncon.barcode.core.CaptureActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Scanner;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import server.ApiServer;
import unnamed.QrImageSaver;

/**
 * Web pages call the app through the JS bridge: user info and network type answer at once; a scan,
 * the contacts chosen and a photo answer once their screens are done.
 */
@RunWith(RobolectricTestRunner.class)
public class WebBridgeTest {
	private static final String PREFIX = "javascript:YixinJSBridge._handleMessageFromYixin(";
	private Application app;
	private WebViewActivity page;
	private WebView web;
	private ApiServer server;

	@Before
	public void setUp() throws Exception {
		app = RuntimeEnvironment.getApplication();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		server = FieldTestSupport.startServer(8090, 9091, 9102, 9110);
		server.addApp("w1", "Portal", "c1", "Office", false);
		// the page of a web app, opened from the Apps tab once logged in
		FragmentMainActivity tabs = FieldTestSupport.registerAndLogIn(app, server, "13800000081");
		AppCentreTest.addApp(app, tabs, "Office", "Portal");
		page = Robolectric.buildActivity(WebViewActivity.class,
				AppCentreTest.openApp(app, tabs, "Portal", WebViewActivity.class)).setup().get();
		web = (WebView) page.findViewById(R.id.webview);
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/** The page calls func with params under callback id; the bridge is what the page sees as "JSApi". */
	private void call(String id, String func, JSONObject params) throws Exception {
		JSApi bridge = (JSApi) shadowOf(web).getJavascriptInterface("JSApi");
		JSONObject req = new JSONObject().put("__msg_type", "call").put("__callback_id", id).put("func", func);
		if (params != null) {
			req.put("params", params);
		}
		bridge.deal(req.toString());
	}

	/** Waits for the answer to callback id; its "err_msg" parsed. */
	private JSONObject answer(final String id) throws Exception {
		final JSONObject[] got = new JSONObject[1];
		assertTrue(FieldTestSupport.await(new FieldTestSupport.Condition() {
			public boolean holds() throws Exception {
				String url = shadowOf(web).getLastLoadedUrl();
				if (url == null || !url.startsWith(PREFIX)) {
					return false;
				}
				JSONObject res = new JSONObject(url.substring(PREFIX.length(), url.length() - 2));
				if (!id.equals(res.optString("__callback_id"))) {
					return false;
				}
				got[0] = new JSONObject(res.getJSONObject("__params").getString("err_msg"));
				return true;
			}
		}));
		return got[0];
	}

	private File image(Bitmap bitmap) throws Exception {
		File file = new File(app.getCacheDir(), "picked.png");
		FileOutputStream out = new FileOutputStream(file);
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		return file;
	}

	@Test
	public void pageCallsReachTheApp() throws Exception {
		call("1", "getUserInfo", null);
		assertEquals("13800000081", answer("1").getString("mobile"));
		call("2", "getNetworkType", null);
		assertTrue(answer("2").length() > 0);

		// the scanner reads a code from a picked picture and hands it to the page
		call("3", "openScan", null);
		Intent scan = FieldTestSupport.awaitStarted(app, CaptureActivity.class);
		assertNotNull(scan);
		assertFalse(scan.getBooleanExtra("dealCode", true));
		CaptureActivity scanner = Robolectric.buildActivity(CaptureActivity.class, scan).setup().get();
		scanner.findViewById(R.id.common_title_TV_right).performClick();
		Intent gallery = shadowOf(scanner).getNextStartedActivity();
		File code = image(new QrImageSaver().encode("ticket-42", BarcodeFormat.QR_CODE, 200, 200));
		shadowOf(scanner).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(code)));
		JSONObject scanned = answer("3");
		assertEquals("ticket-42", scanned.getString("result"));
		assertEquals("2", scanned.getString("type"));

		// contacts: nobody chosen, then one
		call("4", "selectContacts", null);
		Intent choose = shadowOf(page).getNextStartedActivity();
		assertEquals(ContactChooseActivity.class.getName(), choose.getComponent().getClassName());
		shadowOf(page).receiveResult(choose, Activity.RESULT_CANCELED, null);
		assertEquals("0", answer("4").getString("status"));
		call("5", "selectContacts", null);
		choose = shadowOf(page).getNextStartedActivity();
		ArrayList<String> members = new ArrayList<String>();
		members.add("13900000002");
		shadowOf(page).receiveResult(choose, Activity.RESULT_OK, new Intent().putStringArrayListExtra("members", members));
		assertEquals("13900000002", answer("5").getJSONArray("contacts").getString(0));

		// a photo from the album
		call("6", "getPhoto", new JSONObject().put("source", "album"));
		Intent photo = FieldTestSupport.awaitStarted(app, GetPhotoActivity.class);
		assertNotNull(photo);
		GetPhotoActivity getPhoto = Robolectric.buildActivity(GetPhotoActivity.class, photo).setup().get();
		Intent album = shadowOf(getPhoto).getNextStartedActivity();
		shadowOf(getPhoto).receiveResult(album, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(code)));
		JSONObject picked = answer("6");
		assertEquals("1", picked.getString("status"));
		assertTrue(picked.getString("imageData").length() > 0);
	}

	@Test
	public void sqlTakesANumberParameter() throws Exception {
		call("7", "executeSql", new JSONObject().put("appid", "w1").put("sql", "create table t (n integer)"));
		call("8", "executeSql", new JSONObject().put("appid", "w1").put("sql", "insert into t values (?)")
				.put("parameter", new JSONArray().put(5)));
		assertEquals("1", answer("8").getString("status"));
		call("9", "executeQuerySql", new JSONObject().put("appid", "w1").put("sql", "select n from t where n = ?")
				.put("parameter", new JSONArray().put(5)));
		assertEquals("5", answer("9").getJSONArray("rows").getJSONObject(0).getString("n"));
	}

	@Test
	public void aPageReachesOnlyItsOwnAppsStores() throws Exception {
		// another app's database and local items, kept by its own pages
		DbUtil.getInstance().execSQL(app, "w2", "create table secret (v text)", new ArrayList<String>());
		LocalFileUtil.getInstance().setLocalItem(app, "w2", "k", "v");
		call("1", "executeQuerySql", new JSONObject().put("appid", "w2").put("sql", "select v from secret"));
		assertEquals("0", answer("1").getString("status"));
		call("2", "getLocalItem", new JSONObject().put("appid", "w2").put("key", "k"));
		assertEquals("", answer("2").getString("value"));
	}

	@Test
	public void aClosedPageOfTheAppLeavesNoSessionItems() throws Exception {
		// another page of the app keeps an item in the app's session and is closed
		WebView first = web;
		ActivityController<WebViewActivity> other = Robolectric.buildActivity(WebViewActivity.class, page.getIntent()).setup();
		web = (WebView) other.get().findViewById(R.id.webview);
		call("1", "setSessItem", new JSONObject().put("appid", "w1").put("key", "k").put("value", "v"));
		answer("1");
		other.pause().stop().destroy();
		web = first;
		call("2", "getSessItem", new JSONObject().put("appid", "w1").put("key", "k"));
		assertEquals("", answer("2").getString("value"));
	}

	@Test
	public void aFileThePageLinksIsSavedWithoutAContentDisposition() throws Exception {
		// a file on the file server, which names no file in its answer
		HttpURLConnection upload = (HttpURLConnection) new URL("http://files.example:8090/upload?ext=txt").openConnection();
		upload.setDoOutput(true);
		OutputStream out = upload.getOutputStream();
		out.write("minutes".getBytes("UTF-8"));
		out.close();
		InputStream in = upload.getInputStream();
		String fileId = new JSONObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next()).getString("fileid");
		in.close();
		String url = "http://files.example:8090/" + fileId;
		shadowOf(web).getDownloadListener().onDownloadStart(url, "", null, "text/plain", 7);
		final String saved = app.getString(R.string.download_success);
		assertTrue(FieldTestSupport.await(new FieldTestSupport.Condition() {
			public boolean holds() {
				String toast = ShadowToast.getTextOfLatestToast();
				return toast != null && toast.startsWith(saved);
			}
		}));
		String path = ShadowToast.getTextOfLatestToast().substring(saved.length());
		assertTrue(path.endsWith(fileId.substring(fileId.lastIndexOf('/') + 1)));
		assertEquals(7, new File(path).length());
	}
}
