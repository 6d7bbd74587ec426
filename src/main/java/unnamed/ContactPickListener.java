package unnamed;

import android.content.Intent;
import android.provider.ContactsContract;
import android.view.View;

import com.ralreno.oncon.activity.AddAddressActivity;

/**
 * Opens the phone's contact picker; the picked contact comes back to the address screen.
 */
public final class ContactPickListener implements View.OnClickListener {
	private AddAddressActivity activity;

	public ContactPickListener(AddAddressActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
		this.activity.startActivityForResult(intent, 1);
	}
}
