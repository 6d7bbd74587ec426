/*
 * Reads and writes a contacts directory (orgs, departments and members) in a SQLCipher database
 * opened with the password given to the constructor. Instance lookups run SQL against the db field
 * and turn each member row into an AppCacheEntry, splitting the pipe-separated mobile column into
 * mobile, office and home numbers. searchMembers matches a keyword against names, mobiles and
 * enterid, and adds the members of every department whose name matches, together with all of that
 * department's descendants. The static applySyncBatch applies a keyed map of org, department and
 * member inserts, updates and deletes in one transaction, then recomputes the mem_num counts.
 * loadDepartments and collectChildDepartments are shared by search and counting to walk the
 * department tree, whose nodes are keyed by enter_code plus deptid.
 */
package unnamed;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.sqlcipher.database.SQLiteDatabase;

public final class MemberDao {

    /**
     * Handle used by every instance query. findMemberByEnterAndEmpid is the only method here that
     * checks it for null; the other instance methods would throw a NullPointerException on a null
     * handle.
     */
    public SQLiteDatabase db;
    
    /**
     * Takes the handle from the DatabaseManager singleton for this password. The static methods
     * further down ignore this field and take their database as a parameter.
     */
    public MemberDao(String password) {
        db = DatabaseManager.getInstance().getDatabase(password);
    }
    
	/**
	 * 通过手机号查询手机号对应的人员信息
	 * 
	 * 如果该手机号码找不到对应人员信息，则返回null
	 * 
	 * @param mobile 手机号码
	 * @return 手机号对应的人员信息,AppCacheEntry
	 */
	public final AppCacheEntry findMemberByMobile(String mobile) {
		// Stays null unless a row is found and fully read, so null means either no match or a read
		// failure.
		AppCacheEntry memInfo = null;
		
		SQLiteDatabase database = db;
		
		// LIKE with %mobile% is a substring test over the whole pipe-joined column. For example,
		// "1380" matches a row if any of its numbers contains it. In Java, a null argument
		// concatenates to "%null%".
		String sql = "select * from member where mobile like ?";
		
		Cursor idCursor = database.rawQuery(sql, new String[] { "%" + mobile + "%" });
		
		if(idCursor != null) {
			try {
				// Only the first row is read. The query has no ORDER BY, so when several members
				// match, which one comes back is up to SQLite.
				if(idCursor != null && idCursor.moveToFirst()) {
					memInfo = new AppCacheEntry();
					
					// getString returns null for a NULL column. The split below then throws, and
					// the catch turns that into a null result.
					String phone = idCursor.getString(idCursor.getColumnIndex("mobile"));
					
					// 号码以|分隔，依次为手机、办公电话等
					// 以下开始分割出各个号码
					
					String[] pcsPhone = phone.split("\\|");
					
					// String.split drops trailing empty pieces. "138|010" gives mobile and office
					// with homePhone null, "138||" gives only mobile, and "|010" gives an empty
					// mobile plus office.
					memInfo.mobile = pcsPhone.length > 0 ? pcsPhone[0] : null; // 手机
					memInfo.office = pcsPhone.length >= 2 ? pcsPhone[1] : null;// 办公电话
					memInfo.homePhone = pcsPhone.length >= 3 ? pcsPhone[2] : null;

					// 将姓名、性别、职位、邮箱、部门组、员工ID、企业ID、企业名称等等都获取存放起来
					
					memInfo.name = idCursor.getString(idCursor.getColumnIndex("name"));
					memInfo.sex = idCursor.getString(idCursor.getColumnIndex("sex"));
					memInfo.position = idCursor.getString(idCursor.getColumnIndex("position"));
					memInfo.email = idCursor.getString(idCursor.getColumnIndex("email"));
					memInfo.fax = idCursor.getString(idCursor.getColumnIndex("fax"));
					memInfo.empId = idCursor.getString(idCursor.getColumnIndex("empid"));
					memInfo.enterCode = idCursor.getString(idCursor.getColumnIndex("enter_code"));
					memInfo.enterName = idCursor.getString(idCursor.getColumnIndex("enter_name"));
					memInfo.deptId = idCursor.getString(idCursor.getColumnIndex("deptid"));
					memInfo.deptAb = idCursor.getString(idCursor.getColumnIndex("deptab"));
					memInfo.deptName = idCursor.getString(idCursor.getColumnIndex("deptname"));
					memInfo.parentId = idCursor.getString(idCursor.getColumnIndex("parentid"));
					memInfo.deptSeq = idCursor.getString(idCursor.getColumnIndex("deptseq"));
					memInfo.enterId = idCursor.getString(idCursor.getColumnIndex("enterid"));
					memInfo.empSeq = idCursor.getString(idCursor.getColumnIndex("empseq"));
					memInfo.op = idCursor.getString(idCursor.getColumnIndex("op"));
				}
			} catch(Exception e) {
				// Also reached when a column is missing: getColumnIndex returns -1 and getString
				// throws. The partly filled entry is then discarded.
				memInfo = null;
				
			} finally {
				// Runs on every path, including the exception path. A failure while closing is
				// swallowed so that it cannot replace the result.
				if(idCursor != null) {
					try {
						idCursor.close();
						
					} catch(Exception e) {
					}
				}
			}
		}
		
		return memInfo;
	}

	/**
	 * Uses the same substring match as findMemberByMobile but keeps every matching row. Only the
	 * three phone fields and name are filled. Returns null, not an empty list, when nothing
	 * matches. There is no catch, so read errors reach the caller after the cursor is closed.
	 */
	public final ArrayList<AppCacheEntry> findMembersByMobile(String mobile) {
		ArrayList<AppCacheEntry> memInfos = null;
		
		SQLiteDatabase database = db;
		
		String sql = "select * from member where mobile like ?";
		
		Cursor idCursor = database.rawQuery(sql, new String[] { "%" + mobile + "%" });
		
		if(idCursor != null) {
			try {
			if(idCursor != null && idCursor.moveToFirst()) {
				memInfos = new ArrayList<AppCacheEntry>();
				
				do {					
					AppCacheEntry memInfo = new AppCacheEntry();
					
					String phone = idCursor.getString(idCursor.getColumnIndex("mobile"));
					
					// 号码以|分隔，依次为手机、办公电话等
					// 以下开始分割出各个号码
					
					String[] pcsPhone = phone.split("\\|");
					
					memInfo.mobile = pcsPhone.length > 0 ? pcsPhone[0] : null; // 手机
					memInfo.office = pcsPhone.length >= 2 ? pcsPhone[1] : null;// 办公电话
					memInfo.homePhone = pcsPhone.length >= 3 ? pcsPhone[2] : null;

					// 将姓名等等都获取存放起来
					
					memInfo.name = idCursor.getString(idCursor.getColumnIndex("name"));
					
					memInfos.add(memInfo);
				} while(idCursor.moveToNext());
			}
			} finally {
				// Closes even when a row throws, before the exception leaves the method.
				idCursor.close();
			}
		}
		
		return memInfos;
	}

	/**
	 * 通过手机号查询手机号对应的人员信息
	 * 
	 * 如果该手机号码找不到对应人员信息，则返回空ArrayList集合
	 * 
	 * @param mobile 手机号码
	 * @return 手机号对应的人员信息,AppCacheEntry
	 */
	public final ArrayList<AppCacheEntry> findMembersByMobileNonNull(String mobile) {
		SQLiteDatabase database = db;
		
		String sql = "select * from member where mobile like ?";
		
		Cursor idCursor = database.rawQuery(sql, new String[] { "%" + mobile + "%" });
		
		// Created before the query is read, so the caller gets an empty list, never null, even
		// when the cursor is null or nothing matches.
		ArrayList<AppCacheEntry> memInfos = new ArrayList<AppCacheEntry>();
		
		if(idCursor != null) {
			try {
				// The catch below is empty. A failure on row n therefore returns the n−1 entries
				// already added rather than an error.
				if(idCursor != null && idCursor.moveToFirst()) {
					do {
						AppCacheEntry memInfo = new AppCacheEntry();
						
						String phone = idCursor.getString(idCursor.getColumnIndex("mobile"));
						
						// 号码以|分隔，依次为手机、办公电话等
						// 以下开始分割出各个号码
						
						String[] pcsPhone = phone.split("\\|");
						
						memInfo.mobile = pcsPhone.length > 0 ? pcsPhone[0] : null; // 手机
						memInfo.office = pcsPhone.length >= 2 ? pcsPhone[1] : null;// 办公电话
						memInfo.homePhone = pcsPhone.length >= 3 ? pcsPhone[2] : null;
	
						// 将姓名、性别、职位、邮箱、部门组、员工ID、企业ID、企业名称等等都获取存放起来
						
						memInfo.name = idCursor.getString(idCursor.getColumnIndex("name"));
						memInfo.sex = idCursor.getString(idCursor.getColumnIndex("sex"));
						memInfo.position = idCursor.getString(idCursor.getColumnIndex("position"));
						memInfo.email = idCursor.getString(idCursor.getColumnIndex("email"));
						memInfo.fax = idCursor.getString(idCursor.getColumnIndex("fax"));
						memInfo.empId = idCursor.getString(idCursor.getColumnIndex("empid"));
						memInfo.enterCode = idCursor.getString(idCursor.getColumnIndex("enter_code"));
						memInfo.enterName = idCursor.getString(idCursor.getColumnIndex("enter_name"));
						memInfo.deptId = idCursor.getString(idCursor.getColumnIndex("deptid"));
						memInfo.deptAb = idCursor.getString(idCursor.getColumnIndex("deptab"));
						memInfo.deptName = idCursor.getString(idCursor.getColumnIndex("deptname"));
						memInfo.parentId = idCursor.getString(idCursor.getColumnIndex("parentid"));
						memInfo.deptSeq = idCursor.getString(idCursor.getColumnIndex("deptseq"));
						memInfo.enterId = idCursor.getString(idCursor.getColumnIndex("enterid"));
						memInfo.empSeq = idCursor.getString(idCursor.getColumnIndex("empseq"));
						memInfo.op = idCursor.getString(idCursor.getColumnIndex("op"));
						
						memInfos.add(memInfo);
					} while(idCursor.moveToNext());
				}
			} catch(Exception e) {
				
			} finally {
				if(idCursor != null) {
					try {
						idCursor.close();
						
					} catch(Exception e) {
					}
				}
			}
		}
		
		return memInfos;
	}
	
	/**
	 * 通过企业ID、部门ID在中查询成员信息
	 * 
	 * 如果找不到企业ID、部门ID对应的成员信息，则返回null
	 * 
	 * @param enterId  企业ID
	 * @param deptId  部门ID
	 * @return 成员信息集合,ArrayList<AppCacheEntry>
	 */
	public final ArrayList<AppCacheEntry> findMembersByEnterAndDept(String enterId,String deptId) {
		// The enterId argument is bound to m.enter_code, not to the enterid column. Returns null
		// when no row matches, and read errors propagate after the cursor is closed.
		ArrayList<AppCacheEntry> memInfos = null;
		
		SQLiteDatabase database = db;
		
		// The left join keeps members whose deptid has no department row; their joined d.deptname
		// is NULL. Rows come sorted by m.empseq as stored.
		String sql = "select m.* ,d.deptname from member m left join department d on m.deptid = d.deptid where m.enter_code=? and m.deptid=? order by m.empseq";
		
		Cursor idCursor = database.rawQuery(sql, new String[] { enterId, deptId });
		
		if(idCursor != null) {
			try {
			if(idCursor != null && idCursor.moveToFirst()) {
				memInfos = new ArrayList<AppCacheEntry>();
				
				do {
					AppCacheEntry memInfo = new AppCacheEntry();
					
					String phone = idCursor.getString(idCursor.getColumnIndex("mobile"));
					
					// 号码以|分隔，依次为手机、办公电话等
					// 以下开始分割出各个号码
					
					String[] pcsPhone = phone.split("\\|");
					
					memInfo.mobile = pcsPhone.length > 0 ? pcsPhone[0] : null; // 手机
					memInfo.office = pcsPhone.length >= 2 ? pcsPhone[1] : null;// 办公电话
					memInfo.homePhone = pcsPhone.length >= 3 ? pcsPhone[2] : null;

					// 将姓名、性别、职位、邮箱、部门组、员工ID、企业ID、企业名称等等都获取存放起来
					
					memInfo.name = idCursor.getString(idCursor.getColumnIndex("name"));
					memInfo.sex = idCursor.getString(idCursor.getColumnIndex("sex"));
					memInfo.position = idCursor.getString(idCursor.getColumnIndex("position"));
					memInfo.email = idCursor.getString(idCursor.getColumnIndex("email"));
					memInfo.fax = idCursor.getString(idCursor.getColumnIndex("fax"));
					memInfo.empId = idCursor.getString(idCursor.getColumnIndex("empid"));
					memInfo.enterCode = idCursor.getString(idCursor.getColumnIndex("enter_code"));
					memInfo.enterName = idCursor.getString(idCursor.getColumnIndex("enter_name"));
					memInfo.deptId = idCursor.getString(idCursor.getColumnIndex("deptid"));
					memInfo.deptAb = idCursor.getString(idCursor.getColumnIndex("deptab"));
					memInfo.deptName = idCursor.getString(idCursor.getColumnIndex("deptname"));
					memInfo.parentId = idCursor.getString(idCursor.getColumnIndex("parentid"));
					memInfo.deptSeq = idCursor.getString(idCursor.getColumnIndex("deptseq"));
					memInfo.enterId = idCursor.getString(idCursor.getColumnIndex("enterid"));
					memInfo.empSeq = idCursor.getString(idCursor.getColumnIndex("empseq"));
					memInfo.op = idCursor.getString(idCursor.getColumnIndex("op"));
					
					memInfos.add(memInfo);
				} while(idCursor.moveToNext());
			}
			} finally {
				idCursor.close();
			}
		}
		
		return memInfos;
	}

	/**
	 * 通过企业ID、部门ID在中查询成员Phone信息
	 * 
	 * @param enterId
	 *            企业ID
	 * @param deptId
	 *            部门ID
	 * @return 成员号码信息集合,ArrayList<AttentionPhoneBean>，游标为空时返回null
	 */
	public final ArrayList<AttentionPhoneBean> findContactsByEnterAndDept(String enterId, String deptId) {
		// Stays non-null unless rawQuery itself returns null, so an empty result is an empty list.
		ArrayList<AttentionPhoneBean> contactsList = new ArrayList<AttentionPhoneBean>();
		SQLiteDatabase database = db;
		// As in findMembersByEnterAndDept, enterId is compared against enter_code.
		String sql = "select * from member where enter_code=? and deptid=? order by empseq";
		Cursor idCursor = database.rawQuery(sql, new String[] { enterId, deptId });
		if (idCursor == null) {
			contactsList = null;
		} else {
			try {
			if (idCursor != null && idCursor.moveToFirst()) {
				do {
					String mobile = idCursor.getString(idCursor.getColumnIndex("mobile"));
					// 号码以|分隔，每个号码生成一条记录
					String[] pcsPhone = mobile.split("\\|");
					// Produces one bean per number, each carrying the same name and empid. A
					// member stored as "138|010|020" yields three beans; an empty mobile yields
					// one bean with an empty number.
					for (int i = 0; i < pcsPhone.length; i++) {
						AttentionPhoneBean cb = new AttentionPhoneBean();
						cb.setNickName(idCursor.getString(idCursor.getColumnIndex("name")));
						cb.setMobile(pcsPhone[i]);
						// The beans take enterId and deptId from the arguments, not from the row.
						cb.setEnterId(enterId);
						cb.setGroupId(deptId);
						cb.setOnconStatus("1");
						cb.setEmpId(idCursor.getString(idCursor.getColumnIndex("empid")));
						contactsList.add(cb);
						Log.d("tester", "mem "+cb);
					}
				} while (idCursor.moveToNext());
			}
			} finally {
				idCursor.close();
			}
		}
		return contactsList;
	}
	
	/**
	 * 通过企业ID、员工ID找到对应的成员信息
	 * 
	 * 如果找不到对应的成员信息，则返回null
	 * 
	 * @param enterId  企业ID
	 * @param empId  员工ID
	 * @return 成员信息,AppCacheEntry对象
	 */
	public final AppCacheEntry findMemberByEnterAndEmpid(String enterId,String empId) {
		// Assigned before its fields are filled, which is what lets the catch below hand back a
		// partly filled entry.
		AppCacheEntry memInfo = null;
		
		Cursor idCursor = null;
		
		try {
			SQLiteDatabase database = db;
			
			if(database == null) {
				// Returning from inside the try still runs the finally block. Here idCursor is
				// still null, so nothing is closed.
				return null;
			}
			
			String sql = "select * from member where enter_code = ? and empid = ?";
			
			idCursor = database.rawQuery(sql, new String[] { enterId, empId });
			
			if(idCursor == null) {
				return null;
			}
			
			if(idCursor != null && idCursor.moveToFirst()) {
				memInfo = new AppCacheEntry();
				
				String phone = idCursor.getString(idCursor.getColumnIndex("mobile"));
				
				// 号码以|分隔，依次为手机、办公电话等
				// 以下开始分割出各个号码
				
				String[] pcsPhone = phone.split("\\|");
				
				memInfo.mobile = pcsPhone.length > 0 ? pcsPhone[0] : null; // 手机
				memInfo.office = pcsPhone.length >= 2 ? pcsPhone[1] : null;// 办公电话
				memInfo.homePhone = pcsPhone.length >= 3 ? pcsPhone[2] : null;

				// 将姓名、性别、职位、邮箱、部门组、员工ID、企业ID、企业名称等等都获取存放起来
				
				memInfo.name = idCursor.getString(idCursor.getColumnIndex("name"));
				memInfo.sex = idCursor.getString(idCursor.getColumnIndex("sex"));
				memInfo.position = idCursor.getString(idCursor.getColumnIndex("position"));
				memInfo.email = idCursor.getString(idCursor.getColumnIndex("email"));
				memInfo.fax = idCursor.getString(idCursor.getColumnIndex("fax"));
				memInfo.empId = idCursor.getString(idCursor.getColumnIndex("empid"));
				memInfo.enterCode = idCursor.getString(idCursor.getColumnIndex("enter_code"));
				memInfo.enterName = idCursor.getString(idCursor.getColumnIndex("enter_name"));
				memInfo.deptId = idCursor.getString(idCursor.getColumnIndex("deptid"));
				memInfo.deptAb = idCursor.getString(idCursor.getColumnIndex("deptab"));
				memInfo.deptName = idCursor.getString(idCursor.getColumnIndex("deptname"));
				memInfo.parentId = idCursor.getString(idCursor.getColumnIndex("parentid"));
				memInfo.deptSeq = idCursor.getString(idCursor.getColumnIndex("deptseq"));
				memInfo.enterId = idCursor.getString(idCursor.getColumnIndex("enterid"));
				memInfo.empSeq = idCursor.getString(idCursor.getColumnIndex("empseq"));
				memInfo.op = idCursor.getString(idCursor.getColumnIndex("op"));
			}
		} catch(Exception e) {
			// 返回已读取到的部分信息
			
		} finally {
			if(idCursor != null) {
				try {
					idCursor.close();
					
				} catch(Exception e) {
				}
			}
		}
		
		return memInfo;
	}
	
	/**
	 * Runs in two steps. First it collects every department whose name contains key, plus all of
	 * their descendants. Then it queries members that match key by name, mobile or enterid, or
	 * that belong to one of those departments.
	 */
	public final ArrayList<AppCacheEntry> searchMembers(String key) {
		SQLiteDatabase database = db;
		
		ArrayList<Department> deptList = new ArrayList<Department>();
		
		// Only deptid and enter_code are filled in these Department objects, and those are the
		// only fields the conditions below use.
		ArrayList<Department> allDepts = findDepartmentsByName(key);
		
		// 部门，递归模式
		ArrayList<Department> deptAll = loadDepartments(database);//查询所有的部门
		if(allDepts != null && allDepts.size()>0){
			// A matching department that is also a descendant of another match ends up in the list
			// twice. That only repeats an OR term in the SQL.
			deptList.addAll(allDepts);
			for (Department department : allDepts) {
				   collectChildDepartments(department,deptAll,deptList);
			}
		}
		
		ArrayList<AppCacheEntry> memberList = new ArrayList<AppCacheEntry>();
		
		// deptList is never null here, so this branch is taken exactly when no department name
		// matched. queryMembers then binds just the three keyword parameters.
		if(deptList==null||deptList.size()<=0)
		{	
			StringBuffer strSql = new StringBuffer();
			
			// 查询成员
			strSql.append("select m.* ,d.deptname from member m left join department d on m.deptid = d.deptid ");
			strSql.append("where m.name like ? or m.mobile like ? ");
			strSql.append(" or m.enterid like ? ");
		
			strSql.append("order by m.empseq");
			
			memberList.addAll(queryMembers(strSql.toString(), key, new ArrayList<String>()));
			
			return memberList;
		}
		// Each batch therefore binds at most 100 department parameters (deptid and enter_code per
		// department) plus the three keyword parameters.
		int pageSize = 50;//每次取50个部门数据查询
		
		// 批处理
		if(deptList.size()>pageSize){
			// This is a ceiling division. For 120 departments it gives 120/50 = 2, plus 1 for the
			// remainder of 20, so 3 batches.
			int count = deptList.size()/pageSize + (deptList.size()%pageSize>0?1:0);
			for (int i = 0; i < count; i++) {
				StringBuffer condition = new StringBuffer();
				ArrayList<String> arrValue = new ArrayList<String>();
				// The second bound shortens the last batch. With 120 departments and i = 2, j runs
				// while j < 120 − 100, giving 20 departments.
				for (int j = 0; j < pageSize && j < deptList.size()-(i*pageSize) ; j++) {
					
					// 以部门ID和企业编码来查询
					condition.append(" or (m.deptid = ? and m.enter_code = ?)");
					// Each department supplies its deptid and enter_code in that order, matching
					// the two ? in the condition appended just above.
					arrValue.add(deptList.get((i*pageSize) + j).deptId);
					arrValue.add(deptList.get((i*pageSize) + j).enterCode);
					
				}
				
				StringBuffer strSql = new StringBuffer();
				
				// 查询成员
				strSql.append("select m.* ,d.deptname from member m left join department d on m.deptid = d.deptid ");
				// Later batches return only department members that the name, mobile and enterid
				// conditions of the first batch did not already return.
				strSql.append(i == 0 ? "where m.name like ? or m.mobile like ? " : "where not (ifnull(m.name like ?, 0) or ifnull(m.mobile like ?, 0)) and (0 ");
				strSql.append(condition);
				// Placeholder order stays name, mobile, departments, enterid in both branches,
				// which is the order queryMembers binds.
				strSql.append(i == 0 ? " or m.enterid like ? " : ") and not ifnull(m.enterid like ?, 0) ");
				strSql.append("order by m.empseq");
				
				// Batches are appended one after another. Each batch is sorted by empseq, but the
				// combined list is not sorted as a whole.
				memberList.addAll(queryMembers(strSql.toString(), key, arrValue));
			}
		}else{
			StringBuffer condition = new StringBuffer();
			ArrayList<String> arrValue = new ArrayList<String>();
			
			for (Department department : deptList) {
				
				// 以部门ID和企业编码来查询
				condition.append(" or (m.deptid = ? and m.enter_code = ?)");
				arrValue.add(department.deptId);
				arrValue.add(department.enterCode);
				
			}
			
			StringBuffer strSql = new StringBuffer();
			
			// 查询成员
			strSql.append("select m.* ,d.deptname from member m left join department d on m.deptid = d.deptid ");
			strSql.append("where m.name like ? or m.mobile like ? ");
			strSql.append(condition);
			strSql.append(" or m.enterid like ? ");
			strSql.append("order by m.empseq");
			
			// With 50 or fewer departments, a single query covers keyword and department matches,
			// so each member appears once.
			memberList.addAll(queryMembers(strSql.toString(), key, arrValue));			
		}
		
		return memberList;
	}

	/**
	 * 按给定的SQL查询成员，参数依次为姓名、手机号的模糊匹配、部门条件参数、企业ID的模糊匹配
	 * 
	 * @param sql 查询语句
	 * @param key 关键字
	 * @param params 部门条件参数
	 * @return 成员信息集合
	 */
	private ArrayList<AppCacheEntry> queryMembers(String sql, String key, ArrayList<String> params) {
		ArrayList<String> paramList = new ArrayList<String>();
		
		// The key is wrapped as %key% for each LIKE. SQLite's LIKE ignores case only for ASCII
		// letters.
		paramList.add("%" + key + "%");
		paramList.add("%" + key + "%");
		paramList.addAll(params);
		paramList.add("%" + key + "%");
		
		String[] paramArr = new String[paramList.size()];
		
		paramList.toArray(paramArr);
		
		Cursor cursor = db.rawQuery(sql, paramArr);
		
		ArrayList<AppCacheEntry> members = new ArrayList<AppCacheEntry>();
		
		if (cursor != null) {
			try {
				if(cursor != null && cursor.moveToFirst()) {
					do {
						AppCacheEntry member = new AppCacheEntry();
						
						String phone = cursor.getString(cursor.getColumnIndex("mobile"));
						
						String[] pcsPhone = phone.split("\\|");
						
						member.mobile = pcsPhone.length > 0 ? pcsPhone[0] : null; // 手机
						member.office = pcsPhone.length >= 2 ? pcsPhone[1] : null; // 办公电话
						member.homePhone = pcsPhone.length >= 3 ? pcsPhone[2] : null;

						member.name = cursor.getString(cursor.getColumnIndex("name"));
						member.sex = cursor.getString(cursor.getColumnIndex("sex"));
						member.position = cursor.getString(cursor.getColumnIndex("position"));
						member.email = cursor.getString(cursor.getColumnIndex("email"));
						member.fax = cursor.getString(cursor.getColumnIndex("fax"));
						member.empId = cursor.getString(cursor.getColumnIndex("empid"));
						member.enterCode = cursor.getString(cursor.getColumnIndex("enter_code"));
						member.enterName = cursor.getString(cursor.getColumnIndex("enter_name"));
						member.deptId = cursor.getString(cursor.getColumnIndex("deptid"));
						member.deptAb = cursor.getString(cursor.getColumnIndex("deptab"));
						member.deptName = cursor.getString(cursor.getColumnIndex("deptname"));
						member.parentId = cursor.getString(cursor.getColumnIndex("parentid"));
						member.deptSeq = cursor.getString(cursor.getColumnIndex("deptseq"));
						member.enterId = cursor.getString(cursor.getColumnIndex("enterid"));
						member.empSeq = cursor.getString(cursor.getColumnIndex("empseq"));
						member.op = cursor.getString(cursor.getColumnIndex("op"));
						
						members.add(member);
					} while(cursor.moveToNext());
				}
			} catch(Exception e) {
				Log.e("com.example.contacts", e.getMessage(), e);
				
			} finally {
				if(cursor != null) {
					try {
						cursor.close();
					} catch(Exception e) {
					}
				}
			}
		}

		return members;
	}

	// 以名字来查询部门列表
	private ArrayList<Department> findDepartmentsByName(String name) {
		ArrayList<Department> depts = new ArrayList<Department>();
		
		String sql = "select deptid,enter_code from department where deptname like ?";
		
		Cursor cursor = db.rawQuery(sql, new String[] { "%" + name + "%" });
		
		if(cursor != null) {
			if(cursor != null && cursor.moveToFirst()) {
				do {
					Department department = new Department();
					
					department.deptId = cursor.getString(0);
					department.enterCode = cursor.getString(1);
					
					depts.add(department);
					
				} while(cursor.moveToNext());
			}
			cursor.close();
		}
		
		return depts;
	}

	
	 /**
	  * Appends every descendant of parent to result, one generation of children at a time, then
	  * recurses into each child. For A with children B and C, where B has child D, result gets B,
	  * C, D. Parent links must form a tree, because a cycle would recurse until the stack
	  * overflows. Each call scans allDepartments in full. parent.enterCode and parent.deptId must
	  * be non-null.
	  */
	 private static void collectChildDepartments(Department parent, 
		      List<Department> allDepartments, List<Department> result) {
		   List<Department> children = new ArrayList<Department>();
		   
		   for (Department department : allDepartments) {
			    if(parent.enterCode.equals(department.enterCode)&& parent.deptId.equals( department.parentId)) {
			    	children.add(department);
			    }
		   }
		   
		   if (children != null && children.size() > 0) {
		    result.addAll(children);
		   }else{
			   return;
		   }
		   
		   for (Department department : children) {
		    // 递归获取当前部门子节点
		    collectChildDepartments(department, allDepartments, result);
		   }
	 }

	/**
	 * Removes only the department row. Members keeping that deptid stay, and updateMemberCounts
	 * then finds no department to count them under.
	 */
	private synchronized static void deleteDepartment(SQLiteDatabase db, String enterCode, String deptId) {
		// 删除department数据
		db.execSQL("delete from department where enter_code = ? and deptid = ?", new Object[] { enterCode, deptId });
	}

	/**
	 * Clears the member from current, attention and recommend, then from member, all matched on
	 * enter_code plus empid. It runs inside the caller's transaction, so these deletes commit or
	 * roll back together with the rest of the batch.
	 */
	private synchronized static void deleteMemberByEmpid(SQLiteDatabase db, String enterCode, String empId) {
		// 删除current数据
		db.execSQL("delete from current where enter_code = ? and empid = ?", new Object[] { enterCode, empId });

		// 删除attention数据
		db.execSQL("delete from attention where enter_code = ? and empid = ?", new Object[] { enterCode, empId });

		// 删除recommend数据
		db.execSQL("delete from recommend where enter_code = ? and empid = ?", new Object[] { enterCode, empId });

		// 删除member数据
		db.execSQL("delete from member where enter_code = ? and empid = ?", new Object[] { enterCode, empId });
	}

	/**
	 * Keys "1" to "9" select org add, update and delete, then department add, update and delete,
	 * then member add, update and delete. Any other key is ignored. Keys are handled in the map's
	 * own iteration order, and each list's elements are cast to the type that key expects. A wrong
	 * type or a failing statement throws, the transaction ends without success, everything is
	 * rolled back, and false is returned. Being static and synchronized, calls serialize on
	 * MemberDao.class.
	 */
	public synchronized static boolean applySyncBatch(SQLiteDatabase db, Map<String, List<Object>> batchMap) {
		boolean successed = false;

		try {
			// 开始Sql事务
			db.beginTransaction();

			for (String key: batchMap.keySet()) {
				if("1".equals(key)) {
					// 添加企业
					List<Object> curList = batchMap.get(key);

					for (int i = 0; i < curList.size(); i++) {
						AccountMeta orgInfo = (AccountMeta)curList.get(i);

						ContentValues cv = new ContentValues();
						// The org row's enter_code comes from enterCode and its enter_name from
						// enterName. Keys 2 and 3 find rows by the same enterCode value.
						cv.put("enter_code", orgInfo.enterCode);
						cv.put("enter_name", orgInfo.enterName);
						// Blank realName or status values are left out rather than written as
						// empty strings.
						if (!TextUtils.isEmpty(orgInfo.realName)) {
							cv.put("real_name", orgInfo.realName);
						}
						if (!TextUtils.isEmpty(orgInfo.status)) {
							cv.put("additional", orgInfo.status);
						}
						// 插入org表
						db.insert("org", null, cv);
					}
				} else if("2".equals(key)) {
					// 更新企业
					List<Object> curList = batchMap.get(key);

					for (int i = 0; i < curList.size(); i++) {
						AccountMeta orgInfo = (AccountMeta)curList.get(i);

						ContentValues cv = new ContentValues();
						// enter_code is not in the values, so an update can never move an org.
						// Omitting a blank realName or status keeps the stored value instead of
						// clearing it.
						cv.put("enter_name", orgInfo.enterName);

						if (!TextUtils.isEmpty(orgInfo.realName)) {
							cv.put("real_name", orgInfo.realName);
						}

						if (!TextUtils.isEmpty(orgInfo.status)) {
							cv.put("additional", orgInfo.status);
						}

						// 更新org表
						db.update("org", cv, "enter_code = ?", new String[] { orgInfo.enterCode });
					}
				} else if("3".equals(key)) {
					// 删除企业
					List<Object> curList = batchMap.get(key);

					for (int i = 0; i < curList.size(); i++) {
						AccountMeta orgInfo = (AccountMeta)curList.get(i);

						// deleteOrgByEnterCode catches and logs its own errors, so a failing
						// delete there does not make this method return false. The statements that
						// did succeed still commit.
						deleteOrgByEnterCode(db, orgInfo.enterCode);
					}
				} else if("4".equals(key)) {
					// 添加部门
					List<Object> curList = batchMap.get(key);

					for (int i = 0; i < curList.size(); i++) {
						Department deptInfo = (Department)curList.get(i);

						// 插入department
						db.execSQL("insert into department (deptid, deptname, deptab, enter_code, parentid, deptseq) values (?,?,?,?,?,?)", new Object[] { deptInfo.deptId,
							deptInfo.deptName, deptInfo.deptAbbr, deptInfo.enterCode, deptInfo.parentId, deptInfo.deptSeq });
					}
				} else if("5".equals(key)) {
					// 更新部门
					List<Object> curList = batchMap.get(key);

					for (int i = 0; i < curList.size(); i++) {
						Department deptInfo = (Department)curList.get(i);

						// 更新department
						db.execSQL("update department set deptname = ?, deptab = ?, enter_code = ?, parentid = ?, deptseq = ? where deptid = ? and enter_code = ?", new Object[] {
							deptInfo.deptName, deptInfo.deptAbbr, deptInfo.enterCode, deptInfo.parentId, deptInfo.deptSeq, deptInfo.deptId, deptInfo.enterCode });
					}
				} else if("6".equals(key)) {
					// 删除部门
					List<Object> curList = batchMap.get(key);

					for (int i = 0; i < curList.size(); i++) {
						Department deptInfo = (Department)curList.get(i);

						deleteDepartment(db, deptInfo.enterCode, deptInfo.deptId);
					}
				} else if("7".equals(key)) {
					// 添加成员
					List<Object> curList = batchMap.get(key);

					for (int i = 0; i < curList.size(); i++) {
						AppCacheEntry memInfo = (AppCacheEntry)curList.get(i);

						// mobile and office go into separate columns. The readers in this class
						// parse only the mobile column, splitting it on "|", and never read the
						// office column; homePhone is not stored.
						db.execSQL("insert into member (name, sex, position, mobile, office, email, fax, empid, enter_code, enter_name, deptid, deptab, deptname, parentid, deptseq, enterid, empseq, op) values (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)", new Object[] { memInfo.name, memInfo.sex,
							memInfo.position, memInfo.mobile, memInfo.office, memInfo.email, memInfo.fax, memInfo.empId, memInfo.enterCode, memInfo.enterName, memInfo.deptId, memInfo.deptAb, memInfo.deptName,
							memInfo.parentId, memInfo.deptSeq, memInfo.enterId, memInfo.empSeq, memInfo.op });
					}
				} else if("8".equals(key)) {
					// 更新成员
					List<Object> curList = batchMap.get(key);

					for (int i = 0; i < curList.size(); i++) {
						AppCacheEntry memInfo = (AppCacheEntry)curList.get(i);

						// The row is matched on empid plus enter_code, and enter_code is rewritten
						// to that same value.
						db.execSQL("update member set name = ?, sex = ?, position = ?, mobile = ?, office = ?, email = ?, fax = ?, enter_code = ?, enter_name = ?, deptid = ?, deptab = ?, deptname = ?, parentid = ?, deptseq = ?, enterid = ?, empseq = ?, op = ? where empid = ? and enter_code = ?", new Object[] { memInfo.name,
							memInfo.sex, memInfo.position, memInfo.mobile, memInfo.office, memInfo.email, memInfo.fax, memInfo.enterCode, memInfo.enterName, memInfo.deptId, memInfo.deptAb,
							memInfo.deptName, memInfo.parentId, memInfo.deptSeq, memInfo.enterId, memInfo.empSeq, memInfo.op, memInfo.empId, memInfo.enterCode });
					}
				} else if("9".equals(key)) {
					// 删除成员
					List<Object> curList = batchMap.get(key);

					for (int i = 0; i < curList.size(); i++) {
						AppCacheEntry memInfo = (AppCacheEntry)curList.get(i);

						deleteMemberByEmpid(db, memInfo.enterCode, memInfo.empId);
					}
				}
			}

			// 更新org和department中的mem_num字段
			updateMemberCounts(db);

			// 执行Sql事务
			db.setTransactionSuccessful();

			// 执行成功
			successed = true;
		} catch (Exception e) {
			// 发生错误，写日志
			Log.e("com.example.contacts", e.getMessage(), e);
			// A failed updateMemberCounts also lands here, undoing the whole batch.
			successed = false;
		} finally {
			// 结束Sql事务
			db.endTransaction();
		}

		// 返回执行结果
		return successed;
	}

	/**
	 * Org counts come from one SQL subquery. Department counts are computed in memory in two
	 * passes. The first pass gives each department its direct member count. The second pass writes
	 * each department's own count plus the direct counts of all its descendants. Example: A has 2
	 * direct members, its child B has 3 and B's child C has 1, so A is written as 6, B as 4 and C
	 * as 1.
	 */
	private static void updateMemberCounts(SQLiteDatabase db) {
		// 更新org表中的mem_num
		db.execSQL("update org set mem_num = (select count(*) from member where member.enter_code = org.enter_code)");

		// 获取所有的Department对象
		ArrayList<Department> deptList = loadDepartments(db);

		// 获取所有的AppCacheEntry对象
		ArrayList<AppCacheEntry> memberList = new ArrayList<AppCacheEntry>();

		Cursor cursor = db.rawQuery("select * from member", null);

		if(cursor != null) {
			try {
			if(cursor != null && cursor.moveToFirst()) {
				memberList = new ArrayList<AppCacheEntry>();

				do {
					AppCacheEntry memInfo = new AppCacheEntry();

					// Every member needs a non-null mobile here. A null makes split throw, and
					// applySyncBatch rolls back the whole batch.
					String phone = cursor.getString(cursor.getColumnIndex("mobile"));

					// 号码以|分隔，依次为手机、办公电话等
					// 以下开始分割出各个号码

					String[] pcsPhone = phone.split("\\|");

					memInfo.mobile = pcsPhone.length > 0 ? pcsPhone[0] : null; // 手机
					memInfo.office = pcsPhone.length >= 2 ? pcsPhone[1] : null;// 办公电话
					memInfo.homePhone = pcsPhone.length >= 3 ? pcsPhone[2] : null;

					// 将姓名、性别、职位、邮箱、部门组、员工ID、企业ID、企业名称等等都获取存放起来

					memInfo.name = cursor.getString(cursor.getColumnIndex("name"));
					memInfo.sex = cursor.getString(cursor.getColumnIndex("sex"));
					memInfo.position = cursor.getString(cursor.getColumnIndex("position"));
					memInfo.email = cursor.getString(cursor.getColumnIndex("email"));
					memInfo.fax = cursor.getString(cursor.getColumnIndex("fax"));
					memInfo.empId = cursor.getString(cursor.getColumnIndex("empid"));
					memInfo.enterCode = cursor.getString(cursor.getColumnIndex("enter_code"));
					memInfo.enterName = cursor.getString(cursor.getColumnIndex("enter_name"));
					memInfo.deptId = cursor.getString(cursor.getColumnIndex("deptid"));
					memInfo.deptAb = cursor.getString(cursor.getColumnIndex("deptab"));
					memInfo.deptName = cursor.getString(cursor.getColumnIndex("deptname"));
					memInfo.parentId = cursor.getString(cursor.getColumnIndex("parentid"));
					memInfo.deptSeq = cursor.getString(cursor.getColumnIndex("deptseq"));
					memInfo.enterId = cursor.getString(cursor.getColumnIndex("enterid"));
					memInfo.empSeq = cursor.getString(cursor.getColumnIndex("empseq"));
					memInfo.op = cursor.getString(cursor.getColumnIndex("op"));

					memberList.add(memInfo);
				} while(cursor.moveToNext());
			}
			} finally {
				cursor.close();
			}
		}

		// With no departments at all, no department row is updated.
		if(deptList != null && deptList.size() > 0) {
			for (AppCacheEntry memInfo : memberList) {
				// 查找该AppCacheEntry所属的部门，并计数加1
				for (Department deptInfo : deptList) {
					// deptId and enterCode must be non-null for every member, or equals throws.
					// break stops at the first matching department, so each member is counted
					// once.
					if(memInfo.deptId.equals(deptInfo.deptId) && memInfo.enterCode.equals(deptInfo.enterCode)) {
						int memNum = TextUtils.isEmpty(deptInfo.memNum) ? 0 : Integer.parseInt(deptInfo.memNum);
						memNum += 1;
						deptInfo.memNum = String.valueOf(memNum);
						break;
					}
				}
			}

			// This pass must run after the direct counts are complete, because it reads the
			// children's memNum. Totals go only to the table, not back into deptInfo.memNum, so
			// one department's total never inflates another's.
			for (Department deptInfo : deptList) {
				// 查找所有该部门下的子部门
				List<Department> childDepts = new ArrayList<Department>();
				// Each department repeats the recursive scan of deptList, so cost grows with the
				// number of departments times the size of each subtree.
				collectChildDepartments(deptInfo, deptList, childDepts);

				// 包括自身
				int memNum = TextUtils.isEmpty(deptInfo.memNum) ? 0 : Integer.parseInt(deptInfo.memNum);

				// 加上子部门的人数
				for (Department childDeptInfo : childDepts) {
					memNum += TextUtils.isEmpty(childDeptInfo.memNum) ? 0 : Integer.parseInt(childDeptInfo.memNum);
				}

				// 更新department表中的mem_num
				db.execSQL("update department set mem_num = ?  where deptid = ? and enter_code = ?", new String[] { String.valueOf(memNum), deptInfo.deptId, deptInfo.enterCode });
			}
		}
	}

	/**
	 * Empties all eight tables in one transaction. Any failure rolls back every delete and returns
	 * false. This method locks the instance, while the static writers lock MemberDao.class, so the
	 * two do not exclude each other.
	 */
	public final synchronized boolean clearAllTables() {
		boolean ret = false;
		
		try {
			db.beginTransaction();
			
			// 删除myapp数据
			db.execSQL("delete from myapp");
			
			// 删除current数据
			db.execSQL("delete from current");
			
			// 删除attention数据
			db.execSQL("delete from attention");
			
			// 删除recommend数据
			db.execSQL("delete from recommend");
			
			// 删除member数据
			db.execSQL("delete from member");
			
			// 删除department数据
			db.execSQL("delete from department");
			
			// 删除org数据
			db.execSQL("delete from org");
			
			// 删除deproom_relation数据
			db.execSQL("delete from deproom_relation");
			
			db.setTransactionSuccessful();
			
			ret = true;
		} catch (Exception e) {
			Log.e("com.example.contacts", e.getMessage(), e);
		} finally {
			try {
				// Errors from ending the transaction are swallowed, so ret alone decides the
				// result.
				db.endTransaction();
			} catch (Exception e2) {
			}
		}
		
		return ret;
	}

	/**
	 * Deletes the rows that reference the org first, ending with the org row itself, all matched
	 * on enter_code. Exceptions are logged and not rethrown, so the deletes that already ran stay
	 * in the caller's transaction.
	 */
	private synchronized static void deleteOrgByEnterCode(SQLiteDatabase db, String enterCode) {
		try {
			// 删除myapp数据
			db.execSQL("delete from myapp where enter_code = ?", new Object[] { enterCode });

			// 删除current数据
			db.execSQL("delete from current where enter_code = ?", new Object[] { enterCode });

			// 删除attention数据
			db.execSQL("delete from attention where enter_code = ?", new Object[] { enterCode });

			// 删除recommend数据
			db.execSQL("delete from recommend where enter_code = ?", new Object[] { enterCode });

			// 删除member数据
			db.execSQL("delete from member where enter_code = ?", new Object[] { enterCode });

			// 删除department数据
			db.execSQL("delete from department where enter_code = ?", new Object[] { enterCode });

			// 删除org数据
			db.execSQL("delete from org where enter_code = ?", new Object[] { enterCode });
		} catch (Exception e) {
			Log.e("com.example.contacts", e.getMessage(), e);
		}
	}

	/**
	 * Reads every department with columns by position. Index 0 is _id, which is selected but not
	 * read, so indexes 1 to 6 map to deptid through deptseq. Returns an empty list when the table
	 * is empty.
	 */
	private static ArrayList<Department> loadDepartments(SQLiteDatabase db) {
		ArrayList<Department> deptList = new ArrayList<Department>();
		
		Cursor cursor = db.rawQuery("select _id,deptid,deptname,deptab,enter_code,parentid,deptseq from department", null);
		
		if(cursor != null) {
			if(cursor != null && cursor.moveToFirst()) {
				do {
					Department newInfo = new Department();
					
					newInfo.deptId = cursor.getString(1);
					
					newInfo.deptName = cursor.getString(2);
					
					newInfo.deptAbbr = cursor.getString(3);
					
					newInfo.enterCode = cursor.getString(4);
					
					newInfo.parentId = cursor.getString(5);
					
					newInfo.deptSeq = cursor.getString(6);
					
					deptList.add(newInfo);
				} while(cursor.moveToNext());
			}
			cursor.close();
		}
		
		return deptList;
	}
}
