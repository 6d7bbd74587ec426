package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The stores the app keeps its contacts, logins and downloads in, read back through the app's own
 * DAOs.
 */
@RunWith(RobolectricTestRunner.class)
public class DataStoreTest {

	@Before
	public void dropHandlesOfEarlierTest() {
		// statics outlive a test's application; a new process starts without them
		UserSession.getInstance().release();
		DatabaseManager.getInstance().databases.clear();
		DatabaseManager.getInstance().accountDatabase = null;
	}

	@Test
	public void topContactsAreListedNewestFirstAndDeletedByNumber() {
		TopContactDao dao = new TopContactDao("13800000001");
		ArrayList<TopContact> list = new ArrayList<TopContact>();
		list.add(topContact("Older", "13900000001", "2024-01-01 08:00:00"));
		list.add(topContact("Newer", "13900000002", "2024-03-01 08:00:00"));
		dao.saveTopContacts(list);

		ArrayList<TopContact> page = dao.queryTopContacts(10, 1);
		assertEquals(2, page.size());
		assertEquals("Newer", page.get(0).name);
		assertEquals("13900000002", page.get(0).phone);
		assertEquals("5", page.get(0).communicationTimes);

		dao.deleteTopContact("13900000002");
		page = dao.queryTopContacts(10, 1);
		assertEquals(1, page.size());
		assertEquals("13900000001", page.get(0).phone);
		// a page past the end is empty, not null
		assertEquals(0, dao.queryTopContacts(10, 2).size());
	}

	@Test
	public void tagsAndPhotoTimesAreKeptPerMobile() {
		ContactDao dao = new ContactDao("13800000001");
		assertNull(dao.findByMobile("13900000003"));

		dao.addPhotoPath("13900000003", "friend", "100");
		dao.updatePhotoTime("200", "13900000003");
		ContactRecord record = dao.findByMobile("13900000003");
		assertEquals("friend", record.tags);
		assertEquals("100", record.photoPath);
		assertEquals("200", record.photoTime);

		dao.updatePhotoPath("300", "13900000003");
		assertEquals("300", dao.findByMobile("13900000003").photoPath);
	}

	@Test
	public void loginIsSavedAndUpdatedOnTheNextLogin() {
		UserSession user = UserSession.getInstance();
		user.username = "13800000002";
		user.password = "secret";
		user.loginTime = "2024-01-01 08:00:00";
		user.setCountryCode("0044");
		AccountDao dao = new AccountDao();
		dao.insertLoginRecord(user);

		List<AccountRecord> records = dao.getLoginRecords();
		assertEquals(1, records.size());
		assertEquals("secret", records.get(0).password);
		assertEquals("0044", records.get(0).getNationalNumber());

		dao.updateLoginRecord("2024-02-01 08:00:00", "changed", "0086", "13800000002");
		records = dao.getLoginRecords();
		assertEquals(1, records.size());
		assertEquals("changed", records.get(0).password);
		assertEquals("2024-02-01 08:00:00", records.get(0).lastLoginTime);
	}

	@Test
	public void accountKeepsPhotoTimestampAndSyncTime() {
		UserSession user = UserSession.getInstance();
		user.username = "13800000003";
		user.password = "secret";
		user.setImUsername("im");
		AccountDao dao = new AccountDao();
		// no account yet: nothing to send with the login
		assertNull(dao.lookupByUsername("13800000003"));

		dao.insertAccount(user);
		dao.updatePhotoTimestamp("1700000000", "13800000003");
		dao.updateSyncTime("2024-01-01 08:00:00", "13800000003");
		assertEquals("1700000000", dao.lookupByUsername("13800000003"));
		AccountRecord account = dao.getAccounts().get(0);
		assertEquals("im", account.imUsername);
		assertEquals("2024-01-01 08:00:00", account.getLastTime());
	}

	@Test
	public void downloadLengthIsTheSumOfItsThreadsUntilRemoved() {
		DownloadDbHolder holder = new DownloadDbHolder(RuntimeEnvironment.getApplication());
		SQLiteDatabase db = holder.dbHelper.getWritableDatabase();
		for (int i = 0; i < 3; i++) {
			ContentValues values = new ContentValues();
			values.put("threadid", i);
			values.put("path", "http://example.com/a.apk");
			values.put("downloadlength", 100 * (i + 1));
			db.insert("download", "_id", values);
		}
		db.close();

		assertEquals(600, holder.getDownloadLength("http://example.com/a.apk"));
		assertEquals(0, holder.getDownloadLength("http://example.com/b.apk"));
		holder.removeRecord("http://example.com/a.apk");
		assertEquals(0, holder.getDownloadLength("http://example.com/a.apk"));
	}

	@Test
	public void noticeCountThatIsNoNumberCountsAsZero() {
		assertEquals(3, AppAttribute.create("app1", "3").notiNum);
		assertEquals(0, AppAttribute.create("app1", "new").notiNum);
	}

	@Test
	public void backedUpContactDiffersOnlyWhenItsDetailsChange() {
		ContactRecord2 phone = contact("Ann", "13900000004");
		phone.contactId = "7";
		ContactRecord2 backup = contact("Ann", "13900000004");
		backup.uuid = "u1";
		backup.op = "a";
		backup.mphone2 = "";
		assertTrue(phone.equals(backup));
		assertEquals(phone.getKey(), backup.getKey());

		backup.email1 = "ann@example.com";
		assertFalse(phone.equals(backup));
	}

	private static TopContact topContact(String name, String phone, String updateTime) {
		TopContact contact = new TopContact();
		contact.name = name;
		contact.phone = phone;
		contact.communicationTimes = "5";
		contact.updateTime = updateTime;
		return contact;
	}

	private static ContactRecord2 contact(String name, String mobile) {
		ContactRecord2 contact = new ContactRecord2();
		contact.name = name;
		contact.mphone1 = mobile;
		return contact;
	}
}
