/*
 * Implements ApiConfig with an empty constructor that ignores the activity and keeps no state.
 */
package unnamed;

import com.ralreno.oncon.activity.ContactDetailRightSettingActivity;

/**
 * 联系人权限设置
 * 
 */
public final class ContactRightSettingStub implements ApiConfig {

    public ContactRightSettingStub(ContactDetailRightSettingActivity activity) {

    }
}
