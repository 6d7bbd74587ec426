package com.ralreno.oncon.app.im.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.ralreno.cqyd.R;
import com.ralreno.oncon.activity.BaseActivity;

import java.util.ArrayList;

import unnamed.AppCacheEntry;
import unnamed.ContactAlias;
import unnamed.ContactManager2;
import unnamed.ContactOpener;
import unnamed.MemberDao;
import unnamed.UserSession;

/**
 * 搜索联系人：按姓名或号码在手机通讯录和企业成员中查找，点击打开联系人详情。
 */
public class ContactSearchActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    private final ArrayList<String> numbers = new ArrayList<String>();
    private ArrayAdapter<String> adapter;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private int searchSerial = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        EditText input = new EditText(this);
        input.setSingleLine(true);
        input.setHint(R.string.search);
        input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                search(s.toString().trim());
            }
        });
        root.addView(input, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        ListView listView = new ListView(this);
        adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, new ArrayList<String>());
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        root.addView(listView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(root);
        setResult(RESULT_OK);
    }

    private void search(final String keyword) {
        final int serial = ++searchSerial;
        if (keyword.length() == 0) {
            show(serial, new ArrayList<String>(), new ArrayList<String>());
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                ArrayList<String> labels = new ArrayList<String>();
                ArrayList<String> found = new ArrayList<String>();
                for (ContactAlias contact : ContactManager2.getInstance(ContactSearchActivity.this).searchContacts(keyword)) {
                    if (!found.contains(contact.number)) {
                        found.add(contact.number);
                        labels.add(contact.name + "  " + contact.number);
                    }
                }
                ArrayList<AppCacheEntry> members = new MemberDao(UserSession.getInstance().accountKey).searchMembers(keyword);
                if (members != null) {
                    for (AppCacheEntry member : members) {
                        if (member.mobile != null && !found.contains(member.mobile)) {
                            found.add(member.mobile);
                            labels.add(member.name + "  " + member.mobile);
                        }
                    }
                }
                show(serial, labels, found);
            }
        }).start();
    }

    private void show(final int serial, final ArrayList<String> labels, final ArrayList<String> found) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (serial != searchSerial) {
                    return;
                }
                numbers.clear();
                numbers.addAll(found);
                adapter.clear();
                adapter.addAll(labels);
                adapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ContactOpener.openContact(this, numbers.get(position));
    }
}
