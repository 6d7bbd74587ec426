/*
 * Shows the second-degree connections list with a row of filter buttons and a search bar.
 * loadFromNetwork fetches a page using the current filters, which buildFilterJson serializes, and
 * posts the outcome to MessageHandler. When page is 1 and the filter bar does not exist yet, the
 * handler inflates the bar before it displays the rows. Choosing a value in a FilterPopup updates
 * selectedFilters, rewrites the section label through updateFilterText and starts a refresh from
 * the top of the list. Submitting a search keyword does not filter here; it opens
 * ConnectionsListActivity instead.
 */
package com.ralreno.oncon.activity.connections;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewStub;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;
import android.widget.Toast;

import com.ralreno.cqyd.R;
import com.ralreno.oncon.activity.connections.widget.pulltorefresh.PullToRefreshBase;
import com.ralreno.oncon.data.ConnectionsInfo;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.ApiResult;
import unnamed.AppUtils;
import unnamed.ConnectionsDistTwoBackClickListener;
import unnamed.ConnectionsDistTwoFirstClickListener;
import unnamed.ConnectionsDistTwoItemClickListener;
import unnamed.ConnectionsDistTwoSecondClickListener;
import unnamed.ImApiClient;
import unnamed.ItemClickListener;
import unnamed.PickerAdapter;
import unnamed.PickerDialog;
import unnamed.TopSearchBar;

/**
 * 二度人脉，界面入口
 */
public class ConnectionsDistTwoActivity extends CommonRefreshListActivity implements TextView.OnEditorActionListener {

    /**
     * 过滤器
     */
    private View filterView;
    /**
     * 已选过滤条件文字
     */
    private TextView sectionFlagTxt;
    /**
     * 过滤器类型
     */
    private String[] filterTypes;
    /**
     * 已选中的过滤器
     */
    private HashMap<Integer, String> selectedFilters = new HashMap<Integer, String>();
    /**
     * 过滤器缓存
     */
    private HashMap<Integer, String[]> filterOptions = new HashMap<Integer, String[]>();
    /**
     * 过滤器按钮
     */
    private int[] filterBtnIds = {R.id.filter_company_btn, R.id.filter_school_btn, R.id.filter_office_btn, R.id.filter_area_btn};
    /**
     * Parallel to filterBtnIds: index i holds the label inside button i, and the handler writes
     * the i-th filter type name into it.
     */
    private int[] filterLabelIds = {R.id.tv_filter_company, R.id.tv_filter_school, R.id.tv_filter_office, R.id.tv_filter_area};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Sets the inherited level to 2, the same value put under "level" when a search opens
        // ConnectionsListActivity.
        level = 2;

        // 设置标题栏
        titleBar.setTitle(getString(R.string.title_activity_contact_dist2));

        // 设置搜索栏
        searchBar = TopSearchBar.create(this);
        new ConnectionsDistTwoFirstClickListener(this);
        // The search bar takes this activity as its editor listener and search type 1001, the same
        // type put into the search intent in onEditorAction. It starts hidden.
        searchBar.setup(new ConnectionsDistTwoBackClickListener(this),
                getString(R.string.text_search_dist2_hint), getString(R.string.btn_cancel), 0,
                new ConnectionsDistTwoSecondClickListener(this), this, 1001);
        searchBar.hide();
        // The first load starts at page 1 with request type 1; the handler needs page 1 before it
        // builds the filter bar.
        page = 1;
        requestType = 1;
        loadData(requestType);
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Both the keyboard's search action and an Enter key-down count as a submit.
        if (actionId == EditorInfo.IME_ACTION_SEARCH
                || (event != null && event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
            String keyWord = v.getText().toString().trim();
            // A non-empty trimmed keyword opens ConnectionsListActivity with from 2 and level 2,
            // so that screen runs the second-degree search under the second-degree title. Input
            // that is only whitespace counts as empty and shows a toast instead, and false is
            // returned.
            if (keyWord.length() != 0) {
                Intent intent = new Intent(this, ConnectionsListActivity.class);
                intent.putExtra("keyWord", keyWord);
                intent.putExtra("search_type", 1001);
                intent.putExtra("search_hint", getString(R.string.text_search_dist2_hint));
                intent.putExtra("level", 2);
                intent.putExtra("from", 2);
                this.startActivity(intent);
                // Clears the field so the old keyword is not shown on return, and returns true to
                // consume the action.
                searchBar.searchEdit.setText("");
                return true;
            } else {
                Toast.makeText(v.getContext(), R.string.input_keyword, Toast.LENGTH_SHORT).show();
            }
        }
        return false;
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Reopens the keyboard only while the search bar is showing.
        if (searchBar.wholeLayout.getVisibility() == View.VISIBLE) {
            showSoftInput(searchBar.searchEdit.getContext());
        }
    }

    /**
     * The weak reference lets a finished activity be collected while messages are still queued.
     * Messages that arrive after that are dropped.
     */
    public static final class MessageHandler extends Handler {
        private WeakReference<ConnectionsDistTwoActivity> activityRef;

        MessageHandler(ConnectionsDistTwoActivity activity) {
            activityRef = new WeakReference<ConnectionsDistTwoActivity>(activity);
        }

        @Override
        public final void handleMessage(Message msg) {
            super.handleMessage(msg);
            final ConnectionsDistTwoActivity activity = activityRef.get();
            if (activity == null) {
                return;
            }
            // Every message ends the pull-to-refresh indicator first. This includes what 2, a
            // failed load, which has no case of its own.
            activity.refreshListView.onRefreshComplete();
            switch (msg.what) {
                case 1:
                    // The filter bar is built only once, on page 1, while the ViewStub is still
                    // uninflated. A ViewStub cannot be inflated a second time, which is why
                    // filterView is checked.
                    if (activity.page == 1 && ConnectionsDistTwoActivity.getFilterView(activity) == null) {
                        activity.filterView = ((ViewStub) activity.findViewById(R.id.pull_to_refresh_filter)).inflate();
                        activity.filterTypes = activity.getResources().getStringArray(R.array.connections_filter_type);
                        // All four buttons are hidden first, then one is shown for each entry in
                        // connections_filter_type, so that array may hold at most four entries.
                        // With three entries, for example, the area button stays hidden.
                        for (int i = 0; i < activity.filterBtnIds.length; i++) {
                            activity.findViewById(activity.filterBtnIds[i]).setVisibility(View.GONE);
                        }
                        for (int i = 0; i < activity.filterTypes.length; i++) {
                            String type = activity.filterTypes[i];
                            View btn = activity.findViewById(activity.filterBtnIds[i]);
                            btn.setVisibility(View.VISIBLE);
                            ((TextView) activity.findViewById(activity.filterLabelIds[i])).setText(type);
                            // Button i gets filter id i + 1, so filter ids are 1-based; case 4
                            // subtracts 1 to find the button again.
                            btn.setOnClickListener(new ConnectionsDistTwoItemClickListener(activity, btn, i + 1));
                        }
                        // sectionFlagTxt is assigned only here, so updateFilterText depends on
                        // this branch having run with refreshSection present.
                        if (activity.refreshSection != null) {
                            activity.refreshSection.setVisibility(View.VISIBLE);
                            activity.sectionFlagTxt = (TextView) activity.findViewById(R.id.section_flag_txt);
                            activity.sectionFlagTxt.setSingleLine(false);
                            activity.sectionFlagTxt.setText(R.string.two_degree_connections_recommended);
                        }
                    }
                    activity.showResults((ArrayList<ConnectionsInfo>) msg.obj);
                    break;
                // msg.obj is a 1-based filter id. The popup is anchored on the filter bar, lists
                // the options cached in filterOptions for that id and opens after the search bar
                // is toggled. An id of 0 or less shows nothing.
                case 3:
                    int type = (Integer) msg.obj;
                    if (type > 0) {
                        FilterPopup popup = activity.new FilterPopup(activity, ConnectionsDistTwoActivity.getFilterView(activity), (String[]) ConnectionsDistTwoActivity.getFilterOptions(activity).get(type), type);
                        activity.toggleSearchBar();
                        popup.show();
                    }
                    break;
                // msg.obj is the 1-based filter id whose options could not be fetched. The toast
                // reports this and the matching button is deselected.
                case 4:
                    int i = (Integer) msg.obj;
                    Toast.makeText(activity, "获取分类信息失败", Toast.LENGTH_SHORT).show();
                    View btn = activity.findViewById(activity.filterBtnIds[i - 1]);
                    btn.setSelected(false);
                    break;
            }
        }
    }

    /**
     * Picker for the options of one filter. It reads and writes the activity's selectedFilters
     * under filterId, where a missing key means no restriction.
     */
    public final class FilterPopup extends PickerDialog {

        private ConnectionsDistTwoActivity owner;

        private String selectedValue;

        private int filterId = 1;

        public FilterPopup(Context context, View parent, String[] items, int filterId) {
            super(context, parent, AppUtils.dipToPx(context, 100.0F));
            owner = ConnectionsDistTwoActivity.this;
            this.filterId = filterId;
            // Preselects the value stored for this filter, or the unlimited entry when nothing is
            // stored.
            if (owner.selectedFilters.containsKey(this.filterId)) {
                selectedValue = owner.selectedFilters.get(this.filterId);
            } else {
                selectedValue = context.getString(R.string.unlimited);
            }
            this.items = items;
            // With an empty options array, no entry is marked as selected.
            if (this.items.length > 0) {
                super.selected = getValue();
            }
            PickerAdapter adapter = new PickerAdapter(this, context, R.layout.check_list_item_view, R.id.check_list_item_label, this.items);
            listView.setAdapter(adapter);
            listView.setOnItemClickListener(new ItemClickListener(this));
        }

        @Override
        public final String getValue() {
            return selectedValue;
        }

        @Override
        public final void setValue(String value) {
            selectedValue = value;
            // Any stored value is removed first, so the comparison below sees null and a value
            // other than unlimited is always stored again. Picking unlimited leaves the key
            // absent, and updateFilterText and buildFilterJson both treat an absent key as no
            // filter.
            if (selectedValue != null && owner.selectedFilters.containsKey(this.filterId)) {
                owner.selectedFilters.remove(this.filterId);
            }
            if (owner.getString(R.string.unlimited).equals(value)) {
                owner.selectedFilters.remove(filterId);
            } else if (!value.equals(owner.selectedFilters.get(filterId))) {
                // value有变化
                owner.selectedFilters.put(filterId, value);
            }

            // Updates the label, then starts the pull-from-start refresh with the new filter set
            // in place.
            owner.updateFilterText();
            owner.refreshListView.setRefreshing(PullToRefreshBase.Mode.PULL_FROM_START);
        }
    }

    /**
     * Builds objects holding the type as a string and the value, and skips unlimited entries. For
     * example {1: A, 3: B} gives [{"type":"1","value":"A"},{"type":"3","value":"B"}], and an empty
     * map gives []. The order follows HashMap iteration.
     */
    private JSONArray buildFilterJson() {
        JSONArray result = new JSONArray();
        for (Map.Entry<Integer, String> entry : this.selectedFilters.entrySet()) {
            String value = entry.getValue();
            if (!this.getString(R.string.unlimited).equals(value)) {
                int key = entry.getKey();
                JSONObject filterObj = new JSONObject();
                try {
                    filterObj.put("type", String.valueOf(key));
                    filterObj.put("value", value);
                    result.put(filterObj);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        return result;
    }


    /**
     * Created with the activity, so it is bound to the main thread's looper, where Android
     * constructs activities.
     */
    private MessageHandler handler = new MessageHandler(this);

    /**
     * Rebuilds the section label. With no stored filter it shows the recommended text. Otherwise
     * it shows the filters prefix followed by the values joined with commas, such as prefix +
     * "A,B". The trailing comma is removed only when at least one value was appended.
     */
    public final void updateFilterText() {
        StringBuffer text;
        if (this.selectedFilters.size() == 0) {
            text = new StringBuffer(getString(R.string.two_degree_connections_recommended));
        } else {
            text = new StringBuffer(getString(R.string.filters));
            boolean flag = false;
            for (Map.Entry<Integer, String> entry : this.selectedFilters.entrySet()) {
                String value = entry.getValue();
                if (!this.getString(R.string.unlimited).equals(value)) {
                    // 有任意一个过滤器开启
                    flag = true;
                    text.append(value);
                    text.append(",");
                }
            }
            if (flag) {
                text.deleteCharAt(text.length() - 1);
            }
        }

        sectionFlagTxt.setText(text.toString());

    }

    @Override
    public final void loadFromNetwork() {
        // Requests 10 rows after the last loaded id, with the current filter JSON and page number.
        // The result goes to the handler as what 1 when the code is "0" and as what 2 otherwise,
        // with the same result object either way.
        ImApiClient client = new ImApiClient(this);
        ApiResult response = client.listPersonLevel2("10", this.getLastId(), this.buildFilterJson(),
                String.valueOf(page));
        // Both states return to IDLE before the message is posted, whatever the outcome.
        refreshState = RefreshState.IDLE;
        loadMoreState = LoadMoreState.IDLE;

        ArrayList<ConnectionsInfo> items = (ArrayList<ConnectionsInfo>) response.getResult();
        if ("0".equals(response.code)) {
            Message msg = Message.obtain();
            msg.obj = items;
            msg.what = 1;
            handler.sendMessage(msg);
        } else {
            Message msg = Message.obtain();
            msg.obj = items;
            msg.what = 2;
            handler.sendMessage(msg);
        }
    }

    /**
     * These static accessors expose private fields to code outside this class.
     */
    public static View getFilterView(ConnectionsDistTwoActivity activity) {
        return activity.filterView;
    }

    public static HashMap getFilterOptions(ConnectionsDistTwoActivity activity) {
        return activity.filterOptions;
    }

    public static MessageHandler getHandler(ConnectionsDistTwoActivity activity) {
        return activity.handler;
    }
}
