/*
 * Turns message codes into changes on the contact picker screen, running on this Handler's thread.
 * The cases select or unselect items through the activity's selector, close the progress dialog,
 * swap the title bar's right-button text, refresh the list and group adapters, and react to a
 * recommend result. Background tasks post codes here so that view changes stay on this thread; for
 * example, InitAdapterRunnable sends 3008 after it builds the contact adapter. A code with no case
 * does nothing.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.ralreno.cqyd.R;
import com.ralreno.oncon.app.im.contact.ContactMsgCenterActivity;

/**
 * 处理器的Handler类
 * 
 * 
 */
public final class ContactHandler extends Handler {
	private ContactMsgCenterActivity activity;

	public ContactHandler(ContactMsgCenterActivity acontrol) {
		activity = acontrol;
	}

	@Override
	public final void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 3026:
			activity.showDialog(1);
			break;


		case 3004:
			// msg.obj must be the id string. This case unselects against contactAdapter, while
			// 3010 does the same against searchAdapter.
			String id = (String) msg.obj;
			ContactMsgCenterActivity.getSelector(activity).unselect(id, activity.contactAdapter);
			break;

		case 3006:
			// 3006 and 3007 both close the dialog, clear every selection and redraw both adapters;
			// 3007 also shows a failure toast. The null checks matter because searchAdapter exists
			// only after a search has returned results.
			if (activity.progressDialog != null && activity.progressDialog.isShowing())
				activity.progressDialog.dismiss();
			ContactMsgCenterActivity.getSelector(activity).clear();
			if (activity.contactAdapter != null)
				activity.contactAdapter.notifyDataSetChanged();
			if (activity.searchAdapter != null)
				activity.searchAdapter.notifyDataSetChanged();
			break;

		case 3007:
			if (activity.progressDialog != null && activity.progressDialog.isShowing())
				activity.progressDialog.dismiss();
			Toast.makeText(activity, "创建圈聊失败", Toast.LENGTH_SHORT).show();
			ContactMsgCenterActivity.getSelector(activity).clear();
			if (activity.contactAdapter != null)
				activity.contactAdapter.notifyDataSetChanged();
			if (activity.searchAdapter != null)
				activity.searchAdapter.notifyDataSetChanged();
			break;

		case 3003:
			// The id depends on the item's type: a ContactAlias uses number and an AppCacheEntry
			// uses mobile. Any other object keeps the empty id but is still passed to select.
			ContactAlias contact = null;
			AppCacheEntry entry = null;
			Object item = msg.obj;
			String itemId = "";
			if (item instanceof ContactAlias) {
				contact = (ContactAlias) item;
				itemId = contact.number;
			} else if (item instanceof AppCacheEntry) {
				entry = (AppCacheEntry) item;
				itemId = entry.mobile;
			}
			ContactMsgCenterActivity.getSelector(activity).select(itemId, item, activity.contactAdapter);
			break;

		case 3010:
			String searchId = (String) msg.obj;
			ContactMsgCenterActivity.getSelector(activity).unselect(searchId, activity.searchAdapter);
			break;

		case 3009:
			ContactAlias searchContact = null;
			AppCacheEntry searchEntry = null;
			Object searchItem = msg.obj;
			String searchItemId = "";
			if (searchItem instanceof ContactAlias) {
				searchContact = (ContactAlias) searchItem;
				searchItemId = searchContact.number;
			} else if (searchItem instanceof AppCacheEntry) {
				searchEntry = (AppCacheEntry) searchItem;
				searchItemId = searchEntry.mobile;
			}
			
			// Search selections stop once PickedContacts holds 20 entries; 3003 applies no such
			// cap. The limit toast shows only once, guarded by the warned flag.
			if (PickedContacts.getInstance().getEntries().size() < 20) {

				// This break leaves the switch, so the warning below runs only when 20 or more
				// entries are already picked.
				ContactMsgCenterActivity.getSelector(activity).select(searchItemId, searchItem, activity.searchAdapter);
				break;
			}
			if (!ContactMsgCenterActivity.isLimitWarned(activity)) {

				// The flag is set before the toast, so later taps over the limit stay silent.
				ContactMsgCenterActivity.setLimitWarned(activity, true);
				activity.toast(R.string.message_limit_people);

			}

			break;

		case 3028:
			// 3028 and 3027 only change the right button's label; neither one changes the
			// selection.
			activity.titleBar.setRightButton(true,
					activity.getResources().getString(R.string.cancal_chooser_contact));

			break;
			
		case 3027:
			activity.titleBar.setRightButton(true, activity.getResources().getString(R.string.all_chooser_contact));

			break;
			
		case 3012:

			Toast.makeText(activity, activity.getString(R.string.permission_no_invite), Toast.LENGTH_SHORT).show();
			break;

		case 9999:
			if (activity.progressDialog != null && activity.progressDialog.isShowing())
				activity.progressDialog.dismiss();  
			break;

		case 3008:
			// Attaching the adapter here keeps the view change on this handler's thread, after the
			// off-thread build.
			ContactMsgCenterActivity.getContactListView(activity).setAdapter(activity.contactAdapter);
			if (activity.progressDialog != null && activity.progressDialog.isShowing())
				activity.progressDialog.dismiss();
			break;

		case 3013:
			// groupAdapter is updated only when the group count changes. With 5 groups before and
			// 5 after, a renamed group is not pushed to the adapter.
			activity.groups = SessionManager.getInstance().getContactGroups();

			if (activity.groupAdapter != null
					&& activity.groupCount != activity.groups.size()) {
				activity.groupAdapter.setGroups(activity.groups);
				activity.groupAdapter.notifyDataSetChanged();
				activity.groupCount = activity.groups.size();
			}
			break;
		case 3025:
			ApiResult result = (ApiResult) msg.obj;
			// msg.obj must be an ApiResult. Code "0" clears PickedContacts and closes the screen.
			if ("0".equals(result.code)) {
				activity.toast(R.string.recommend_success);
				PickedContacts.getInstance().clear();
				activity.finish();
			} else {
				activity.toast(R.string.recommend_fail);
			}
		}
	}
}
