package com.ralreno.oncon.app.contactchoose;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.ralreno.cqyd.R;
import com.ralreno.oncon.activity.BaseActivity;
import com.ralreno.oncon.widget.SearchBar;
import com.ralreno.oncon.widget.TitleView;

import java.util.ArrayList;
import java.util.List;

import unnamed.ConfirmClickListener;
import unnamed.ContactAlias;
import unnamed.ContactListAdapter;
import unnamed.ContactManager2;
import unnamed.ContactMessageHandler;
import unnamed.ContactRefreshHandler;
import unnamed.InitListRunnable;
import unnamed.ContactChooseRefreshRunnable;
import unnamed.SearchBarListener;

/**
 * 从手机联系人中选人：intent 的 "members" 为已选的号码；确定后以 "members" 返回所选号码。
 * 搜索按姓名或号码筛选列表。标题栏右侧按钮全选/取消全选。
 */
public class ContactChooseActivity extends BaseActivity {
    public enum Mode {
        /** 全部联系人 */
        LOCAL,
        /** 搜索结果 */
        SEARCH,
        /** 不支持搜索的来源 */
        GLOBAL
    }

    public ContactMessageHandler messageHandler;
    public ContactRefreshHandler refreshHandler;

    private Mode mode = Mode.LOCAL;
    private Mode previousMode = Mode.LOCAL;
    private List<ContactAlias> contactList = new ArrayList<ContactAlias>();
    private List<ContactAlias> contacts = new ArrayList<ContactAlias>();
    private ContactListAdapter listAdapter;
    private ListView contactListView;
    private ChooserSelectedListView selectedListView;
    private TitleView titleBar;
    private SearchBar searchBar;

    public static Mode getMode(ContactChooseActivity a) {
        return a.mode;
    }

    public static void setMode(ContactChooseActivity a, Mode mode) {
        a.mode = mode;
    }

    public static Mode getPreviousMode(ContactChooseActivity a) {
        return a.previousMode;
    }

    public static List<ContactAlias> getContactList(ContactChooseActivity a) {
        return a.contactList;
    }

    public static void setContactList(ContactChooseActivity a, List<ContactAlias> list) {
        a.contactList = list;
        a.contacts = list;
    }

    /** 当前显示的（可能已筛选的）联系人 */
    public static List<ContactAlias> getContacts(ContactChooseActivity a) {
        return a.contacts;
    }

    public static ContactListAdapter getListAdapter(ContactChooseActivity a) {
        return a.listAdapter;
    }

    public static void setListAdapter(ContactChooseActivity a, ContactListAdapter adapter) {
        a.listAdapter = adapter;
    }

    public static ContactListAdapter getContactAdapter(ContactChooseActivity a) {
        return a.listAdapter;
    }

    /** 搜索结果与全部联系人显示在同一个列表中 */
    public static BaseAdapter getSecondaryAdapter(ContactChooseActivity a) {
        return a.listAdapter;
    }

    public static ListView getContactListView(ContactChooseActivity a) {
        return a.contactListView;
    }

    public static ChooserSelectedListView getSelectedListView(ContactChooseActivity a) {
        return a.selectedListView;
    }

    public static TitleView getTitleBar(ContactChooseActivity a) {
        return a.titleBar;
    }

    /** 联系人来源：手机通讯录 */
    public static String getContactSource(ContactChooseActivity a) {
        return "local";
    }

    public static List<ContactAlias> loadContacts(ContactChooseActivity a, String source) {
        ArrayList<ContactAlias> result = new ArrayList<ContactAlias>();
        for (ContactAlias contact : ContactManager2.getInstance(a).searchContacts("")) {
            if (contact.sortKey != null && contact.sortKey.length() > 0) {
                result.add(contact);
            }
        }
        return result;
    }

    /** 按当前模式重新显示列表：搜索模式只显示匹配的联系人 */
    public static void refreshList(ContactChooseActivity a) {
        if (a.mode == Mode.SEARCH) {
            String keyword = a.searchBar.searchEdit.getText().toString().trim();
            ArrayList<ContactAlias> matched = new ArrayList<ContactAlias>();
            for (ContactAlias contact : a.contactList) {
                if ((contact.name != null && contact.name.contains(keyword))
                        || (contact.number != null && contact.number.contains(keyword))) {
                    matched.add(contact);
                }
            }
            a.contacts = matched;
        } else {
            a.contacts = a.contactList;
        }
        if (a.listAdapter != null) {
            new ContactChooseRefreshRunnable(a).run();
        }
    }

    /** 搜索框提交：按关键字筛选 */
    public final void search() {
        if (searchBar.searchEdit.getText().toString().trim().length() == 0) {
            return;
        }
        if (mode != Mode.SEARCH) {
            previousMode = mode;
        }
        mode = Mode.SEARCH;
        refreshList(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        messageHandler = new ContactMessageHandler(this);
        refreshHandler = new ContactRefreshHandler(this);

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        titleBar = new TitleView(this);
        titleBar.setTitle(getString(R.string.choose_contact));
        titleBar.setRightButton(true, getString(R.string.all_chooser_contact));
        titleBar.setRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleAll();
            }
        });
        root.addView(titleBar);
        searchBar = new SearchBar(this);
        searchBar.searchListener = new SearchBarListener(this);
        root.addView(searchBar);
        contactListView = new ListView(this);
        root.addView(contactListView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        selectedListView = new ChooserSelectedListView(this);
        selectedListView.getOkButton().setOnClickListener(new ConfirmClickListener(this));
        root.addView(selectedListView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        setContentView(root);

        final ArrayList<String> preselected = getIntent().getStringArrayListExtra("members");
        showProgress(R.string.loading, true);
        new Thread(new Runnable() {
            @Override
            public void run() {
                new InitListRunnable(ContactChooseActivity.this).run();
                if (preselected != null) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            for (String id : preselected) {
                                selectedListView.addItem(id, id, listAdapter);
                            }
                            listAdapter.notifyDataSetChanged();
                        }
                    });
                }
            }
        }).start();
    }

    /** 全选当前列表；已全选时取消全部 */
    private void toggleAll() {
        if (listAdapter == null) {
            return;
        }
        boolean allSelected = true;
        for (ContactAlias contact : contacts) {
            if (!selectedListView.getSelectedMap().containsKey(contact.number)) {
                allSelected = false;
                break;
            }
        }
        for (ContactAlias contact : new ArrayList<ContactAlias>(contacts)) {
            if (allSelected) {
                selectedListView.removeItem(contact.number, listAdapter);
            } else {
                selectedListView.addItem(contact.number, contact, listAdapter);
            }
        }
        listAdapter.notifyDataSetChanged();
        messageHandler.sendEmptyMessage(allSelected ? 3027 : 3028);
    }
}
