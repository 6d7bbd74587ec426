/*
 * Reads and bulk-writes department rows of the reg_dept table in the database that DatabaseManager
 * returns for a path. The three queries bind their arguments, walk the cursor and build each Dept
 * through readDept. Each logs any exception and closes the cursor in finally. saveDepts writes the
 * same columns that readDept reads, so a saved list comes back field for field, with level stored
 * as text and parsed back to an int.
 */
package unnamed;

import android.content.ContentValues;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

import net.sqlcipher.database.SQLiteDatabase;

/**
 * 部门数据库操作类
 * 
 */
public final class DeptDao {
	/**
	 * Set once in the constructor; every method here goes through it.
	 */
	public SQLiteDatabase db;

	public DeptDao(String dbpath){
		db=DatabaseManager.getInstance().getDatabase(dbpath);
	}
	/**
	 * 根据企业编码查询根部门(只查询当前部门)
	 * @param enterCode 企业编码
	 */
	public ArrayList<Dept> queryDeptsByEnterCode(String enterCode){
		ArrayList<Dept> deptlist=new ArrayList<Dept>();
		Cursor cursor=null;
		try{
			cursor=db.rawQuery("select * from reg_dept where enter_code = ?", 
					new String[]{enterCode});
			// A null cursor yields null, but no matching rows yield an empty list, so callers must
			// handle both.
			if (cursor==null) {
				return null;
			}
			if (cursor!=null&&cursor.moveToFirst()) {
				deptlist=new ArrayList<Dept>();
				do {
					deptlist.add(readDept(cursor));
				} while (cursor.moveToNext());
			}
		}catch(Exception e){
			// Errors are logged, not rethrown, so the caller gets whatever rows were added before
			// the failure.
			Logger.error("com.ralreno.cqyd", e.getMessage(), e);
		}finally{
			if (cursor!=null) {
				cursor.close();
			}
		}
		return deptlist;
	}
	
	/**
	 * 查询该部门下的子部门(只查询当前部门)
	 * @param enterCode 企业编码
	 * @param deptId 部门编码
	 */
	public ArrayList<Dept> queryDeptsByParent(String enterCode,String deptId){
		ArrayList<Dept> deptlist=new ArrayList<Dept>();
		Cursor cursor=null;
		try{
			// Children come back ordered by sort_no, while the root query above has no order by.
			cursor=db.rawQuery("select * from reg_dept where enter_code = ? and dept_pid = ? order by sort_no",
					new String[]{enterCode,deptId});
			if (cursor==null) {
				return null;
			}
			if (cursor!=null&&cursor.moveToFirst()) {
				deptlist=new ArrayList<Dept>();
				do {
					deptlist.add(readDept(cursor));
				} while (cursor.moveToNext());
			}
		}catch(Exception e){
			Logger.error("com.ralreno.cqyd", e.getMessage(), e);
		}finally{
			if (cursor!=null) {
				cursor.close();
			}
		}
		return deptlist;
	}
	
	/**
	 * 查询一个部门记录
	 * @param enterCode 企业编码
	 * @param deptId 部门编码
	 */
	public Dept queryDept(String enterCode,String deptId){
		Dept ret=null;
		Cursor cursor=null;
		try{
			cursor=db.rawQuery("select * from reg_dept where enter_code = ? and dept_id = ?",
					new String[]{enterCode,deptId});
			if (cursor==null) {
				return ret;
			}
			if (cursor!=null&&cursor.moveToFirst()) {
				// Only the first matching row is read; any further rows with the same codes are
				// ignored.
				ret=readDept(cursor);
			}
		}catch(Exception e){
			Logger.error("com.ralreno.cqyd", e.getMessage(), e);
		}finally{
			if (cursor!=null) {
				cursor.close();
			}
		}
		return ret;
	}
	
	private static Dept readDept(Cursor cursor){
		Dept dept=new Dept();
		dept.enterCode=cursor.getString(cursor.getColumnIndex("enter_code"));
		dept.name=cursor.getString(cursor.getColumnIndex("deptname"));
		dept.id=cursor.getString(cursor.getColumnIndex("dept_id"));
		dept.sortNo=cursor.getInt(cursor.getColumnIndex("sort_no"));
		dept.parentId=cursor.getString(cursor.getColumnIndex("dept_pid"));
		dept.empNum=cursor.getString(cursor.getColumnIndex("emp_amount"));
		// level is read as text and parsed, so a null or non-numeric value throws
		// NumberFormatException, which the calling query catches and logs. isDept is true here,
		// while EmployeeDao sets it false on its rows.
		dept.level=Integer.parseInt(cursor.getString(cursor.getColumnIndex("level")));
		dept.isDept =true;
		return dept;
	}
	
	/**
	 * 批量插入部门数据
	 * @param deptlist 部门信息
	 */
	public void saveDepts(List<Dept> deptlist){
		// All inserts share one transaction. setTransactionSuccessful runs only after the whole
		// loop, so if anything in the loop throws, endTransaction rolls back every insert and the
		// error is rethrown wrapped in a RuntimeException.
		db.beginTransaction();
		try {
			for (int i = 0; i < deptlist.size(); i++) {
				Dept dept = deptlist.get(i);
				ContentValues depts=new ContentValues();
				depts.put("enter_code",dept.enterCode);
				depts.put("dept_id",dept.id);
				depts.put("dept_pid",dept.parentId);
				depts.put("deptname",dept.name);
				depts.put("emp_amount", dept.empNum);
				// level goes in as a string, for example 2 becomes "2", which readDept parses
				// back.
				depts.put("level", dept.level+"");
				depts.put("sort_no",dept.sortNo);
				db.insert("reg_dept",null,depts);
			}
			db.setTransactionSuccessful();
		} catch (Exception e){
			throw new RuntimeException(e);
		}finally{
			db.endTransaction();
		}
	}
}
