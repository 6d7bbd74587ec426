/*
 * Saves and looks up video conference records in the video_conf table, keyed by message id.
 * Records travel in a DownloadFileInfo whose fields are reused: name holds roomid, url holds
 * image, md5 holds content and path holds title. saveVideoConf writes that mapping and
 * queryVideoConf reads it back the same way.
 */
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
	public DownloadFileInfo queryVideoConf(String msgid){
		DownloadFileInfo conf=null;
		Cursor cursor=null;
		try {
			cursor=db.rawQuery("select * from video_conf where msgid = ?", new String[]{msgid});
			if (cursor==null) {
				return conf;
			}
			if (cursor!=null&&cursor.moveToFirst()) {
				// Each row replaces conf, so with several rows for one msgid the last one returned
				// wins; no rows leaves null.
				do{
					conf=new DownloadFileInfo();
					conf.name=cursor.getString(cursor.getColumnIndex("roomid"));
					conf.url=cursor.getString(cursor.getColumnIndex("image"));
					conf.md5=cursor.getString(cursor.getColumnIndex("content"));
					conf.path=cursor.getString(cursor.getColumnIndex("title"));
				}while (cursor.moveToNext());
			}
			
		} catch (Exception e) {
			Log.e("com.ralreno.cqyd", e.getMessage(), e);
		}finally{
			if (cursor!=null) {
				// Failures while closing are ignored, so the query result is still returned.
				try {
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
	public synchronized void saveVideoConf(DownloadFileInfo roomInfo,String msgId){
		// synchronized only serializes saves through this instance, not queries. Every call
		// inserts a new row without checking msgid, and exceptions are logged.
		try {
			ContentValues conf=new ContentValues();
			conf.put("msgid", msgId);
			conf.put("title", roomInfo.path);
			conf.put("image", roomInfo.url);
			conf.put("roomid", roomInfo.name);
			conf.put("content", roomInfo.md5);
			db.insert("video_conf", null, conf);
		} catch (Exception e) {
			Log.e("com.ralreno.cqyd", e.getMessage(), e);
		}
		
	}
}
