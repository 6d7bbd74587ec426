/*
 * Stores and reads frequent contacts in the topcontact table of the database that DatabaseManager
 * returns for a path. Each row carries a name, mobile, description, avatar and four usage
 * counters. It also has two times: update_time, parsed from the contact's own time string into
 * milliseconds, and upd_time, set at insert. Queries return the first row or a page ordered by
 * update_time with the newest first. Rows can be deleted by mobile or all at once. Other methods
 * log exceptions, but clearTopContacts does not catch them.
 */
package unnamed;

import android.content.ContentValues;
import android.database.Cursor;

import java.util.ArrayList;

import net.sqlcipher.database.SQLiteDatabase;

/**
 * 常用联系人数据库操作类
 *
 */
public final class TopContactDao{
	private SQLiteDatabase db;
	public TopContactDao(String dbpath){
		db=DatabaseManager.getInstance().getDatabase(dbpath);
	}
	public void saveTopContacts(ArrayList<TopContact> toplist){
		// There is no transaction, and exceptions are logged, not rethrown. Rows inserted before a
		// failure stay.
		try {
			for(TopContact contact:toplist){
				ContentValues values=new ContentValues();
				values.put("contact_name", contact.name);
				values.put("contact_mobile", contact.phone);
				values.put("contact_desc", contact.desc);
				values.put("header_img", contact.headerImg);
				values.put("call_times", contact.callTimes);
				values.put("p2p_times", contact.p2pTimes);
				values.put("email_times", contact.emailTimes);
				values.put("communication_times", contact.communicationTimes);
				// update_time holds milliseconds, which the paged query sorts on; upd_time is the
				// device clock at the moment of insert.
				values.put("update_time", AppUtils2.parseDateToMillis(contact.updateTime));
				values.put("upd_time", System.currentTimeMillis());
				db.insert("topcontact",null, values);
			}
		} catch (Exception e) {
			Logger.error("com.ralreno.cqyd", e.getMessage(), e);
		}
	}
	
	/**
	 * 第一个常用联系人
	 * */
	public TopContact queryFirstTopContact(){
		TopContact contact=null;
		Cursor cursor=null;
		try{
			// There is no order by, so which row counts as first is left to SQLite; the result is
			// null when the table is empty.
			cursor=db.rawQuery("select * from topcontact limit 0,1",null);
			if(cursor!=null&&cursor.moveToFirst()){
				contact=new TopContact();
				contact.name=cursor.getString(cursor.getColumnIndex("contact_name"));
				contact.phone=cursor.getString(cursor.getColumnIndex("contact_mobile"));
				contact.desc=cursor.getString(cursor.getColumnIndex("contact_desc"));
				contact.headerImg=cursor.getString(cursor.getColumnIndex("header_img"));
				// The counters and both times are read back as strings, even though the times were
				// written as long values.
				contact.callTimes=cursor.getString(cursor.getColumnIndex("call_times"));
				contact.p2pTimes=cursor.getString(cursor.getColumnIndex("p2p_times"));
				contact.emailTimes=cursor.getString(cursor.getColumnIndex("email_times"));
				contact.communicationTimes=cursor.getString(cursor.getColumnIndex("communication_times"));
				contact.updateTime=cursor.getString(cursor.getColumnIndex("update_time"));
				contact.updTime=cursor.getString(cursor.getColumnIndex("upd_time"));
			}
		}catch(Exception e){
			Logger.error("com.ralreno.cqyd", e.getMessage(), e);
		}finally{
			if (cursor!=null) {
				cursor.close();
			}
		}
		return contact;
	}
	
	
	/**
	 * 分页查询常用联系人
	 * @param pageSize 每页个数
	 * @param page 第几页
	 * */
	public ArrayList<TopContact> queryTopContacts(int pageSize,int page){
		ArrayList<TopContact> toplist=new ArrayList<TopContact>();
		Cursor cursor=null;
		try{
			// page is 1-based. For example, pageSize 20 and
			// page 3 give limit 20 offset 40, which is rows 41 to 60. Both values are ints, so
			// only numbers enter the SQL.
			String sql="select * from topcontact order by update_time DESC limit "+pageSize+" offset "+(page-1)*pageSize;
			cursor=db.rawQuery(sql,null);
			// A null cursor yields null, while an empty page yields an empty list.
			if (cursor==null) {
				return null;
			}
			if (cursor!=null&&cursor.moveToFirst()) {
				do{
					TopContact contact=new TopContact();
					contact.name=cursor.getString(cursor.getColumnIndex("contact_name"));
					contact.phone=cursor.getString(cursor.getColumnIndex("contact_mobile"));
					contact.desc=cursor.getString(cursor.getColumnIndex("contact_desc"));
					contact.headerImg=cursor.getString(cursor.getColumnIndex("header_img"));
					contact.callTimes=cursor.getString(cursor.getColumnIndex("call_times"));
					contact.p2pTimes=cursor.getString(cursor.getColumnIndex("p2p_times"));
					contact.emailTimes=cursor.getString(cursor.getColumnIndex("email_times"));
					contact.communicationTimes=cursor.getString(cursor.getColumnIndex("communication_times"));
					contact.updateTime=cursor.getString(cursor.getColumnIndex("update_time"));
					contact.updTime=cursor.getString(cursor.getColumnIndex("upd_time"));
					toplist.add(contact);
				}while(cursor.moveToNext());
			}
		}catch(Exception e){
			Logger.error("com.ralreno.cqyd", e.getMessage(), e);
		}finally{
			if (cursor!=null) {
				cursor.close();
			}
		}
		return toplist;
	}
	
	/**
	 * 根据号码删除常用联系人
	 * @param contactMobile 电话号码
	 * */
	public void deleteTopContact(String contactMobile){
		try{
			// Removes every row with this mobile, including repeats left by saveTopContacts, which
			// inserts without checking; errors are logged.
			db.delete("topcontact", "contact_mobile = ?",new String[]{contactMobile});
		}catch(Exception e){
			Logger.error("com.ralreno.cqyd", e.getMessage(), e);
		}
	}
	/**
	 * 清空所有常用联系人
	 * */
	public void clearTopContacts(){
		// Not wrapped in try, so a failure here reaches the caller.
		db.execSQL("delete from topcontact");
	}
}
