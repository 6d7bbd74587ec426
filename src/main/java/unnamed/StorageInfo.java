package unnamed;

import java.util.ArrayList;

/**
 * 云备份空间: total size in G, unused size in K, and the exported backups.
 */
public class StorageInfo {
	public int total;
	public int unused;
	public ArrayList<BackupEntry> items = new ArrayList<BackupEntry>();
}
