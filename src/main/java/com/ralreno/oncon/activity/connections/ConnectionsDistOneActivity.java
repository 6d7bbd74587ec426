/*
 * First-level connections screen: on open it loads the first page of people through
 * ImApiClient.listPersonLevel1, sending page and the last shown row's id, and hands them to the
 * shared list base. Rows without a name take one from the phone contacts or are dropped. Results
 * reach the UI thread through ResultHandler. The search bar sends a typed keyword to
 * ConnectionsListActivity with search type 1001 and level 1.
 */
package com.ralreno.oncon.activity.connections;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;
import android.widget.Toast;

import com.ralreno.cqyd.R;
import com.ralreno.oncon.application.MyApplication;
import com.ralreno.oncon.data.ConnectionsInfo;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import unnamed.AppUtils;
import unnamed.ApiResult;
import unnamed.BackClickListener;
import unnamed.ConnectionsDistOneFirstClickListener;
import unnamed.ConnectionsDistOneSecondClickListener;
import unnamed.ContactAlias;
import unnamed.ContactManager2;
import unnamed.ImApiClient;
import unnamed.TopSearchBar;

public class ConnectionsDistOneActivity extends CommonRefreshListActivity implements TextView.OnEditorActionListener {
    
    /**
     * Created along with the activity, so its messages are handled on the thread that built the
     * activity.
     */
    private ResultHandler handler = new ResultHandler(this);
    
    /**
     * Unless the activity is gone, every message first calls refreshListView.onRefreshComplete(). what 1 shows the results; what 2 (error)
     * changes nothing else, so the list and page stay as they were.
     */
    static final class ResultHandler extends Handler {
        
        /**
         * Weak, so a closed activity can be collected; messages that arrive after that are
         * dropped.
         */
        private WeakReference<ConnectionsDistOneActivity> activityRef;
        
        ResultHandler(ConnectionsDistOneActivity context) {
            activityRef = new WeakReference<ConnectionsDistOneActivity>(context);
        }
        
        @Override
        public final void handleMessage(Message msg) {
            super.handleMessage(msg);
            final ConnectionsDistOneActivity context = activityRef.get();
            if (context == null) {
                return;
            }
            context.refreshListView.onRefreshComplete();
            switch (msg.what) {
                case 1:
                    @SuppressWarnings("unchecked")
                    ArrayList<ConnectionsInfo> list = (ArrayList<ConnectionsInfo>) msg.obj;
                    context.showResults(list);
                    break;
                default:
                    break;
            }
        }

    };
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // Set before the first load because showResults builds the adapter with this level.
        level = 1;
        titleBar.setTitle(getString(R.string.title_activity_contact_dist1));
        
        // 初始化搜索条
        searchBar = TopSearchBar.create(this);
        getString(R.string.btn_cancel);
        new ConnectionsDistOneFirstClickListener(this);
        // 1001 is the same search type this screen later sends to ConnectionsListActivity.
        searchBar.setup(new BackClickListener(this),
                getString(R.string.text_search_dist1_hint),
                getString(R.string.btn_cancel),
                0,
                new ConnectionsDistOneSecondClickListener(this),
                this,
                1001);
        // The bar starts hidden; switchSearchMode in the base brings it up.
        searchBar.hide();
        
        page = 1;
        // Starting as a reload makes showResults clear the list and set page to 2 after the first
        // batch.
        requestType = 1;
        loadData(requestType);

    }
    
    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Fires on the keyboard's search action or on an Enter key-down; && binds tighter than ||,
        // so the key checks only apply when event is non-null.
        if (actionId == EditorInfo.IME_ACTION_SEARCH
                || event != null
                && event.getAction() == KeyEvent.ACTION_DOWN
                && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
            String keyWord = v.getText().toString().trim();
            // A blank keyword shows a hint and returns false, leaving the event unconsumed.
            if (keyWord.length() == 0) {
                Toast.makeText(v.getContext(), R.string.input_keyword, Toast.LENGTH_SHORT).show();
                return false;
            }
            Intent nextIntent = new Intent(this, ConnectionsListActivity.class);
            nextIntent.putExtra("keyWord", keyWord);
            nextIntent.putExtra(
                    "search_type",
                    1001);
            nextIntent.putExtra(
                    "search_hint",
                    getString(R.string.text_search_dist1_hint));
            nextIntent.putExtra("level", 1);
            nextIntent.putExtra("from", 1);
            startActivity(nextIntent);
            return true;
        }
        return false;
    }
    
    @Override
    protected void onResume() {
        super.onResume();
        // Returning to a screen left in search mode brings the keyboard back up.
        if (searchBar.wholeLayout.getVisibility() == View.VISIBLE) {
            // 已在搜索模式时弹出键盘
            ConnectionsDistOneActivity.showSoftInput(searchBar.searchEdit.getContext());
        }
    }

    @Override
    public void loadFromNetwork() {
        ImApiClient client = new ImApiClient(this);
        ApiResult re = client.listPersonLevel1("10",
                getLastId(), String.valueOf(page));

        // Both flags are cleared as soon as the call returns, before the result is posted, so
        // loadData accepts a new request even while this batch is still queued on the handler.
        refreshState = RefreshState.IDLE;
        loadMoreState = LoadMoreState.IDLE;

        @SuppressWarnings("unchecked")
        ArrayList<ConnectionsInfo> result = (ArrayList<ConnectionsInfo>) re
                .getResult();

        // Code "0" is the success case; any other code posts what 2, which only stops the refresh
        // indicator.
        if ("0".equals(re.code)) {
            // 没有名字的记录从通讯录补全，找不到则移除
            if (null != result && result.size() > 0) {
                ContactManager2 contactManager = ContactManager2.getInstance(MyApplication
                        .getInstance());
                // Walks backwards so remove(i) never shifts an item not yet visited. Example: [A
                // named, B unnamed without a match, C unnamed with a match]: i=2 gives C the first
                // contact's name, i=1 removes B, leaving [A, C].
                for (int i = result.size() - 1; i >= 0; i--) {
                    ConnectionsInfo info = result.get(i);
                    if (TextUtils.isEmpty(info.name)) {
                        // The mobile is converted to local form before the search, and the first
                        // matching contact's name is used.
                        ArrayList<ContactAlias> cas = contactManager
                                .searchContacts(AppUtils
                                        .toLocalPhoneNumber(info.mobile));
                        if (null != cas && cas.size() > 0) {
                            info.name = cas.get(0).name;
                        } else {
                            result.remove(i);
                        }
                    }
                }
            }
            // 拿到数据
            Message msg = Message.obtain();
            // Posted even when null or emptied by the filter; showResults then treats it as an
            // empty batch.
            msg.obj = result;
            msg.what = 1;
            handler.sendMessage(msg);
        } else {
            // API错误或异常
            Message msg = Message.obtain();
            msg.obj = result;
            msg.what = 2;
            handler.sendMessage(msg);
        }
    }
    
}
