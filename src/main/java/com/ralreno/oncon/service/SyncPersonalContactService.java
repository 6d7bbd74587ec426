/*
 * An Android service that keeps the phone's address book, a local snapshot table of it, and the
 * server's copy of the user's personal contacts in step. Once the network is available, a sync
 * thread is started, and getDifference picks one of two paths based on the login account. For an
 * account other than "0" it compares the address book with the snapshot, uploads additions, edits
 * and deletions in batches of 50, and then applies the server's paged changes locally. For account
 * "0" it fetches every server page first, matches those records to local contacts by key, and
 * uploads whatever local contacts are left. The list fields are shared scratch state that
 * getDifference clears at the start of each run, and pageIndex drives the paging.
 */
package com.ralreno.oncon.service;

import android.app.Service;
import android.content.ContentProviderOperation;
import android.content.ContentUris;
import android.content.Intent;
import android.database.Cursor;
import android.os.IBinder;
import android.provider.ContactsContract;
import android.util.Log;

import com.ralreno.oncon.application.MyApplication;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AccountRecord;
import unnamed.ContactManager;
import unnamed.ContactManager2;
import unnamed.ContactRecord2;
import unnamed.ImApiClient;
import unnamed.NetworkChecker;
import unnamed.PersonalContactBackupDao;
import unnamed.PersonalContactSyncThread;
import unnamed.UserSession;
import unnamed.AppUtils2;

public class SyncPersonalContactService extends Service {
	/**
	 * Holds local changes tagged "a", "m" or "d" in the incremental path; once the first 50 are
	 * taken out, it is passed on as the remaining upload queue.
	 */
	private ArrayList<ContactRecord2> pendingContacts = new ArrayList<ContactRecord2>();

	private String boundPhone; // 绑定的手机号
	private ImApiClient contactApi; 
	private PersonalContactBackupDao localDb; // 本地备份数据库
	private ContactManager2 localContacts; // 本地通讯录接口
	private NetworkChecker networkChecker;

	/**
	 * Set from the server's "number" field on each page; any value above 0 makes the paging
	 * methods fetch another page.
	 */
	private int remainingCount = 0; // 剩余通讯录数量
	private int pageIndex = 0; // 当前分页序号

	/**
	 * Used only in the full-sync path: local contacts keyed by getKey(), so server records can be
	 * matched to them.
	 */
	private Map<String, ContactRecord2> localContactsById = new HashMap<String, ContactRecord2>();
	private ArrayList<ContactRecord2> insertedContacts = new ArrayList<ContactRecord2>();
	/**
	 * Local contacts still in this list after matching against the server have no server copy, and
	 * they become the upload queue.
	 */
	private ArrayList<ContactRecord2> localContactList = new ArrayList<ContactRecord2>();
	private ArrayList<ContactRecord2> toUpload = new ArrayList<ContactRecord2>();

	/**
	 * Filled only by loadServerPage, with every page appended in the order received.
	 */
	private ArrayList<ContactRecord2> serverContacts=new ArrayList<ContactRecord2>();

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
	
	@Override
	public void onCreate() {
		super.onCreate();
		new ContactManager(this);
		networkChecker = new NetworkChecker(this);
		// The snapshot store is opened per logged-in username and is closed in onDestroy.
		this.localDb = new PersonalContactBackupDao(UserSession.getInstance().username);
		this.localContacts = ContactManager2.getInstance(this);

		this.contactApi = new ImApiClient(this);
		// Falls back to "" when no phone number is bound, and this value is stamped as the account
		// on every record queued for upload.
		this.boundPhone = MyApplication.getInstance().appController.preferences.getString("key_bind_phonenumber", "");

	}

	@Override
	public void onStart(Intent intent, int startId) {

		// With no network the thread is not started and nothing is synced for this start request.
		if (this.networkChecker.isAvailable()) {
			// 启动个人通讯录同步线程
			new PersonalContactSyncThread(this).start();
		}
		super.onStart(intent, startId);
	}
	/**
	 * 获取两边通讯录差异
	 */
	public final synchronized void getDifference() {
		try {
			// Both paging paths compute their offset from pageIndex, so it must start from 0
			// before the first page is requested.
			pageIndex = 0;
			serverContacts.clear();
			localContactsById.clear();
			insertedContacts.clear();
			toUpload.clear();
			// Account "0" takes the full-sync path in the else branch, while any other account
			// diffs the address book against the snapshot.
			if (!"0".equals(MyApplication.getInstance().appController.getLoginAccount())) {
				pendingContacts.clear();
				
				// 取得本地全部通讯录及本地快照通讯录
				ArrayList<ContactRecord2> allContacts = this.localContacts.getAllContacts(); // 本地通讯录
				// The snapshot rows are filtered by the bound phone number, so rows saved under
				// another number count as absent here.
				ArrayList<ContactRecord2> cpList = this.localDb.findByExtra(this.boundPhone); // 本地快照
				
				// 比较本地通讯录及本地快照通讯录，取得本地通讯录发生修改的记录
				for (ContactRecord2 person : allContacts) {
					// Presence is checked only by contactId, so a contact whose id is not in the
					// snapshot is sent as a new one.
					if (!containsContact(person, cpList)) { // 快照表中没有记录，为新增联系人
						person.op = "a";
						person.account = this.boundPhone;
						pendingContacts.add(person);
					} else {
						String contactId = person.contactId;
						// The lookup is by contact_id alone and reads only the first row, so the
						// snapshot is treated as holding at most one row per contact.
						String sql = "select * from personal_contact_backup where contact_id = ?";
						Cursor cursor = this.localDb.database.rawQuery(sql, new String[] { contactId });
						ContactRecord2 rst = null;
						if (cursor.moveToFirst()) {
							rst = new ContactRecord2();
							rst.uuid = cursor.getString(cursor.getColumnIndex("uuid"));
							rst.contactId = cursor.getString(cursor.getColumnIndex("contact_id"));
							rst.mphone1 = cursor.getString(cursor.getColumnIndex("mphone1"));
							rst.name = cursor.getString(cursor.getColumnIndex("name"));
							rst.company = cursor.getString(cursor.getColumnIndex("company"));
							rst.department = cursor.getString(cursor.getColumnIndex("department"));
							rst.email1 = cursor.getString(cursor.getColumnIndex("email1"));
							rst.email2 = cursor.getString(cursor.getColumnIndex("email2"));
							rst.email3 = cursor.getString(cursor.getColumnIndex("email3"));
							rst.faddress = cursor.getString(cursor.getColumnIndex("faddress"));
							rst.fax = cursor.getString(cursor.getColumnIndex("fax"));
							rst.homepage = cursor.getString(cursor.getColumnIndex("homepage"));
							rst.hphone = cursor.getString(cursor.getColumnIndex("hphone"));
							rst.mphone2 = cursor.getString(cursor.getColumnIndex("mphone2"));
							rst.mphone3 = cursor.getString(cursor.getColumnIndex("mphone3"));
							rst.ofphone = cursor.getString(cursor.getColumnIndex("ofphone"));
							rst.onconAccount = cursor.getString(cursor.getColumnIndex("onconaccount"));
							rst.photo = cursor.getString(cursor.getColumnIndex("photo"));
							rst.title = cursor.getString(cursor.getColumnIndex("title"));
							rst.waddress = cursor.getString(cursor.getColumnIndex("waddress"));
							rst.account = cursor.getString(cursor.getColumnIndex("extra_2"));
						}
						if (cursor != null)
							cursor.close();
						// A contact is queued as modified only when a snapshot row exists and
						// ContactRecord2.equals reports a difference; the snapshot uuid is copied
						// over so the server can find its record.
						if (!person.equals(rst) && rst != null) {
							person.op = "m";
							person.uuid = rst.uuid;
							person.account = this.boundPhone;
							pendingContacts.add(person);
						}
					}
				}
				// 比较快照通讯录及本地通讯录，取得本地通讯录中已删除的记录
				for (ContactRecord2 person : cpList) {
					// Snapshot rows with no address-book contact of the same contactId were
					// deleted on the phone, and they are sent with op "d".
					if (!containsContact(person, allContacts)) { // 本地通讯录中没有记录，为删除联系人
						person.op = "d";
						person.account = this.boundPhone;
						pendingContacts.add(person);
					}
				}
				
				// Integer division makes this true for 50 or more records: with 120 pending, 50 go
				// now and 70 stay behind for uploadContacts to send in later batches.
				if (pendingContacts.size() / 50 > 0) {
					// This local list hides the field of the same name, so the field is left
					// untouched in this path.
					ArrayList<ContactRecord2> toUpload = new ArrayList<ContactRecord2>();
					for (int i = 0; i < 50; i++) {
						toUpload.add(pendingContacts.get(0));
						pendingContacts.remove(0);// 变为对去除50以后的剩余的其他数据操作了
					}
					uploadContacts(true, MyApplication.getInstance().appController.getLoginAccount(), "0", toUpload, pendingContacts);// 上传个人通讯录
				} else {
					if (pendingContacts.size() > 0) {
						uploadContacts(false, MyApplication.getInstance().appController.getLoginAccount(), "0",pendingContacts, null);// 上传个人通讯录
					}
				}

				// 取得服务器端对通讯录进行更新的记录一并更新本地
				applyServerPage("0");
			} else {
				// 取得本地全部通讯录
				localContactList = this.localContacts.getAllContacts(); // 本地通讯录
				for (final ContactRecord2 person : localContactList) {
					// Every local contact starts out as an addition, and the ones matched to
					// server records are removed from the upload list below.
					person.op = "a";
					person.account=this.boundPhone;
					localContactsById.put(person.getKey(), person);
				}
				// 取得服务器端所有数据
				loadServerPage("0");
				// 取得的服务器端数据与本地通讯录中已有记录进行匹配
				for (ContactRecord2 serverContact : serverContacts) {
					ContactRecord2 localContact = localContactsById.get(serverContact.getKey());
					if (localContact != null) {
						// Removal relies on ContactRecord2.equals between the server record and
						// the local one; the matched server record takes the local contactId and
						// is saved to the snapshot.
						localContactList.remove(serverContact);
						serverContact.contactId = localContact.contactId;
						this.localDb.insert(serverContact);
					} else {
						// Server records with no local match are written into the address book,
						// and the new id becomes their contactId; their snapshot rows are saved
						// all at once after the loop.
						insertedContacts.add(serverContact);
						serverContact.op = "a";
						serverContact.account = this.boundPhone;
						Long contactId=this.localContacts.insertContact(serverContact);
						serverContact.contactId = contactId + "";
					}
				}
				this.localDb.insertAll(insertedContacts);
				toUpload.addAll(localContactList);
				// The same batching as the incremental path: 50 or more local-only contacts are
				// split into a first batch of 50 plus the rest.
				if (toUpload.size() / 50 > 0) {
					ArrayList<ContactRecord2> toUpload2 = new ArrayList<ContactRecord2>();
					for (int i = 0; i < 50; i++) {
						toUpload2.add(toUpload.get(0));
						toUpload.remove(0);// 变为对去除50以后的剩余的其他数据操作了
					}
					uploadContacts(true, MyApplication.getInstance().appController.getLoginAccount(), "0", toUpload2, toUpload);// 上传个人通讯录
				} else {
					if (toUpload.size() > 0) {
						uploadContacts(false, MyApplication.getInstance().appController.getLoginAccount(), "0", toUpload, null);// 上传个人通讯录
					}
				}
			}
		} catch (Exception e) {
			Log.e("com.ralreno.cqyd", "steven getdifference() exception "
					+ e.getMessage());
		}
	}

	/**
	 * 从服务器端取回所有与本用户相关的通讯录信息
	 * 
	 * @param page
	 *            所要读取的起始位置
	 */
	private synchronized void loadServerPage(String page) {
		// Fetches one page through syncGet with type "0", appends the parsed records to
		// serverContacts, and recurses until "number" reaches 0, then stores the server's
		// "nowtime" when it is not empty.
		AccountRecord curAccount = UserSession.getInstance();
		JSONObject retJson = ImApiClient.syncGet(curAccount.bindPhoneNumber,
				curAccount.password, AppUtils2.getDeviceId(this), MyApplication
						.getInstance().appController.getLoginAccount(), "0",
				page);
		if (retJson != null) {
			try {
				JSONArray contNote = retJson.getJSONArray("contancts");
				if (contNote != null && contNote != null) {
					for (int i = 0; i < contNote.length(); i++) {
						ContactRecord2 _cont = parseContact((JSONObject) contNote
								.get(i));
						serverContacts.add(_cont);
					}
				}
				// 取得剩余通讯录数量
				remainingCount = Integer.parseInt(retJson
						.getString("number"));
				// 存在尚未取到的通讯录记录，增加页码后再次执行
				if (remainingCount > 0) {
					pageIndex = pageIndex + 1;
					// pageIndex is reset when getDifference starts, so the offset runs from
					// there: 1 gives "21", 2 gives "41". Each page with "number" > 0 adds one
					// recursion level.
					loadServerPage(String.valueOf(pageIndex * 20 + 1));
				} else {
					// 保存同步更新时间
					String nowTime = retJson.getString("nowtime");
					if (!"".equals(nowTime)) {
						MyApplication.getInstance().appController
								.setServerTime(nowTime);
					}
				}

			} catch (JSONException e) {
				throw new RuntimeException(e);
			}
		}
	}

	/**
	 * 服务器端对通讯录记录进行更新
	 * 
	 * @param page
	 *            所要读取的起始位置
	 */
	private synchronized void applyServerPage(String page) {
		// Fetches one page of server changes, applies each one to the address book and the
		// snapshot, and pages on in the same way as loadServerPage; a JSONException here is
		// swallowed, which ends paging with no server time saved.
		AccountRecord curAccount = UserSession.getInstance();
		JSONObject retJson = ImApiClient.syncGet(curAccount.bindPhoneNumber,
				curAccount.password, AppUtils2.getDeviceId(this), MyApplication
						.getInstance().appController.getLoginAccount(), "0",
				page);
		if (retJson != null) {
			try {
				JSONArray contNotes = retJson.getJSONArray("contancts");
				if (contNotes != null && contNotes != null) {
					for (int i = 0; i < contNotes.length(); i++) {
						ContactRecord2 _cont = parseContact((JSONObject) contNotes
								.get(i));
						// parseContact returns null for a null object. On a missing key it returns
						// a partly filled record, so records with an empty uuid or no op are skipped.
						if (_cont != null && !"".equals(_cont.uuid) && _cont.op != null) {
							ContactRecord2 old = this.localDb
									.findByUuid(_cont.uuid);
							// When a snapshot row with this uuid exists, op "d" deletes the raw
							// contact, and any other op overwrites both the snapshot row and the
							// address-book contact.
							if (old != null) { // 更新记录（删除）
								if (_cont.op.equals("d")) {

									// Long.parseLong throws on a non-numeric contactId, and
									// nothing in this method catches that exception.
									long id = Long.parseLong(old.contactId);
									ArrayList<ContentProviderOperation> list = new ArrayList<ContentProviderOperation>();
									list.add(ContentProviderOperation
											.newDelete(
													ContentUris
															.withAppendedId(
																	ContactsContract.RawContacts.CONTENT_URI,
																	id)).build());
									// The backup row is removed only after this batch succeeds. A
									// failed delete of the raw contact is ignored and the
									// snapshot row is kept.
									try {
										this.localContacts.context
												.getContentResolver()
												.applyBatch(
														ContactsContract.AUTHORITY,
														list);
										this.localDb.deleteByContactId(old.contactId);
									} catch (Exception ex) {
									}
								} else { // 更新记录
									// The server record has no local id of its own, so the
									// snapshot's contactId is kept before the row is rewritten by
									// uuid.
									_cont.contactId = old.contactId;
									this.localDb.database.update("personal_contact_backup",
											PersonalContactBackupDao.toContentValues(_cont),
											"uuid=?", new String[] { _cont.uuid });
									this.localContacts.updateContact(
											old.contactId, _cont);
								}
							} else { // 新增记录
								// A deletion for a uuid the snapshot has never seen has nothing
								// local to remove, so it is ignored.
								if (!_cont.op.equals("d")) {
									// 插入系统通讯录中
									long contactId = this.localContacts
											.insertContact(_cont);
									// 记录插入到备份恢复数据库中
									_cont.contactId = contactId + "";
									this.localDb.insert(_cont);
								}
							}
						}
					}
				}

				// 取得剩余通讯录数量
				remainingCount = Integer.parseInt(retJson
						.getString("number"));
				// 存在尚未取到的通讯录记录，增加页码后再次执行
				if (remainingCount > 0) {
					pageIndex = pageIndex + 1;
					applyServerPage(String.valueOf(pageIndex * 20 + 1));
				} else {
					// 保存同步更新时间
					String nowTime = retJson.getString("nowtime");
					if (!"".equals(nowTime)) {
						MyApplication.getInstance().appController
								.setServerTime(nowTime);
					}
				}

			} catch (JSONException e) {
			}
		}
	}

	/**
	 * 上传变更记录到服务器端
	 * 
	 * @param isContinue
	 *            是否还有剩余记录需要继续上传
	 * @param toUpload
	 *            本次上传的记录
	 * @param remaining
	 *            剩余待上传的记录
	 */
	private void uploadContacts(boolean isContinue, String account,
			String type, ArrayList<ContactRecord2> toUpload,
			ArrayList<ContactRecord2> remaining) {
		// Stays "" unless the server reports status "0", and it is only stored as the server time
		// when it is not empty.
		String nowTime = "";
		AccountRecord curAccount = UserSession.getInstance();
		// An empty account is sent as "0".
		if ("".equals(account)) {
			account = "0";
		}
		JSONObject retJson = ImApiClient.syncPut(curAccount.bindPhoneNumber,
				curAccount.password, AppUtils2.getDeviceId(this), account, type,
				toUpload);
		if (retJson != null) {
			try {
				String result = retJson.getString("status");
				if ("0".equals(result)) {
					nowTime = retJson.getString("nowtime");
					// 保存同步更新时间
					MyApplication.getInstance().appController
							.setLastSyncTime(nowTime);
					JSONArray results = retJson.getJSONArray("results");
					for (int i = 0; i < results.length(); i++) {
						JSONObject resultObject = (JSONObject) results.get(i);
						String status = resultObject.getString("status");
						String uuid = resultObject.getString("uuid");
						// Only results with status "00" update the snapshot; each is matched to
						// the sent records by uuid, and matched records are removed from toUpload.
						if ("00".equals(status)) {
							Iterator<ContactRecord2> it = toUpload.iterator();
							while (it.hasNext()) {
								ContactRecord2 person = it.next();
								if (person.uuid.equals(uuid)) {
									// A record already in the snapshot has its row deleted or
									// updated by contact_id according to its op, while a record
									// not yet there is inserted.
									if (this.localDb.findByUuid(person.uuid) != null) {
										if ("d".equals(person.op)) {
											this.localDb
													.deleteByContactId(person.contactId);
										} else {
											this.localDb.database.update("personal_contact_backup",
													PersonalContactBackupDao.toContentValues(person),
													"contact_id=?", new String[] { person.contactId });
										}
									} else {
										this.localDb.insert(person);
									}
									it.remove();
								}
							}
						}
					}
				}
			} catch (JSONException exception) {
			}
		}
		// The current batch list is cleared and reused for the next 50; batches after the first
		// send the app's sync key as type instead of "0".
		if (isContinue) {
			toUpload.clear();
			// Unlike the first split, this test is strictly above 50: with 70 left, 50 are sent
			// and a final batch of 20 follows; with exactly 50, one final batch is sent.
			if (remaining.size() > 50) {
				for (int i = 0; i < 50; i++) {
					toUpload.add(remaining.get(0));
					remaining.remove(0);// 变为对去除50以后的剩余的其他数据操作了
				}
				uploadContacts(true, account, MyApplication.getInstance().appController.getSyncKey(), toUpload, remaining);
			} else{
				if (remaining.size()>0)  {
					uploadContacts(false, account, MyApplication.getInstance().appController.getSyncKey(), remaining, null);
				}
				if (!"".equals(nowTime)) {
					MyApplication.getInstance().appController.setServerTime(nowTime);
				}
			}
		} else {
			// 保存同步更新时间
			MyApplication.getInstance().appController.setLastSyncTime("0");
			if (!"".equals(nowTime)) {
				MyApplication.getInstance().appController.setServerTime(nowTime);
			}
		}
	}

	/**
	 * A match is by contactId only; a null record or a null contactId never matches, and an empty
	 * list gives false.
	 */
	private static boolean containsContact(ContactRecord2 pr,
			ArrayList<ContactRecord2> list) {
		boolean rtnValue = false;
		if (pr != null) {
			for (ContactRecord2 compare : list) {
				if (pr.contactId != null
						&& pr.contactId.equals(compare.contactId)) {
					rtnValue = true;
					break;
				}
			}
		}
		return rtnValue;
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
		if (this.localDb != null) {
			this.localDb.close();
		}
	}

	/**
	 * 把json转换为联系人信息
	 * 
	 * @return ContactRecord2实例
	 */
	private static ContactRecord2 parseContact(JSONObject json) {
		// Returns null only for a null object; a missing key stops filling at that field, so the
		// fields after it keep their defaults.
		ContactRecord2 notifyResult = null;
		try {
			if (json != null) {
				notifyResult = new ContactRecord2();
				notifyResult.uuid = json.getString("uuid");
				notifyResult.name = json.getString("name");
				notifyResult.account = json.getString("account");
				notifyResult.mphone1 = json.getString("mphone1");
				notifyResult.mphone2 = json.getString("mphone2");
				notifyResult.mphone3 = json.getString("mphone3");
				notifyResult.hphone = json.getString("hphone");
				notifyResult.ofphone = json.getString("ofphone");
				notifyResult.fax = json.getString("fax");
				notifyResult.email1 = json.getString("email1");
				notifyResult.email2 = json.getString("email2");
				notifyResult.email3 = json.getString("email3");
				notifyResult.company = json.getString("company");
				notifyResult.title = json.getString("title");
				notifyResult.department = json.getString("department");
				notifyResult.waddress = json.getString("waddress");
				notifyResult.faddress = json.getString("faddress");
				notifyResult.homepage = json.getString("homepage");
				notifyResult.onconAccount = json.getString("onconaccount");
				notifyResult.op = json.getString("op");
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return notifyResult;
	}
}
