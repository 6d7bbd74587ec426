/*
 * Opens a detail screen for a phone account. If stored members match the account, the contact
 * detail screen gets one of them; otherwise the friend detail screen gets the number and a display
 * name from ContactResolver. openContact is static and does all the work, while the instance
 * constructor and init only construct a SessionInitializer.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.ralreno.oncon.activity.ContactDetailActivity;
import com.ralreno.oncon.activity.FriendDetailActivity;

import java.util.ArrayList;

public final class ContactOpener extends BaseToastActivity {

	protected ContactOpener() {
		super(null);
	}

	@Override
	public void init(){
		new SessionInitializer();
	}
	
	@Override
    public void release(){
	       
	}
	
    /**
     * Any exception from the lookup or from starting an activity is printed and swallowed, so the
     * caller gets no sign of failure.
     */
    public static void openContact(Context context, String account) {
        try {
            String ssoUserAccount = UserSession.getInstance().userAccount;
            MemberDao contactDao = new MemberDao(UserSession.getInstance().database);
            
            ArrayList<AppCacheEntry> contactList = contactDao.findMembersByMobileNonNull(account);
            if(contactList!=null && contactList.size() > 0){
            	AppCacheEntry contact = null;
            	for (AppCacheEntry appCacheEntry : contactList) {
					// Prefers the member whose mobile equals the signed-in account, ignoring case.
					// With no match, or with an empty session account, the first result is used.
					if (!TextUtils.isEmpty(ssoUserAccount)  && ssoUserAccount.equalsIgnoreCase(appCacheEntry.mobile)) {
						contact = appCacheEntry;
						break;
					}
				}
            	if(contact == null){
            		contact = contactList.get(0);
            	}
            	if (contact != null) {
            		Intent intent = new Intent(context,ContactDetailActivity.class);
            		Bundle bundle = new Bundle();
            		bundle.putSerializable("memberToDetail", contact);
            		intent.putExtras(bundle);
            		context.startActivity(intent);
            		return;
            	}
            }
            Intent intent = new Intent(context,FriendDetailActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("mobile", account);
            // Builds a ContactResolver, whose init opens its own DAOs, only to work out the name
            // for the extras.
            bundle.putString("name", new ContactResolver(context).resolveName(account));
            intent.putExtras(bundle);
            context.startActivity(intent);
            
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
