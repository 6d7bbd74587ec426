package unnamed;

/**
 * An enterprise the user belongs to, as kept in the company list table. role "2" marks an invited
 * account.
 */
public class CompanyItem {
	public String enterCode;
	public String enterName;
	public String enterEnname;
	public String enterAlias;
	public String auditStatus;
	public String role;
	public String isPrimary;
}
