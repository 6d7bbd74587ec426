/*
 * Reads department rows from the per-account database that DatabaseManager opens for the account
 * name. Rows are mapped field by field into Department objects. The list queries keep only
 * departments with a positive mem_num and sort them by deptseq. getDepartmentPath combines a
 * single lookup with a full table load, then walks parentid links upward in memory to build a name
 * path.
 */
package unnamed;

import android.database.Cursor;

import com.ralreno.oncon.application.MyApplication;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import net.sqlcipher.database.SQLiteDatabase;

public final class DepartmentDao
{
  public SQLiteDatabase database;

  public DepartmentDao(String accountName)
  {
    MyApplication.getInstance().getApplicationContext();
    // Every query uses this handle, so it must be non-null; getDatabase returns null when the open
    // fails.
    this.database = DatabaseManager.getInstance().getDatabase(accountName);
  }

  /**
   * Returns null, not an empty list, when no row matches. Departments whose mem_num is 0 or NULL
   * are left out.
   */
  public final ArrayList<Department> findChildDepartments(String enterCode, String parentId) {
    Cursor cursor = this.database.rawQuery("select * from department where enter_code = ? and parentid = ? and mem_num is not null and mem_num > 0 order by deptseq", new String[] { enterCode, parentId });
    ArrayList<Department> departments = null;
    if (cursor != null) {
      if (cursor.moveToFirst()) {
        departments = new ArrayList<Department>();
        do {
          Department d = new Department();
          d.deptId = cursor.getString(cursor.getColumnIndex("deptid"));
          d.deptName = cursor.getString(cursor.getColumnIndex("deptname"));
          d.deptAbbr = cursor.getString(cursor.getColumnIndex("deptab"));
          d.enterCode = cursor.getString(cursor.getColumnIndex("enter_code"));
          d.parentId = cursor.getString(cursor.getColumnIndex("parentid"));
          d.deptSeq = cursor.getString(cursor.getColumnIndex("deptseq"));
          d.memNum = cursor.getString(cursor.getColumnIndex("mem_num"));
          departments.add(d);
        }
        while (cursor.moveToNext());
      }
      cursor.close();
    }
    return departments;
  }

  /**
   * Runs the same query and mapping as findChildDepartments, and likewise returns null when
   * nothing matches.
   */
  public final ArrayList<Department> findChildDepartmentList(String enterCode, String parentId)
  {
    ArrayList<Department> departments = null;
    Cursor cursor = this.database.rawQuery("select * from department where enter_code=? and parentid=? and mem_num is not null and mem_num > 0 order by deptseq", new String[] { enterCode, parentId });
    if (cursor != null) {
      if (cursor.moveToFirst()) {
        departments = new ArrayList<Department>();
        do {
          Department d = new Department();
          d.deptId = cursor.getString(cursor.getColumnIndex("deptid"));
          d.deptName = cursor.getString(cursor.getColumnIndex("deptname"));
          d.deptAbbr = cursor.getString(cursor.getColumnIndex("deptab"));
          d.enterCode = cursor.getString(cursor.getColumnIndex("enter_code"));
          d.parentId = cursor.getString(cursor.getColumnIndex("parentid"));
          d.deptSeq = cursor.getString(cursor.getColumnIndex("deptseq"));
          d.memNum = cursor.getString(cursor.getColumnIndex("mem_num"));
          departments.add(d);
        }
        while (cursor.moveToNext());
      }
      cursor.close();
    }
    return departments;
  }

  public final Department findDepartment(String enterCode, String deptId) {
    Cursor cursor = this.database.rawQuery("select * from department where enter_code = ? and deptid = ? order by deptseq", new String[] { enterCode, deptId });
    Department d = null;
    if (cursor != null) {
      if (cursor.moveToFirst()) {
        d = new Department();
        // The loop writes every matching row into the same object, so if there are duplicates, the
        // last row in deptseq order wins. memNum is not read here.
        do {
          d.deptId = cursor.getString(cursor.getColumnIndex("deptid"));
          d.deptName = cursor.getString(cursor.getColumnIndex("deptname"));
          d.deptAbbr = cursor.getString(cursor.getColumnIndex("deptab"));
          d.enterCode = cursor.getString(cursor.getColumnIndex("enter_code"));
          d.parentId = cursor.getString(cursor.getColumnIndex("parentid"));
          d.deptSeq = cursor.getString(cursor.getColumnIndex("deptseq"));
        }
        while (cursor.moveToNext());
      }
      cursor.close();
    }
    return d;
  }

  /**
   * Builds the slash-separated path of department names from the top ancestor
   * down to the given department.
   */
  public final String getDepartmentPath(String enterCode, String deptId)
  {
    StringBuffer buffer = new StringBuffer();
    Department department = findDepartment(enterCode, deptId);
    // An unknown department yields an empty string.
    if (department == null) {
      return buffer.toString();
    }

    ArrayList<Department> allDepartments = loadAllDepartments();
    ArrayList<Department> ancestors = new ArrayList<Department>();
    collectAncestors(department, allDepartments, ancestors);
    // ancestors holds the nearest parent first, so walking it backwards puts the top ancestor at
    // the front. For C under B under A, it holds [B, A] and the result is "A/B/C".
    for (int i = ancestors.size() - 1; i >= 0; i--) {
      buffer.append(ancestors.get(i).deptName);
      buffer.append("/");
    }
    buffer.append(department.deptName);
    return buffer.toString();
  }

  private ArrayList<Department> loadAllDepartments()
  {
    ArrayList<Department> departments = new ArrayList<Department>();
    // Columns are read by their position in this select list, and index 0 (_id) is skipped, so
    // reordering the list would shift every field. There is no enter_code filter here, because
    // collectAncestors matches on enterCode itself.
    Cursor cursor = this.database.rawQuery("select _id,deptid,deptname,deptab,enter_code,parentid,deptseq from department", null);
    if (cursor != null) {
      if ((cursor != null) && (cursor.moveToFirst())) {
        do {
          Department d = new Department();
          d.deptId = cursor.getString(1);
          d.deptName = cursor.getString(2);
          d.deptAbbr = cursor.getString(3);
          d.enterCode = cursor.getString(4);
          d.parentId = cursor.getString(5);
          d.deptSeq = cursor.getString(6);
          departments.add(d);
        } while (cursor.moveToNext());
      }
      cursor.close();
    }
    return departments;
  }

  /**
   * Adds the parent chain of the given department to the result list, nearest
   * parent first.
   */
  private static void collectAncestors(Department department, List<Department> allDepartments, List<Department> ancestors)
  {
    Department parent = null;
    Iterator<Department> iterator = allDepartments.iterator();
    while (iterator.hasNext()) {
      Department candidate = iterator.next();
      // The parent is matched on both enterCode and parentId against deptId, so equal ids in
      // different enterprises do not mix. If several rows match, the last one in table order wins.
      // The department's enterCode and parentId must be non-null for equals to run.
      if ((department.enterCode.equals(candidate.enterCode)) && (department.parentId.equals(candidate.deptId))) {
        parent = candidate;
      }
    }
    if (parent != null) {
      ancestors.add(parent);
      // The recursion stops only at a department whose parentid matches no deptid in its
      // enterprise, such as a top-level department.
      collectAncestors(parent, allDepartments, ancestors);
    }
  }
}
