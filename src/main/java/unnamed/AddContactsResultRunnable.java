/*
 * Builds a toast reporting whether AddContactsTask's member invitation worked. It joins the
 * add-contact string with either the success or the fail string. Any exception while building or
 * showing it is printed and swallowed.
 */
package unnamed;

import com.ralreno.cqyd.R;

final class AddContactsResultRunnable implements Runnable {
    private AddContactsTask owner;

    /**
     * Value returned by inviteMembers, fixed when the task posts this runnable.
     */
    private final boolean success;

    AddContactsResultRunnable(AddContactsTask owner, boolean success) {
        this.owner = owner;
        this.success = success;
    }

    @Override
    public final void run() {
        try {
            if (success) {
                owner.activity.showToast(owner.activity.getString(R.string.add_contact)
                        + owner.activity.getString(R.string.success));
            } else {
                owner.activity.showToast(owner.activity.getString(R.string.add_contact)
                        + owner.activity.getString(R.string.fail));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
