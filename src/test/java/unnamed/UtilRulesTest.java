package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ralreno.oncon.api.SIXmppAccout;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Rules that login storage, the personal QR code and the chat cache cleanup rest on.
 */
@RunWith(RobolectricTestRunner.class)
public class UtilRulesTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/** The IM account is stored DES-encrypted and read back whole. */
	@Test
	public void imAccountSurvivesStorage() {
		SIXmppAccout saved = new SIXmppAccout("13800000000", "p@ss中文", true);
		String json = saved.getJSONString();
		assertFalse(json.contains("p@ss"));

		SIXmppAccout loaded = new SIXmppAccout();
		loaded.parseJSONString(json);
		assertEquals("13800000000", loaded.getUsername());
		assertEquals("p@ss中文", loaded.getPassword());
	}

	/** My QR code, as MyQRCodeActivity writes it, is what CaptureActivity reads; a foreign code reads as "". */
	@Test
	public void qrCodeRoundTrip() {
		String code = ActivityRoutes.qrcodePrefix
				+ CipherUtil.encrypt("13800000000,Alice", ActivityRoutes.qrcodeKey);
		String payload = code.substring(ActivityRoutes.qrcodePrefix.length());
		assertEquals("13800000000,Alice", CipherUtil.decrypt(payload, ActivityRoutes.qrcodeKey));
		assertEquals("", CipherUtil.decrypt(payload, "another key"));
		assertEquals("", CipherUtil.decrypt("not hex", ActivityRoutes.qrcodeKey));
		// keys of any length work: sign-in uses a time string as the key
		assertEquals("sign", CipherUtil.decrypt(CipherUtil.encrypt("sign", "20151202"), "20151202"));
	}

	/** Cache cleanup removes files older than the cut-off in every sub folder and keeps newer ones. */
	@Test
	public void deleteFilesBeforeKeepsNewer() throws Exception {
		File dir = tmp.newFolder("chat");
		File old = touch(new File(dir, "a/old.jpg"), 1000L);
		File fresh = touch(new File(dir, "a/new.jpg"), 5000L);
		FileUtil.deleteFilesBefore(dir, Long.valueOf(3000L));
		assertFalse(old.exists());
		assertTrue(fresh.exists());

		FileUtil.deleteAll(dir);
		assertTrue(dir.exists());
		assertEquals(0, dir.list().length);
	}

	private static File touch(File f, long modified) throws Exception {
		f.getParentFile().mkdirs();
		new FileOutputStream(f).close();
		f.setLastModified(modified);
		return f;
	}
}
