/*
 * Runs on the UI thread for the contact import screen. 3008 attaches contactIndex, which
 * EnterpriseImportContactLoader builds off the UI thread. 3003 and 3004 add or remove one picked
 * contact and keep the selected-list view and selectedEmployees in step by mobile number. 3033
 * reports the outcome that EnterpriseImportRequestTask stored through setStatus and setRespDesc.
 */
package unnamed;

import android.app.AlertDialog;
import android.content.Intent;
import android.database.Cursor;
import android.os.Handler;
import android.os.Message;
import android.provider.ContactsContract;
import android.util.Log;

import com.ralreno.cqyd.R;
import com.ralreno.oncon.activity.enterprise.EnterpriseEditTreeActivity;
import com.ralreno.oncon.activity.enterprise.EnterpriseImportContactActivity;

import java.util.ArrayList;
import java.util.List;

public final class EnterpriseImportContactHandler extends Handler {
    private EnterpriseImportContactActivity activity;

    public EnterpriseImportContactHandler(EnterpriseImportContactActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 3008:
                EnterpriseImportContactActivity.getContactList(activity).setAdapter(
                        activity.contactIndex);
                break;
            case 3033:
                activity.hideProgress();
                if("0".equals(EnterpriseImportContactActivity.getStatus(activity))){
                    EnterpriseEditTreeActivity.needReload = true;
                    activity.showToastRes(R.string.toast_enter_add_branch_suc);
                    // On status "0", MAIN mode returns result code 1 to the caller, LISTITEM mode
                    // opens a tree screen for selectedEnterprise, and any other mode just closes
                    // this screen.
                    if (EnterpriseEditTreeActivity.mode == EnterpriseEditTreeActivity.ViewMode.MAIN){
                        activity.setResult(1);
                        activity.finish();
                    } else if (EnterpriseEditTreeActivity.mode == EnterpriseEditTreeActivity.ViewMode.LISTITEM) {
                        Intent intent = new Intent(activity, EnterpriseEditTreeActivity.class);
                        intent.putExtra("enter_info", EnterpriseEditTreeActivity.selectedEnterprise);
                        activity.startActivity(intent);
                    }
                    activity.finish();
                } else {
                    // Any status other than "0", including the "1" stored for a missing reply,
                    // gives a confirm-only dialog and keeps this screen open.
                    new AlertDialog.Builder(activity)
                            .setTitle(activity.getString(R.string.memo))
                            .setMessage(activity.getString(R.string.toast_enter_add_branch_fail) + EnterpriseImportContactActivity.getRespDesc(activity))
                            .setPositiveButton(activity.getString(R.string.confirm), new ImportResultDialogCancelListener(EnterpriseImportContactHandler.this))
                            .show();
                }
                break;
            case 3003: {
                // 3003 carries an Employee in msg.obj, which is marked with status "-1" and given
                // an email before it is listed.
                Employee employee = (Employee) msg.obj;
                employee.status = "-1";
                ContactManager2 contactManager = ContactManager2.getInstance(activity);
                String email = null;
                // Email rows are fetched for the employee's contactId through the content resolver
                // of the ContactManager2 context.
                Cursor cursor = contactManager.context.getContentResolver().query(ContactsContract.CommonDataKinds.Email.CONTENT_URI, null, ContactsContract.CommonDataKinds.Email.CONTACT_ID + " = " + employee.contactId, null, null);
                if (cursor.moveToFirst()) {
                    // Each row overwrites email, so a contact with several addresses keeps the
                    // last row returned.
                    do {
                        String emailType = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Email.TYPE));
                        email = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Email.DATA));
                        Log.i("jordan", "类型:" + emailType + "邮箱: " + email);
                    } while (cursor.moveToNext());
                }
                if (cursor != null) {
                    cursor.close();
                }
                // A contact with no email stores an empty string, never null.
                email = email == null ? "" : email;
                Log.d("jordan", " email：" + email);
                employee.email = email;
                // addItem is keyed by mobile, the same key that 3004 uses to remove.
                EnterpriseImportContactActivity.getSelectedList(activity).addItem(employee.mobile, employee,
                        activity.contactIndex);
                activity.selectedEmployees.add(employee);
            }
            break;
            case 3004: {
                // 3004 carries the phone number as a String in msg.obj.
                String phone = (String) msg.obj;
                EnterpriseImportContactActivity.getSelectedList(activity).removeItem(phone,
                        activity.contactIndex);
                // Matches are collected first and removed afterwards, because removing inside the
                // for-each loop would throw ConcurrentModificationException. Every employee with
                // that mobile is removed, duplicates included.
                List<Employee> toBeDeleted = new ArrayList<>();
                for (Employee employee : activity.selectedEmployees) {
                    if (employee.mobile.equals(phone)) {
                        toBeDeleted.add(employee);
                    }
                }
                activity.selectedEmployees.removeAll(toBeDeleted);
            }
            break;
        }
    }
}
