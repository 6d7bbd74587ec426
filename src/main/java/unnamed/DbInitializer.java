/*
 * Opens the database at dbpath through DatabaseManager when constructed, and keeps no reference to
 * it.
 */
package unnamed;

/**
 * 数据库初始化
 *
 */
public final class DbInitializer{
	
	public DbInitializer(String dbpath){
		DatabaseManager.getInstance().getDatabase(dbpath);
	}
}
