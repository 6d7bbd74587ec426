/*
 * Reads and bulk-writes employee rows of the reg_employee table in the database that
 * DatabaseManager returns for a path. queryEmployeesByDept lists one department's staff ordered by
 * sort_no and marks each entry as not a department. saveEmployees inserts the same columns the
 * query reads, with level stored as text so the query can parse it back.
 */
package unnamed;

import android.content.ContentValues;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

import net.sqlcipher.database.SQLiteDatabase;

/**
 * 企业员工数据库操作类
 *
 */
public final class EmployeeDao{
	public SQLiteDatabase db;
	
	public EmployeeDao(String dbPath){
		db=DatabaseManager.getInstance().getDatabase(dbPath);
	}
	
	/**
	 * 根据部门ID查询该部门下的员工
	 * @param enterCode 企业编码
	 * @param deptId 部门Id
	 */
	public ArrayList<Employee> queryEmployeesByDept(String enterCode, String deptId) {
		ArrayList<Employee> empList = new ArrayList<Employee>();
		Cursor cursor = null;
		try {
			 cursor = db.rawQuery("select * from reg_employee where enter_code = ? and dept_id = ? order by sort_no",
						new String[] { enterCode, deptId });
				// A null cursor yields null, while a department with no employees yields an empty
				// list.
				if (cursor == null) {
					return null;
				}
				if (cursor != null && cursor.moveToFirst()) {
					do {
						Employee employee = new Employee();
						employee.enterCode = cursor.getString(cursor.getColumnIndex("enter_code"));
						employee.name = cursor.getString(cursor.getColumnIndex("emp_name"));
						employee.empId = cursor.getString(cursor.getColumnIndex("emp_id"));
						employee.deptId = cursor.getString(cursor.getColumnIndex("dept_id"));
						employee.sortNo = cursor.getInt(cursor.getColumnIndex("sort_no"));
						employee.mobile = cursor.getString(cursor.getColumnIndex("emp_mobile"));
						employee.email = cursor.getString(cursor.getColumnIndex("emp_email"));
						employee.position = cursor.getString(cursor.getColumnIndex("emp_position"));
						employee.sex = cursor.getString(cursor.getColumnIndex("emp_sex"));
						employee.isDept =false;
						// A null or non-numeric level throws here. The catch below logs it, and
						// the employees already added are still returned.
						employee.level=Integer.parseInt(cursor.getString(cursor.getColumnIndex("level")));
						empList.add(employee);
					} while (cursor.moveToNext());
				}
		} catch (Exception e) {
			Logger.error("com.ralreno.cqyd", e.getMessage(), e);
		}finally{
			if (cursor!=null) {
				cursor.close();
			}
		}
		return empList;
	}
	
	/**
	 * 批量插入员工数据
	 * @param emplist 员工信息
	 */
	public  void saveEmployees(List<Employee> emplist){
		// Inserts run in one transaction that is marked successful only after the loop. If
		// anything in the loop throws, endTransaction rolls back the whole batch, and the error is
		// then rethrown as a RuntimeException.
		db.beginTransaction();
		try {
			for (int i = 0; i < emplist.size(); i++) {
				Employee emp = emplist.get(i);
				ContentValues emps = new ContentValues();
				emps.put("enter_code", emp.enterCode);
				emps.put("emp_email", emp.email);
				emps.put("emp_id", emp.empId);
				emps.put("dept_id", emp.deptId);
				emps.put("sort_no", emp.sortNo);
				emps.put("emp_name", emp.name);
				emps.put("emp_mobile", emp.mobile);
				emps.put("emp_sex", emp.sex);
				emps.put("emp_position", emp.position);
				// level is written as text, for example 3 as "3", which the query parses back with
				// Integer.parseInt.
				emps.put("level", emp.level+"");
				db.insert("reg_employee", null, emps);
			}
			db.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
			throw new RuntimeException(e);
		} finally {
			db.endTransaction();
		}
	}
}
