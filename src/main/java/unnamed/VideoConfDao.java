package unnamed;

import android.content.ContentValues;
import android.database.Cursor;

import com.ralreno.onconference.util.Log;

import net.sqlcipher.database.SQLiteDatabase;

public final class VideoConfDao {
	private SQLiteDatabase db;
	public VideoConfDao(String dbpath){
		db=DatabaseManager.getInstance().getDatabase(dbpath);
	}
	
	/**
	 * 查询视频会议消息
	 * @param msgid 消息ID
	 * */
	public VideoConfInfo queryVideoConf(String msgid){
		// If several rows share msgid, each pass overwrites conf, so the last row wins. Returns
		// null when none match.
		VideoConfInfo conf=null;
		Cursor cursor=null;
		try {
			cursor=db.rawQuery("select * from video_conf where msgid = ?", new String[]{msgid});
			if (cursor==null) {
				return conf;
			}
			if (cursor!=null&&cursor.moveToFirst()) {
				do{
					conf=new VideoConfInfo();
					conf.roomId=cursor.getString(cursor.getColumnIndex("roomid"));
					conf.image=cursor.getString(cursor.getColumnIndex("image"));
					conf.content=cursor.getString(cursor.getColumnIndex("content"));
					conf.title=cursor.getString(cursor.getColumnIndex("title"));
				}while (cursor.moveToNext());
			}
			
		} catch (Exception e) {
			Log.e("com.ralreno.cqyd", e.getMessage(), e);
		}finally{
			if (cursor!=null) {
				try {
					// A failure while closing is dropped, so the value already read is still
					// returned.
					cursor.close();
				} catch (Exception e) {
				}
			}
		}
		return conf;
	}
	
	/**
	 * 保存视频会议
	 * @param roomInfo 会议信息
	 * @param msgId 消息ID
	 * */
	public synchronized void saveVideoConf(VideoConfInfo roomInfo,String msgId){
		// synchronized only serializes saves through this instance, not queries. Every call
		// inserts a new row without checking msgid, and exceptions are dropped silently.
		try {
			ContentValues conf=new ContentValues();
			conf.put("msgid", msgId);
			conf.put("title", roomInfo.title);
			conf.put("image", roomInfo.image);
			conf.put("roomid", roomInfo.roomId);
			conf.put("content", roomInfo.content);
			db.insert("video_conf", null, conf);
		} catch (Exception e) {
		}
		
	}
}
