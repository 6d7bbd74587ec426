/*
 * Searches the contacts matching filterText, wraps them in a DeptCheckAdapter that also gets the
 * handler, and posts 3008 so the adapter is attached to the list on the UI thread.
 */
package unnamed;

import com.ralreno.oncon.activity.enterprise.EnterpriseImportContactActivity;

public final class EnterpriseImportContactLoader implements Runnable {
    private EnterpriseImportContactActivity activity;

    public EnterpriseImportContactLoader(EnterpriseImportContactActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        activity.allContacts = ContactManager2.getInstance(activity)
                .searchContactsByName(activity.filterText);
        activity.contactIndex = new DeptCheckAdapter(activity,
                activity.allContacts, activity.handler);
        activity.handler.sendEmptyMessage(3008);
    }
}
