package unnamed;

/**
 * One personal contact as backed up to the server and kept in personal_contact_backup. op is
 * "a", "m" or "d" for a contact added, modified or deleted since the last backup.
 */
public class ContactRecord2 {
	public String uuid;
	public String contactId;
	public String rawContactId;
	public String name;
	public String mphone1;
	public String mphone2;
	public String mphone3;
	public String hphone;
	public String ofphone;
	public String fax;
	public String email1;
	public String email2;
	public String email3;
	public String faddress;
	public String waddress;
	public String company;
	public String department;
	public String title;
	public String homepage;
	public String photo;
	public String onconAccount;
	/**
	 * The bound phone of the account the contact is backed up for (column extra_2).
	 */
	public String account;
	public String op;

	/**
	 * Matches a server record with a phone contact: the name and the first mobile.
	 */
	public String getKey() {
		return AppUtils.nullToEmpty(name) + "|" + AppUtils.nullToEmpty(mphone1);
	}

	/**
	 * Two records are equal when the contact's details are: ids, op, account, photo and IM
	 * account are left out.
	 */
	@Override
	public boolean equals(Object o) {
		if (!(o instanceof ContactRecord2)) {
			return false;
		}
		ContactRecord2 c = (ContactRecord2) o;
		return same(name, c.name) && same(mphone1, c.mphone1) && same(mphone2, c.mphone2) && same(mphone3, c.mphone3)
				&& same(hphone, c.hphone) && same(ofphone, c.ofphone) && same(fax, c.fax) && same(email1, c.email1)
				&& same(email2, c.email2) && same(email3, c.email3) && same(faddress, c.faddress)
				&& same(waddress, c.waddress) && same(company, c.company) && same(department, c.department)
				&& same(title, c.title) && same(homepage, c.homepage);
	}

	@Override
	public int hashCode() {
		return getKey().hashCode();
	}

	/**
	 * null and "" count as the same value.
	 */
	private static boolean same(String a, String b) {
		return AppUtils.nullToEmpty(a).equals(AppUtils.nullToEmpty(b));
	}
}
