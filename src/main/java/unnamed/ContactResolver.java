/*
 * Turns an account string into a display name. It tries, in order, fixed service numbers, a static
 * cache, public accounts, organizations, stored members, phone contacts and a public-account
 * cache, and otherwise returns a masked form of the account. Each name found by a lookup goes into
 * the static cache, which all instances share and which is keyed by the raw account, so group and
 * non-group calls see the same entry. isContact is a separate static check for whether a number is
 * in the phone contacts or, optionally, among stored members. init opens the lookups from the
 * session database, and release drops them and clears the shared cache.
 */
package unnamed;

import android.content.Context;
import android.util.Log;

import com.ralreno.cqyd.R;
import com.ralreno.oncon.application.MyApplication;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

public final class ContactResolver extends BaseToastActivity {
    /**
     * Shared by all instances. It is created lazily, set back to null by release, and never grows
     * past cacheLimit entries.
     */
    private static HashMap<String, String> cache = null;
    private static int cacheLimit = 100;


    private MemberDao memberDao;
    private OrganizationDao organizationDao;
    private PublicAccountManager publicAccountManager;
    private ContactManager2 dbHelper;

    private static String hotline800 = "800";
    public static String hotline901 = "901";

    public ContactResolver(Context context) {
		super(context);
	}
    
    /**
     * These fields have no initializers, so the values set here during the base constructor
     * survive. Giving a field an initializer would overwrite what init stored.
     */
    @Override
    public void init(){
        this.memberDao = new MemberDao(UserSession.getInstance().database);
        this.dbHelper = ContactManager2.getInstance(context);
        this.organizationDao = new OrganizationDao(UserSession.getInstance().database);
        this.publicAccountManager = new PublicAccountManager(MyApplication.getInstance());
    }

    /**
     * Also clears the static cache and the ContactManager2 singleton, which affects every other
     * instance. publicAccountManager is left in place.
     */
    @Override
    public void release(){
        this.memberDao = null;
        this.dbHelper = null;
        this.organizationDao = null;
        if (ContactManager2.instance != null) {
        	ContactManager2.instance = null;
		}
        if (cache != null) {
            cache.clear();
        }
        cache = null;
    }

    public final String resolveName(String account) {
    	return resolveName(account, false);
    }

    public final String resolveName(String account, boolean isGroup) {
    	 // result starts as the account with its China prefix stripped, and it is what gets masked
    	 // when no lookup finds a name.
    	 String result = ImMessageUtils.stripChinaPrefix(account); 
        try {
            if (hotline800.equals(account)) {
                return context.getString(R.string.messageCenter_2);
            } else if ("gz_e6dfe079df62786d".equals(account)) {
                return context.getString(R.string.feedback);
            } else if (hotline901.equals(account)) {
                return context.getString(R.string.messageCenter_4);
            }
            if(cache==null){
                cache = new HashMap<String, String>();
            }
            if(cache.containsKey(account)){
                return cache.get(account);
            }else{
                // Accounts starting with gz are looked up only as public accounts. When none has a
                // name, the stripped account comes back unmasked and uncached.
                if(account.startsWith("gz")){
                    PublicAccount publicAccount = publicAccountManager.findAccount(account);
                    if(publicAccount != null && !AppUtils.isBlank(publicAccount.name)){
                        result = publicAccount.name;
                        putCache(account, result);
                    }
                    return result;
                }else{
                    AccountMeta organization = organizationDao.findOrganization(account);
                    // An organization match is cached and returned without a blank check on its
                    // realName.
                    if (organization != null) {
                        result = organization.realName;
                        putCache(account, result);
                        return result;
                    }else{
                        // A member row counts only when the account exactly equals its mobile,
                        // office or home phone, and the first such row wins.
                        List<AppCacheEntry> members = memberDao.findMembersByMobile(account);
                        if(members != null && members.size() > 0){
                            for (AppCacheEntry contact : members) {
                                if (account.equals(contact.mobile) || account.equals(contact.office)
                                        || account.equals(contact.homePhone)) {
                                    result = contact.name;
                                    putCache(account, result);
                                    return result;
                                }
                            }
                        }
                        // Phone contacts are searched by the local form of the account, and each
                        // hit is then compared against several spellings of it.
                        final List<ContactAlias> phoneContacts = dbHelper
                                .searchContacts(AppUtils
                                        .toLocalPhoneNumber(account));
                        if (phoneContacts != null && phoneContacts.size() > 0) {
                            String withoutCode;
                            String zeroForm;
                            String plusForm;
                        	// Example with country code 00254 and account 00254712345678:
                        	// withoutCode is 0712345678 and plusForm is +254712345678. For other
                        	// codes, withoutCode just drops the first occurrence of the code.
                        	if ("00254".equals(UserSession.getInstance().getCountryCode())) {
                        		withoutCode = "0"
                        				+ account.replaceFirst(
                        						UserSession.getInstance().getCountryCode(), "");
							} else {
	                        	 withoutCode = account.replaceFirst(
	                                     UserSession.getInstance().getCountryCode(), "");
							}
                        	if (account.startsWith("00")) {
                        		plusForm = account.replaceFirst("00", "+");
                        	} else {
                        		plusForm = account;
                        	}
                        	 
                            for (ContactAlias contact : phoneContacts) {
                            	// zeroForm puts a leading 0 on the contact's local number, so it
                            	// can equal withoutCode in the 00254 case.
                            	zeroForm = "0" + AppUtils.toLocalPhoneNumber(contact.number);
                                if (account.equals(contact.number) || withoutCode.equals(contact.number) || withoutCode.equals(zeroForm) ||
                                		plusForm.equals(contact.number)) {
                                    result = contact.name;
                                    putCache(account, result);
                                    return result;
                                }
                            }
                        }
                        // Groups look up the raw account, while other accounts are normalized
                        // first. Either way, the name is cached under the raw account.
                        if (isGroup) {
                            String name = PublicAccountCache.getInstance().getOrFetch(account, null);
                            if (!AppUtils.isBlank(name)) {
                                putCache(account, name);
                                return name;
                            }
						}else {
							String name = PublicAccountCache.getInstance().getOrFetch(AppUtils.normalizeMobileNumber(account), null);
							if (!AppUtils.isBlank(name)) {
								putCache(account, name);
								return name;
							}
						}
                    }
                }
            }
        } catch (Exception e) {
            // Any exception from the lookups is logged, and the method then falls through to
            // masking result.
            Log.e("com.example.messenger", e.getMessage(), e);
        }
        return ImMessageUtils.maskText(result);
    }

    /**
     * When the size has reached cacheLimit, one entry is evicted before adding: whichever the
     * HashMap iterator yields first. This caps the cache at 100. Replacing a key that is already
     * present at the limit still evicts an entry first.
     */
    private static void putCache(String account , String name){
        if(cache==null){
            cache = new HashMap<String, String>();
        }
        // evict one entry once the limit is reached
        if(cache.size()>=cacheLimit)
            cache.remove(cache.keySet().iterator().next());
        cache.put(account,name);
    }

    /**
     * Same as isContact(account, true), so stored members are checked too.
     */
    public static boolean isContact(String account){
        return isContact(account, true);
    }
    public static boolean isContact(String account, boolean gz){
        ContactManager2 dbHelper = ContactManager2.getInstance(MyApplication.getInstance());
        boolean isContacts = false;
        // A blank account skips the phone-contact search, but with gz set it still goes on to the
        // member search.
        if(!AppUtils.isBlank(account)) {
        	final LinkedHashMap<String, Object> numberList = dbHelper
                    .searchPhoneNumbers(AppUtils.toLocalPhoneNumber(account));
		        String countryCode = UserSession.getInstance().getCountryCode();
				// Under 0086, an account such as 1234567 is also tried as 00861234567 and as
				// +861234567.
				if ("0086".equals(countryCode)) {
					String codeForm = new StringBuilder(String.valueOf(countryCode))
							.append(account).toString();
					String plusCodeForm = new StringBuilder(String.valueOf(countryCode.replaceFirst(
							"00", "+"))).append(account).toString();
		            if (numberList != null && (numberList.containsKey(account) || numberList.containsKey(codeForm) || numberList.containsKey(plusCodeForm))) {
		            	 isContacts = true;
		            } else {
		            	 isContacts = false;
		            }
				} else {
					// Other country codes try as keys the account, the code-stripped form (with a
					// leading 0 for 00254), the 00-to-+ form and the local form.
					String withoutCode;
					if ("00254".equals(UserSession.getInstance().getCountryCode())) {
						withoutCode = "0"
								+ account.replaceFirst(UserSession.getInstance().getCountryCode(), "");
					} else {
						withoutCode = account.replaceFirst(
								UserSession.getInstance().getCountryCode(), "");
					}
					String plusForm ;
					if (account.startsWith("00")) {
						plusForm = account.replaceFirst("00", "+");
					} else {
						plusForm = account;
					}
					String localForm = AppUtils.toLocalPhoneNumber(account);
					if (numberList != null
							&& (numberList.containsKey(account)
							|| numberList.containsKey(withoutCode)
							|| numberList.containsKey(plusForm)
							|| numberList.containsKey(localForm))) {
						isContacts = true;
					} else {
						isContacts = false;
					}
				}
		}
        
        if(isContacts){
            return true;
        }else{
            // Falls back to a member search on the account, and any hit counts as a contact.
            if(gz){
                List gzList = new MemberDao(UserSession.getInstance().database).searchMembers(account);
                if(gzList!=null && gzList.size() > 0){
                    return true;
                }
            }
            return false;
        }
    }
}
