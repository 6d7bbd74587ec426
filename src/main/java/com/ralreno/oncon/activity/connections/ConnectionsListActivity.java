/*
 * Shows connection search results or a list of common friends in one refreshable list, with the
 * mode set by the "from" extra. Mode 1 searches first-degree connections, mode 2 searches
 * second-degree connections, and mode 3 lists friends shared with the person in "rmid". onCreate
 * reads the extras, sets the title and search bar, and starts loading. loadFromNetwork then picks
 * the request for the mode and posts the outcome to MessageHandler, which displays the rows. In
 * modes 1 and 3, rows without a name take one from the local contacts, and rows with no match are
 * dropped.
 */
package com.ralreno.oncon.activity.connections;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.ralreno.cqyd.R;
import com.ralreno.oncon.application.MyApplication;
import com.ralreno.oncon.data.ConnectionsInfo;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import unnamed.ApiResult;
import unnamed.AppUtils;
import unnamed.ContactAlias;
import unnamed.ContactManager2;
import unnamed.ConnectionsListBackClickListener;
import unnamed.ConnectionsListSearchClickListener;
import unnamed.ImApiClient;
import unnamed.TopSearchBar;

/**
 * 人脉搜索结果及共同好友列表
 */
public class ConnectionsListActivity extends CommonRefreshListActivity implements View.OnClickListener,
        TextView.OnEditorActionListener {

    private MessageHandler handler = new MessageHandler(this);
    /**
     * Mode from the launching intent: 1, 2 or 3, and 0 when the extra is absent.
     */
    private int from;
    /**
     * Person id, sent only by mode 3.
     */
    private String rmid;
    /**
     * Initial search text from the intent; onClick and setKeyWord replace it later.
     */
    private String keyWord;
    private String searchHint;
    private int searchType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 初始化
        Bundle bundle = getIntent().getExtras();
        // Any exception here is swallowed, such as a null extras bundle. The fields not yet read
        // keep their prior values.
        try {
            from = bundle.getInt("from", 0);
            rmid = bundle.getString("rmid");
            keyWord = bundle.getString("keyWord");
            level = bundle.getInt("level", 0);

            // The hint and search type are read only when a keyword was passed. Otherwise
            // searchHint stays null and searchType stays 0 when the search bar is set up. A search
            // started from the second-degree screen, for example, passes its own hint and type
            // 1001.
            if (keyWord != null) {
                searchHint = bundle.getString("search_hint");
                if (searchHint == null) {
                    searchHint = getString(R.string.text_search_hint_contact);
                }
                searchType = bundle.getInt("search_type", 1);
            }
        } catch (Exception e) {
        }

        // 设置标题栏
        int titleResId = 0;
        // The title follows the mode; any other value leaves the title bar's title unchanged.
        switch (from) {
            case 1:
                titleResId = R.string.title_activity_contact_dist1;
                break;
            case 2:
                titleResId = R.string.title_activity_contact_dist2;
                break;
            case 3:
                titleResId = R.string.comm_friends;
                break;
            default:
                break;
        }
        if (titleResId != 0) {
            titleBar.setTitle(getString(titleResId));
        }

        // 设置搜索栏
        searchBar = TopSearchBar.create(this);
        searchBar.setup(new ConnectionsListBackClickListener(this), searchHint,
                getString(R.string.btn_search), 0, new ConnectionsListSearchClickListener(this), this, searchType);
        // With a keyword, the title bar gives way to a search bar that shows the keyword, and the
        // keyboard is closed. Without a keyword, the search bar is hidden.
        if (!TextUtils.isEmpty(keyWord)) {
            titleBar.hide();
            searchBar.searchEdit.setText(keyWord);

            // hide soft input
            closeInputMethod(searchBar.searchEdit);
        } else {
            searchBar.hide();
        }

        restartLoading();
    }

    /**
     * These static accessors give code outside this class access to the keyword and to a reload
     * from page 1.
     */
    public static String getKeyWord(ConnectionsListActivity activity) {
        return activity.keyWord;
    }

    public static void setKeyWord(ConnectionsListActivity activity, String keyWord) {
        activity.keyWord = keyWord;
    }

    public static void restart(ConnectionsListActivity activity) {
        activity.restartLoading();
    }

    /**
     * Resets to page 1 and request type 1 before loading, so each new search starts from the first
     * page.
     */
    private void restartLoading() {

        page = 1;
        requestType = 1;
        loadData(requestType);
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // On a search action or Enter key-down, acts as if the visible right-hand controls of the
        // search bar were tapped. The text control takes precedence over the icon, and the button
        // is tapped whatever the other two show. The event is then consumed.
        if (actionId == EditorInfo.IME_ACTION_SEARCH
                || (event != null && event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
            if (searchBar == null) return false;
            TopSearchBar topSearchBar = searchBar;
            if (topSearchBar.rightBtn.getVisibility() == View.VISIBLE) {
                TopSearchBar.clickView(topSearchBar.rightBtn);
            }
            if (topSearchBar.rightTxt.getVisibility() == View.VISIBLE) {
                TopSearchBar.clickView(topSearchBar.rightTxt);
            } else if (topSearchBar.rightIcon.getVisibility() == View.VISIBLE) {
                TopSearchBar.clickView(topSearchBar.rightIcon);
            }

            return true;
        }
        return false;
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    static final class MessageHandler extends Handler {
        /**
         * Weak so that queued messages do not keep a finished activity alive; messages for a
         * collected activity are ignored.
         */
        private WeakReference<ConnectionsListActivity> activityRef;

        MessageHandler(ConnectionsListActivity activity) {
            activityRef = new WeakReference<ConnectionsListActivity>(activity);
        }

        @Override
        public final void handleMessage(Message msg) {
            super.handleMessage(msg);
            final ConnectionsListActivity activity = activityRef.get();
            if (activity == null) {
                return;
            }
            activity.refreshListView.onRefreshComplete();
            ArrayList<ConnectionsInfo> results = (ArrayList<ConnectionsInfo>) msg.obj;
            // The success codes 1, 3 and 5, one for each mode, display the rows; mode 3 uses the
            // two-argument showResults with 1. The failure codes 2, 4 and 6 only end the refresh
            // above.
            switch (msg.what) {
                case 1:
                    if (activity.from == 3) {
                        activity.showResults(results, 1);
                    } else {
                        activity.showResults(results);
                    }
                    break;
                case 3:
                    if (activity.from == 3) {
                        activity.showResults(results, 1);
                    } else {
                        activity.showResults(results);
                    }
                    break;
                case 5:
                    if (activity.from == 3) {
                        activity.showResults(results, 1);
                    } else {
                        activity.showResults(results);
                    }
                    break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Stores the search bar text in keyWord; loadFromNetwork itself reads the search bar
        // directly.
        keyWord = searchBar.getText();
    }

    /**
     * Fills empty names from the device contacts. It looks up each row's mobile number in local
     * format and takes the name of the first match. Rows with no match are removed from the given
     * list, which is changed in place and returned; null or empty input is returned as it is.
     */
    private static ArrayList<ConnectionsInfo> fillMissingNames(ArrayList<ConnectionsInfo> items) {
        if (items != null && items.size() > 0) {
        	ContactManager2 contactManager = ContactManager2.getInstance(MyApplication.getInstance());
            String mobile = "";
            // Walking from the end keeps indexes valid across removals. With three rows where row
            // 1 is nameless and unmatched, for example, removing it still leaves row 0 to be
            // visited.
            for (int i = items.size() - 1; i >= 0; i--) {
            	ConnectionsInfo item = items.get(i);
                if (TextUtils.isEmpty(item.name)) {
                    mobile = AppUtils.toLocalPhoneNumber(item.mobile);
                    ArrayList<ContactAlias> contactInfos = contactManager.searchContacts(mobile);
                    if (contactInfos != null && contactInfos.size() > 0) {
                        item.name = contactInfos.get(0).name;
                    } else {
                        items.remove(i);
                    }
                }
            }
        }
        return items;
    }

    @Override
    public final void loadFromNetwork() {
        // Every mode asks for 10 rows after the last loaded id on the current page. Modes 1 and 2
        // take the keyword from the search bar at call time, and mode 3 sends level and rmid. A
        // from value outside 1 to 3 sends no request and posts no message.
        ApiResult response;
        ArrayList<ConnectionsInfo> results;

        switch (from) {
            case 1:
                String dist1Keyword = searchBar.getText();
                // client is declared here, but its scope is the whole switch block, so cases 2 and
                // 3 assign it without declaring it again.
                ImApiClient client = new ImApiClient(this);
                response = client.searchPersonLevel1("10", this.getLastId(), dist1Keyword,
                        String.valueOf(page));
                refreshState = RefreshState.IDLE;
                loadMoreState = LoadMoreState.IDLE;
                results = (ArrayList<ConnectionsInfo>) response.getResult();
                if ("0".equals(response.code)) {
                    Message msg = Message.obtain();
                    // Only a successful result goes through fillMissingNames; on failure the raw
                    // result is posted.
                    msg.obj = ConnectionsListActivity.fillMissingNames(results);
                    msg.what = 1;
                    handler.sendMessage(msg);
                } else {
                    Message msg = Message.obtain();
                    msg.obj = results;
                    msg.what = 2;
                    handler.sendMessage(msg);
                }
                break;
            case 2:
                String dist2Keyword = searchBar.getText();
                client = new ImApiClient(this);
                response = client.searchPersonLevel2("10", this.getLastId(), dist2Keyword,
                        String.valueOf(page));
                refreshState = RefreshState.IDLE;
                loadMoreState = LoadMoreState.IDLE;
                results = (ArrayList<ConnectionsInfo>) response.getResult();
                // Second-degree search results are posted without the name lookup.
                if ("0".equals(response.code)) {
                    Message msg = Message.obtain();
                    msg.obj = results;
                    msg.what = 3;
                    handler.sendMessage(msg);
                } else {
                    Message msg = Message.obtain();
                    msg.obj = results;
                    msg.what = 4;
                    handler.sendMessage(msg);
                }
                break;
            case 3:
                client = new ImApiClient(this);
                // Mode 3 also sends the level from the intent, which is 0 when that extra was
                // missing.
                response = client.listPersonFriends(String.valueOf(level), "10", this.getLastId(),
                        String.valueOf(page), rmid);
                refreshState = RefreshState.IDLE;
                loadMoreState = LoadMoreState.IDLE;
                results = (ArrayList<ConnectionsInfo>) response.getResult();
                if ("0".equals(response.code)) {
                    Message msg = Message.obtain();
                    msg.obj = ConnectionsListActivity.fillMissingNames(results);
                    msg.what = 5;
                    handler.sendMessage(msg);
                } else {
                    Message msg = Message.obtain();
                    msg.obj = results;
                    msg.what = 6;
                    handler.sendMessage(msg);
                }
                break;
        }
    }
}
