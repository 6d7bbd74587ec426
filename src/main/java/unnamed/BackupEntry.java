package unnamed;

/**
 * One exported backup in cloud storage: its folder name, the space it uses (K) and when it was
 * made.
 */
public class BackupEntry {
	public String name;
	public int usedSpace;
	public String backupTime;
}
