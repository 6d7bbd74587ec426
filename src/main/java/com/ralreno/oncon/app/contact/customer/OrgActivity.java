/*
 * Shows one department of a customer directory as a list of its customers followed by its
 * sub-departments. From that list it opens a nested copy of itself, a customer detail screen or an
 * add-customer screen. loadDepartment reads the department from the launching intent and, when the
 * network is up, starts LoadDataTask, whose worker thread calls loadCustomers to fetch the
 * department and post the outcome to handler. The static accessors expose the adapter, list view
 * and item list to code outside the class. When a child screen returns result 1, the department is
 * reloaded and this screen also finishes with 1, so the change reaches every open level.
 */
package com.ralreno.oncon.app.contact.customer;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.ralreno.cqyd.R;
import com.ralreno.oncon.activity.BaseActivity;
import com.ralreno.oncon.application.MyApplication;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.CancelDialogClickListener;
import unnamed.CustomerApi;
import unnamed.CustomerItem;
import unnamed.FinishOnCancelListener;
import unnamed.NetworkChecker;
import unnamed.OrgActivityHandler;
import unnamed.OrgGroupItem;
import unnamed.OrgTreeAdapter;

public class OrgActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    private NetworkChecker connectionChecker;
    private OrgTreeAdapter adapter = null;
    /**
     * Handed to each OrgTreeAdapter built in loadDepartment, and onItemClick indexes it by list
     * position, so it must hold exactly what the adapter shows, in the same order.
     */
    private ArrayList items = new ArrayList();
    private ListView listView;
    public AlertDialog dialog;

    public String enterCode;
    public String deptId;
    public String deptName;

    /**
     * Reset and then counted up by loadCustomers, one per entry in the "custs" array.
     */
    private int customerCount;
    /**
     * Set when a child screen returns result 1, so that finishWithResult passes result 1 up to the
     * parent.
     */
    private boolean dataChanged = false;
    /**
     * Called from worker threads by loadCustomers and checkAuthority, never from the UI thread in
     * this class.
     */
    CustomerApi api;

    @SuppressLint("HandlerLeak")
    Handler handler = new OrgActivityHandler(this);

    /**
     * Static accessors give the adapter, list view and item list to code outside the class that
     * holds only an OrgActivity reference.
     */
    public static OrgTreeAdapter getAdapter(OrgActivity activity) {
        return activity.adapter;
    }

    public static void setAdapter(OrgActivity activity, OrgTreeAdapter adapter) {
        activity.adapter = adapter;
    }

    public static ListView getListView(OrgActivity activity) {
        return activity.listView;
    }

    public static ArrayList getItems(OrgActivity activity) {
        return activity.items;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.app_contact_customer_org_tree);
        api = new CustomerApi(this);
        connectionChecker = new NetworkChecker(this);
        listView = (ListView) findViewById(R.id.list);
        // The dialog is built before loadDepartment runs, because loadDepartment shows it when
        // there is no network.
        dialog = new AlertDialog.Builder(this).setTitle(R.string.memo)
                .setPositiveButton(R.string.confirm, new CancelDialogClickListener(this))
                .setOnCancelListener(new FinishOnCancelListener(this)).create();
        loadDepartment();
        listView.setOnItemClickListener(this);
    }

    /**
     * Also called again from onActivityResult, and each call builds a fresh adapter over the same
     * items list. A missing dept_id becomes "", and that empty id is what listCustomerDept
     * receives.
     */
    public final void loadDepartment() {
        enterCode = getIntent().hasExtra("enter_code") ? getIntent().getStringExtra("enter_code")
                : MyApplication.getInstance().appController.getEnterCode();
        deptId = getIntent().hasExtra("dept_id") ? getIntent().getStringExtra("dept_id") : "";
        deptName = getIntent().hasExtra("dept_name") ? getIntent().getStringExtra("dept_name") : "";

        if (connectionChecker.isNetworkAvailable()) {
            showProgress(R.string.toast_fresh_customer, false);
            new LoadDataTask().execute(new String[0]);
        } else if (dialog != null && !dialog.isShowing()) {
            dialog.setMessage(getString(R.string.enter_error_servernoresponse));
            dialog.show();
        }

        this.adapter = new OrgTreeAdapter(this, this.items);
        adapter.deptName = deptName;
        adapter.deptId = deptId;
        adapter.enterCode = enterCode;
        this.listView.setAdapter(adapter);
    }

    /**
     * Carries the load off the UI thread; its result and progress callbacks do nothing, so all
     * reporting goes through handler messages sent by loadCustomers.
     */
    final class LoadDataTask extends AsyncTask {
        private OrgActivity activity;

        LoadDataTask() {
            activity = OrgActivity.this;
        }

        @Override
        protected final void onProgressUpdate(Object... objects) {
        }

        @Override
        protected final void onPostExecute(Object result) {
        }

        @Override
        protected final Object doInBackground(Object... params) {
            try {
                activity.loadCustomers();
            } catch (Exception e) {
                // An exception escaping loadCustomers is only logged here, and no handler message
                // is sent for it.
                Log.e("com.ralreno.cqyd", e.getMessage(), e);
            }

            return "";
        }
    }

    /**
     * Asks the server for this department's operate authority and sends handler message 1005 when
     * it is granted; the returned string is always "".
     */
    public final class AuthorityCheckTask extends AsyncTask {
        private OrgActivity activity;

        public AuthorityCheckTask() {
            activity = OrgActivity.this;
        }

        @Override
        protected final void onProgressUpdate(Object... objects) {
        }

        private String checkAuthority() {
            String result = "";

            JSONObject response;
            try {
                response = activity.api.getOperateAuthority(activity.deptId, "1");
                if (response == null) {
                    return result;
                }
            } catch (Exception e) {
                Log.e("com.ralreno.cqyd", e.getMessage(), e);
                return result;
            }

            try {
                // Example: status "0" with authority "m" or "M" sends 1005; any other status or
                // authority, or a missing key, sends nothing.
                if ("0".equals(response.getString("status"))) {
                    if ("M".equalsIgnoreCase(response.getString("authority"))) {
                        activity.handler.sendEmptyMessage(1005);
                    }
                }
            } catch (Exception e) {
                // a malformed response is ignored
            }

            return result;
        }

        @Override
        protected final void onPostExecute(Object result) {
        }

        @Override
        protected final Object doInBackground(Object... params) {
            return checkAuthority();
        }
    }

    /**
     * Runs on the LoadDataTask worker thread and reports only through handler messages: 1000 with
     * the new entries on success, 1003 on a null response, a non-"0" status or any parse error.
     * The entries are built in a list of their own and take the place of items on the UI thread,
     * so a failure partway leaves items as they were.
     */
    public final void loadCustomers() {
        customerCount = 0;

        JSONObject customersResult = api.listCustomerDept(this.deptId);
        if (customersResult != null) {
            try {
                if ("0".equals(customersResult.getString("status"))) {
                    ArrayList loaded = new ArrayList();
                    // node_id replaces deptId before any entry is built, so every CustomerItem,
                    // the add-customer screen and later detail screens all carry the server's id.
                    if (customersResult.has("node_id")) {
                        this.deptId = customersResult.getString("node_id");
                    }
                    JSONArray array = customersResult.getJSONArray("custs");
                    for (int i = 0; i < array.length(); i++) {
                        customerCount++;
                        CustomerItem item = new CustomerItem();
                        JSONObject tempObject = array.getJSONObject(i);
                        // Missing customer fields fall back to "", so a sparse customer object
                        // never fails the load.
                        item.clientId = tempObject.has("client_id") ? tempObject.getString("client_id") : "";
                        item.name = tempObject.has("client_name") ? tempObject.getString("client_name") : "";
                        item.nickname = tempObject.has("client_nickname") ? tempObject.getString("client_nickname") :
                                "";
                        item.sex = tempObject.has("client_sex") ? tempObject.getString("client_sex") : "";
                        item.mobile = tempObject.has("mphone") ? tempObject.getString("mphone") : "";
                        item.email = tempObject.has("email") ? tempObject.getString("email") : "";
                        item.deptId = this.deptId;
                        item.privType = tempObject.has("priv_type") ? tempObject.getString("priv_type") : "";
                        item.enterCode = this.enterCode;
                        loaded.add(item);
                    }
                    // Departments come after customers in the list. Their dept_name and dept_id
                    // are required: a missing key throws JSONException and the whole load ends in
                    // 1003. Example: 2 customers and 1 department give 3 entries and customerCount
                    // 2.
                    array = customersResult.getJSONArray("depts");
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject tempObject = array.getJSONObject(i);
                        OrgGroupItem item = new OrgGroupItem();
                        item.name = tempObject.getString("dept_name");
                        item.type = tempObject.getString("dept_id");
                        item.id = this.enterCode;
                        loaded.add(item);
                    }
                    handler.obtainMessage(1000, loaded).sendToTarget();
                } else {

                    handler.sendEmptyMessage(1003);
                }
            } catch (Exception e) {

                handler.sendEmptyMessage(1003);
            }
        } else {

            handler.sendEmptyMessage(1003);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);

        switch (v.getId()) {
            case R.id.common_title_TV_left:
                finishWithResult();
                break;
            case R.id.common_title_TV_right:
                Intent intent = new Intent(this, CustomerAddActivity.class);
                intent.putExtra("enter_code", this.enterCode);
                intent.putExtra("dept_id", this.deptId);
                intent.putExtra("dept_name", this.deptName);
                // Request code 100 is used for every child screen; onActivityResult looks only at
                // the result code.
                this.startActivityForResult(intent, 100);
            default:
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any child returning 1, whether add, detail or a nested department, triggers a full
        // reload of this department.
        if (resultCode == 1) {
            this.dataChanged = true;
            this.loadDepartment();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position indexes items directly, so a click lands on whatever entry currently sits
        // at that index; entries of other types are ignored.
        Object item = this.items.get(position);
        if (item instanceof OrgGroupItem) {
            Intent intent = new Intent(this, OrgActivity.class);
            intent.putExtra("enter_code", this.enterCode);
            // The group's type field holds the department id and its name the department name, as
            // filled in by loadCustomers.
            intent.putExtra("dept_id", ((OrgGroupItem) item).type);
            intent.putExtra("dept_name", ((OrgGroupItem) item).name);
            this.startActivityForResult(intent, 100);
        } else if (item instanceof CustomerItem) {
            Intent intent = new Intent(this, CustomerDetailActivity.class);
            intent.putExtra("employee_key", (CustomerItem) item);
            intent.putExtra("enter_code", this.enterCode);
            intent.putExtra("dept_id", this.deptId);
            intent.putExtra("dept_name", this.deptName);
            this.startActivityForResult(intent, 100);
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result;
        // Back goes through finishWithResult so a change still reaches the parent.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            this.finishWithResult();
            result = true;
        } else {
            result = super.onKeyDown(keyCode, event);
        }

        return result;
    }

    /**
     * Without a change the result is left at Android's default RESULT_CANCELED, so the parent does
     * not reload.
     */
    private void finishWithResult() {
        if (this.dataChanged) {
            setResult(1);
        }

        this.finish();
    }


}
