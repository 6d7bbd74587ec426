/*
 * Keeps no state: the constructor takes a ContactDetailActivity but stores nothing.
 */
package unnamed;

import com.ralreno.oncon.activity.ContactDetailActivity;

public final class ContactDetailCallback implements ApiConfig {

	public ContactDetailCallback(ContactDetailActivity activity) {
	}
}
