package com.ralreno.oncon.api.core.im.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import com.ralreno.oncon.api.SIXmppGroupInfo;
import com.ralreno.oncon.api.SIXmppMessage;
import com.ralreno.oncon.api.SIXmppP2PInfo;
import com.ralreno.oncon.api.SIXmppThreadInfo;
import com.ralreno.oncon.api.util.TimeUtils;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * 当前登录用户的消息库（im_用户名.db）：会话、消息、群组。
 * 会话以对方id（单聊）、群id或逗号分隔的接收者（群发）为键，消息以会话与消息id为键。
 */
public class IMDataDB {
	/** 文件消息的本地目录，OnconIMCore.init设置 */
	public static String FILE_TEMP_DIC;

	private static IMDataDB instance = null;

	/** 群组表中按SIXmppGroupInfo同名字段存取的文本列 */
	private static final String[] GROUP_COLUMNS = { "groupid", "name", "save", "push", "tone", "top",
			"introduct", "creator", "editor", "geo", "place", "dep_id", "thdappid", "wspace_url",
			"mspace_url", "sys_target", "category", "groupImage", "thdroomid" };
	private static final String[] GROUP_ATTRIBUTES = { "save", "push", "tone", "top" };

	private SQLiteOpenHelper helper;
	private String username;

	public static synchronized IMDataDB getInstance() {
		if (instance == null) {
			instance = new IMDataDB();
		}
		return instance;
	}

	/** 打开用户的库；已打开同一用户的库时不变 */
	public synchronized void init(Context context, String username) {
		if (helper != null && TextUtils.equals(this.username, username)) {
			return;
		}
		close();
		this.username = username;
		helper = new SQLiteOpenHelper(context.getApplicationContext(), "im_" + username + ".db", null, 1) {
			@Override
			public void onCreate(SQLiteDatabase db) {
				db.execSQL("CREATE TABLE threads (username TEXT PRIMARY KEY, nickname TEXT, type TEXT, top TEXT DEFAULT '0')");
				db.execSQL("CREATE TABLE messages (_id INTEGER PRIMARY KEY AUTOINCREMENT, thread TEXT, msgid TEXT,"
						+ " fromid TEXT, toid TEXT, time INTEGER, nickname TEXT, content TEXT, contenttype TEXT,"
						+ " sourcetype TEXT, status TEXT, chattype TEXT, device TEXT, newmsgflag TEXT,"
						+ " onconactive TEXT, onconarrived TEXT, noread_count TEXT, read_ids TEXT,"
						+ " imagefileid TEXT, imagename TEXT, imagepath TEXT, imagesize INTEGER, original INTEGER,"
						+ " thumbfileid TEXT, thumbpath TEXT, audiofileid TEXT, audioname TEXT, audiopath TEXT,"
						+ " audiosize INTEGER, videofileid TEXT, videoname TEXT, videopath TEXT, videosize INTEGER,"
						+ " snaptime INTEGER)");
				db.execSQL("CREATE INDEX messages_thread ON messages (thread, msgid)");
				StringBuilder sql = new StringBuilder("CREATE TABLE imgroups (");
				for (String c : GROUP_COLUMNS) {
					sql.append(c).append(c.equals("groupid") ? " TEXT PRIMARY KEY, " : " TEXT, ");
				}
				db.execSQL(sql.append("owners TEXT, members TEXT, size INTEGER, count INTEGER)").toString());
			}

			@Override
			public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			}
		};
	}

	public synchronized boolean isOpen() {
		return helper != null;
	}

	public synchronized void close() {
		if (helper != null) {
			helper.close();
			helper = null;
		}
	}

	private synchronized SQLiteDatabase db() {
		return helper == null ? null : helper.getWritableDatabase();
	}

	// ------------------------------------------------------------------------
	// 消息

	public void insertMessage(String thread, String nickname, SIXmppMessage msg, SIXmppThreadInfo.Type type) {
		SQLiteDatabase db = db();
		if (db == null || thread == null || msg == null) {
			return;
		}
		ContentValues t = new ContentValues();
		t.put("username", thread);
		t.put("nickname", nickname);
		t.put("type", (type != null ? type : SIXmppThreadInfo.Type.P2P).name());
		db.insertWithOnConflict("threads", null, t, SQLiteDatabase.CONFLICT_IGNORE);
		if (type != null) {
			ContentValues u = new ContentValues();
			u.put("type", type.name());
			if (!TextUtils.isEmpty(nickname)) {
				u.put("nickname", nickname);
			}
			db.update("threads", u, "username=?", new String[] { thread });
		}
		ContentValues v = toValues(msg);
		v.put("thread", thread);
		db.insert("messages", null, v);
	}

	public void updateMessage(String thread, SIXmppMessage msg) {
		SQLiteDatabase db = db();
		if (db != null && msg != null) {
			db.update("messages", toValues(msg), "thread=? AND msgid=?", new String[] { thread, msg.id });
		}
	}

	public SIXmppMessage queryMessageOfThreadById(String thread, String id) {
		ArrayList<SIXmppMessage> list = queryMessages("thread=? AND msgid=?", new String[] { thread, id }, null, null);
		return list.isEmpty() ? null : list.get(0);
	}

	public SIXmppMessage getMessageById(String thread, String id) {
		return queryMessageOfThreadById(thread, id);
	}

	public void updateMessageStatus(String thread, String id, SIXmppMessage.SendStatus status) {
		ContentValues v = new ContentValues();
		v.put("status", status.name());
		updateMessageValues(thread, id, v);
	}

	public void updateMessageStatusSended(String thread, String id) {
		updateMessageStatus(thread, id, SIXmppMessage.SendStatus.STATUS_SENT);
	}

	public void updateMessageStatusArrived(String thread, String id) {
		updateMessageStatus(thread, id, SIXmppMessage.SendStatus.STATUS_ARRIVED);
	}

	public void updateMessageStatusReaded(String thread, String id) {
		updateMessageStatus(thread, id, SIXmppMessage.SendStatus.STATUS_READED);
	}

	public void updateMessageSendTime(String thread, String id, long time) {
		ContentValues v = new ContentValues();
		v.put("time", time);
		updateMessageValues(thread, id, v);
	}

	public void updateMessageReadids(String thread, String id, String readids) {
		ContentValues v = new ContentValues();
		v.put("read_ids", readids);
		updateMessageValues(thread, id, v);
	}

	private void updateMessageValues(String thread, String id, ContentValues v) {
		SQLiteDatabase db = db();
		if (db != null) {
			db.update("messages", v, "thread=? AND msgid=?", new String[] { thread, id });
		}
	}

	/** 登录时把上次未发完的草稿置为发送失败 */
	public void clearSendingMsg() {
		SQLiteDatabase db = db();
		if (db != null) {
			ContentValues v = new ContentValues();
			v.put("status", SIXmppMessage.SendStatus.STATUS_ERROR.name());
			db.update("messages", v, "status=?", new String[] { SIXmppMessage.SendStatus.STATUS_DRAFT.name() });
		}
	}

	/** 会话中未读的新消息数 */
	public int qryNewMsgCount(String thread) {
		return count("SELECT COUNT(*) FROM messages WHERE thread=? AND newmsgflag='1'", new String[] { thread });
	}

	/** 对方operator已读到optime：把发给他的、不晚于optime的消息置为已读，返回被改的消息 */
	public ArrayList<SIXmppMessage> updateSendMsgReaded(String operator, String optime) {
		ArrayList<SIXmppMessage> list = queryMessages(
				"thread=? AND sourcetype=? AND time<=? AND (status IS NULL OR status<>?)",
				new String[] { operator, SIXmppMessage.SourceType.SEND_MESSAGE.name(), String.valueOf(parseTime(optime)),
						SIXmppMessage.SendStatus.STATUS_READED.name() }, "time ASC", null);
		for (SIXmppMessage m : list) {
			m.status = SIXmppMessage.SendStatus.STATUS_READED;
			updateMessageStatus(operator, m.id, m.status);
		}
		return list;
	}

	/** 会话已在别处查看到optime：不晚于optime的新消息不再算未读，返回被改的消息 */
	public ArrayList<SIXmppMessage> updateRecvMsgView(String thread, String optime) {
		ArrayList<SIXmppMessage> list = queryMessages("thread=? AND newmsgflag='1' AND time<=?",
				new String[] { thread, String.valueOf(parseTime(optime)) }, "time ASC", null);
		for (SIXmppMessage m : list) {
			m.newMsgFlag = "0";
			ContentValues v = new ContentValues();
			v.put("newmsgflag", "0");
			updateMessageValues(thread, m.id, v);
		}
		return list;
	}

	/** 毫秒数或yyyy-MM-dd HH:mm:ss；空时为当前时间 */
	private static long parseTime(String time) {
		if (TextUtils.isEmpty(time)) {
			return System.currentTimeMillis();
		}
		if (TextUtils.isDigitsOnly(time)) {
			return Long.parseLong(time);
		}
		return TimeUtils.getTimeMillis(time);
	}

	/** order为"asc"或"desc"，按时间排序后从start起取count条 */
	public ArrayList<SIXmppMessage> getMsgByLimit(String thread, int start, int count, String order) {
		return queryMessages("thread=?", new String[] { thread },
				"time " + ("desc".equalsIgnoreCase(order) ? "DESC" : "ASC") + ", _id", start + "," + count);
	}

	public SIXmppMessage getLatestMsgById(String thread) {
		ArrayList<SIXmppMessage> list = queryMessages("thread=?", new String[] { thread }, "time DESC, _id DESC", "1");
		return list.isEmpty() ? null : list.get(0);
	}

	public int getMsgCount(String thread) {
		return count("SELECT COUNT(*) FROM messages WHERE thread=?", new String[] { thread });
	}

	public int queryAllThreadsMessageCount() {
		return count("SELECT COUNT(*) FROM messages", null);
	}

	public ArrayList<SIXmppMessage> queryAllImageMsgOfThread(String thread) {
		return queryMessages("thread=? AND contenttype=?",
				new String[] { thread, SIXmppMessage.ContentType.TYPE_IMAGE.name() }, "time ASC", null);
	}

	/** 删除早于time（毫秒）的消息 */
	public void deleteAllThreadsMessageByTime(String time) {
		SQLiteDatabase db = db();
		if (db != null) {
			db.delete("messages", "time<?", new String[] { String.valueOf(parseTime(time)) });
		}
	}

	public void deleteMessageById(String thread, String id) {
		SQLiteDatabase db = db();
		if (db != null) {
			db.delete("messages", "thread=? AND msgid=?", new String[] { thread, id });
		}
	}

	/** 删除会话及其消息 */
	public void deleteAllMessageByUsername(String thread) {
		SQLiteDatabase db = db();
		if (db != null) {
			db.delete("messages", "thread=?", new String[] { thread });
			db.delete("threads", "username=?", new String[] { thread });
		}
	}

	public void deleteAllMessage() {
		SQLiteDatabase db = db();
		if (db != null) {
			db.delete("messages", null, null);
			db.delete("threads", null, null);
		}
	}

	/** 只删会话列表，消息保留 */
	public void deleteAllThreadsExceptMsgs() {
		SQLiteDatabase db = db();
		if (db != null) {
			db.delete("threads", null, null);
		}
	}

	private ArrayList<SIXmppMessage> queryMessages(String selection, String[] args, String orderBy, String limit) {
		ArrayList<SIXmppMessage> list = new ArrayList<SIXmppMessage>();
		SQLiteDatabase db = db();
		if (db == null) {
			return list;
		}
		Cursor c = db.query("messages", null, selection, args, null, null, orderBy, limit);
		try {
			while (c.moveToNext()) {
				list.add(fromCursor(c));
			}
		} finally {
			c.close();
		}
		return list;
	}

	private int count(String sql, String[] args) {
		SQLiteDatabase db = db();
		if (db == null) {
			return 0;
		}
		Cursor c = db.rawQuery(sql, args);
		try {
			return c.moveToFirst() ? c.getInt(0) : 0;
		} finally {
			c.close();
		}
	}

	private static ContentValues toValues(SIXmppMessage m) {
		ContentValues v = new ContentValues();
		v.put("msgid", m.id);
		v.put("fromid", m.from);
		v.put("toid", m.to);
		v.put("time", m.time);
		v.put("nickname", m.nickname);
		v.put("content", m.textContent);
		v.put("contenttype", name(m.contentType));
		v.put("sourcetype", name(m.sourceType));
		v.put("status", name(m.status));
		v.put("chattype", name(m.chatType));
		v.put("device", name(m.device));
		v.put("newmsgflag", m.newMsgFlag);
		v.put("onconactive", m.onconActive);
		v.put("onconarrived", m.onconArrived);
		v.put("noread_count", m.noread_count);
		v.put("read_ids", m.read_ids);
		v.put("imagefileid", m.imageFileId);
		v.put("imagename", m.imageName);
		v.put("imagepath", m.imagePath);
		v.put("imagesize", m.imageFileSize);
		v.put("original", m.isOriginalImage ? 1 : 0);
		v.put("thumbfileid", m.thumbnailFileId);
		v.put("thumbpath", m.thumbnailPath);
		v.put("audiofileid", m.audioFileId);
		v.put("audioname", m.audioName);
		v.put("audiopath", m.audioPath);
		v.put("audiosize", m.audioFileSize);
		v.put("videofileid", m.videoFileId);
		v.put("videoname", m.videoName);
		v.put("videopath", m.videoPath);
		v.put("videosize", m.videoFileSize);
		v.put("snaptime", m.snapTime);
		return v;
	}

	private static String name(Enum<?> e) {
		return e == null ? null : e.name();
	}

	private static SIXmppMessage fromCursor(Cursor c) {
		SIXmppMessage m = new SIXmppMessage();
		m.id = str(c, "msgid");
		m.from = str(c, "fromid");
		m.to = str(c, "toid");
		m.time = c.getLong(c.getColumnIndexOrThrow("time"));
		m.nickname = str(c, "nickname");
		m.textContent = str(c, "content");
		m.contentType = valueOf(SIXmppMessage.ContentType.class, str(c, "contenttype"), SIXmppMessage.ContentType.TYPE_UNKNOWN);
		m.sourceType = valueOf(SIXmppMessage.SourceType.class, str(c, "sourcetype"), null);
		m.status = valueOf(SIXmppMessage.SendStatus.class, str(c, "status"), null);
		m.oldStatus = m.status;
		m.chatType = valueOf(SIXmppThreadInfo.Type.class, str(c, "chattype"), SIXmppThreadInfo.Type.P2P);
		m.device = valueOf(SIXmppMessage.Device.class, str(c, "device"), SIXmppMessage.Device.DEVICE_UNKNOWN);
		m.newMsgFlag = str(c, "newmsgflag");
		m.onconActive = str(c, "onconactive");
		m.onconArrived = str(c, "onconarrived");
		m.noread_count = str(c, "noread_count");
		m.read_ids = str(c, "read_ids");
		m.imageFileId = str(c, "imagefileid");
		m.imageName = str(c, "imagename");
		m.imagePath = str(c, "imagepath");
		m.imageFileSize = c.getLong(c.getColumnIndexOrThrow("imagesize"));
		m.isOriginalImage = c.getInt(c.getColumnIndexOrThrow("original")) == 1;
		m.thumbnailFileId = str(c, "thumbfileid");
		m.thumbnailPath = str(c, "thumbpath");
		m.audioFileId = str(c, "audiofileid");
		m.audioName = str(c, "audioname");
		m.audioPath = str(c, "audiopath");
		m.audioFileSize = c.getLong(c.getColumnIndexOrThrow("audiosize"));
		m.videoFileId = str(c, "videofileid");
		m.videoName = str(c, "videoname");
		m.videoPath = str(c, "videopath");
		m.videoFileSize = c.getLong(c.getColumnIndexOrThrow("videosize"));
		m.snapTime = c.getInt(c.getColumnIndexOrThrow("snaptime"));
		return m;
	}

	private static String str(Cursor c, String column) {
		return c.getString(c.getColumnIndexOrThrow(column));
	}

	private static <E extends Enum<E>> E valueOf(Class<E> type, String name, E def) {
		if (name == null) {
			return def;
		}
		try {
			return Enum.valueOf(type, name);
		} catch (IllegalArgumentException e) {
			return def;
		}
	}

	// ------------------------------------------------------------------------
	// 会话

	/** 按最后一条消息时间倒序的全部会话 */
	public ArrayList<SIXmppThreadInfo> queryAllThreads() {
		return getUsernames(0, -1);
	}

	public ArrayList<SIXmppThreadInfo> getUsernames(int start, int count) {
		ArrayList<SIXmppThreadInfo> list = new ArrayList<SIXmppThreadInfo>();
		SQLiteDatabase db = db();
		if (db == null) {
			return list;
		}
		Cursor c = db.rawQuery("SELECT username, nickname, type FROM threads ORDER BY"
				+ " (SELECT MAX(time) FROM messages WHERE thread=threads.username) DESC LIMIT ? OFFSET ?",
				new String[] { String.valueOf(count), String.valueOf(start) });
		try {
			while (c.moveToNext()) {
				SIXmppThreadInfo t = new SIXmppThreadInfo();
				t.username = c.getString(0);
				t.nickname = c.getString(1);
				t.type = valueOf(SIXmppThreadInfo.Type.class, c.getString(2), SIXmppThreadInfo.Type.P2P);
				list.add(t);
			}
		} finally {
			c.close();
		}
		return list;
	}

	/** 单聊会话的属性，会话不存在时为null */
	public SIXmppP2PInfo p2p_query(String username) {
		SQLiteDatabase db = db();
		if (db == null) {
			return null;
		}
		Cursor c = db.rawQuery("SELECT top FROM threads WHERE username=?", new String[] { username });
		try {
			if (!c.moveToFirst()) {
				return null;
			}
			SIXmppP2PInfo info = new SIXmppP2PInfo();
			info.username = username;
			info.top = c.getString(0);
			return info;
		} finally {
			c.close();
		}
	}

	/** 设单聊会话的属性（目前只有top），会话不存在或属性名不对时返回false */
	public boolean p2p_setAttributes(String username, String name, String value) {
		SQLiteDatabase db = db();
		if (db == null || !"top".equals(name)) {
			return false;
		}
		ContentValues v = new ContentValues();
		v.put(name, value);
		return db.update("threads", v, "username=?", new String[] { username }) > 0;
	}

	// ------------------------------------------------------------------------
	// 群组

	/** 新增或整条替换群组 */
	public void group_insertGroup(SIXmppGroupInfo info) {
		SQLiteDatabase db = db();
		if (db == null || info == null || info.groupid == null) {
			return;
		}
		ContentValues v = new ContentValues();
		try {
			for (String c : GROUP_COLUMNS) {
				v.put(c, (String) SIXmppGroupInfo.class.getField(c).get(info));
			}
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
		v.put("owners", join(info.owners));
		v.put("members", join(info.members));
		v.put("size", info.size);
		v.put("count", info.count);
		db.insertWithOnConflict("imgroups", null, v, SQLiteDatabase.CONFLICT_REPLACE);
	}

	public ArrayList<SIXmppGroupInfo> group_queryAll() {
		return queryGroups(null, null);
	}

	public ArrayList<SIXmppGroupInfo> getAllGroupInfos() {
		return group_queryAll();
	}

	/** 保存到通讯录的群 */
	public ArrayList<SIXmppGroupInfo> getContactGroup() {
		return queryGroups("save=?", new String[] { "1" });
	}

	public SIXmppGroupInfo getGroupById(String groupid) {
		ArrayList<SIXmppGroupInfo> list = queryGroups("groupid=?", new String[] { groupid });
		return list.isEmpty() ? null : list.get(0);
	}

	public void group_deleteGroup(String groupid) {
		SQLiteDatabase db = db();
		if (db != null) {
			db.delete("imgroups", "groupid=?", new String[] { groupid });
		}
	}

	public void group_setNickname(String groupid, String name) {
		SQLiteDatabase db = db();
		if (db != null) {
			ContentValues v = new ContentValues();
			v.put("name", name);
			db.update("imgroups", v, "groupid=?", new String[] { groupid });
		}
	}

	public void group_kickMember(String groupid, String member) {
		SIXmppGroupInfo info = getGroupById(groupid);
		if (info != null) {
			info.removeMember(member);
			group_insertGroup(info);
		}
	}

	/** 设群的save、push、tone或top，群不存在或属性名不对时返回false */
	public boolean groupSetMoreAttributes(String groupid, String name, String value) {
		SQLiteDatabase db = db();
		if (db == null || !Arrays.asList(GROUP_ATTRIBUTES).contains(name)) {
			return false;
		}
		ContentValues v = new ContentValues();
		v.put(name, value);
		return db.update("imgroups", v, "groupid=?", new String[] { groupid }) > 0;
	}

	private ArrayList<SIXmppGroupInfo> queryGroups(String selection, String[] args) {
		ArrayList<SIXmppGroupInfo> list = new ArrayList<SIXmppGroupInfo>();
		SQLiteDatabase db = db();
		if (db == null) {
			return list;
		}
		Cursor c = db.query("imgroups", null, selection, args, null, null, null);
		try {
			while (c.moveToNext()) {
				SIXmppGroupInfo info = new SIXmppGroupInfo();
				for (String col : GROUP_COLUMNS) {
					Field f = SIXmppGroupInfo.class.getField(col);
					f.set(info, str(c, col));
				}
				info.owners = split(str(c, "owners"));
				info.members = split(str(c, "members"));
				info.size = c.getInt(c.getColumnIndexOrThrow("size"));
				info.count = c.getInt(c.getColumnIndexOrThrow("count"));
				list.add(info);
			}
		} catch (Exception e) {
			throw new IllegalStateException(e);
		} finally {
			c.close();
		}
		return list;
	}

	private static String join(ArrayList<String> list) {
		return list == null ? "" : TextUtils.join(",", list);
	}

	private static ArrayList<String> split(String s) {
		ArrayList<String> list = new ArrayList<String>();
		if (!TextUtils.isEmpty(s)) {
			list.addAll(Arrays.asList(s.split(",")));
		}
		return list;
	}
}
