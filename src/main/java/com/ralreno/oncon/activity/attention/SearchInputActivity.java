/*
 * Lists the members of one department, found by the enterprise code and department id passed in
 * the starting intent's "dep_enter_code" and "dep_dep_id" extras. The lookup runs once in onCreate
 * through a MemberDao over the session database, and the left title button closes the screen.
 */
package com.ralreno.oncon.activity.attention;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.ralreno.cqyd.R;
import com.ralreno.oncon.activity.BaseActivity;

import java.util.ArrayList;

import unnamed.AppCacheEntry;
import unnamed.MemberDao;
import unnamed.RecordManager;
import unnamed.SearchAdapter;
import unnamed.UserSession;

public class SearchInputActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    private ListView memberListView;
    private MemberDao memberManager;
    private ArrayList<AppCacheEntry> members;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_member);
        memberListView = (ListView) this.findViewById(R.id.mem_listview);
        memberListView.setOnItemClickListener(this);
        memberManager = new MemberDao(UserSession.getInstance().database);
        new RecordManager(this);
        Bundle extras = getIntent().getExtras();
        String enterCode = extras.getString("dep_enter_code");
        String depId = extras.getString("dep_dep_id");
        // A null result leaves the list without an adapter, so it stays blank; any non-null list,
        // even an empty one, is handed to SearchAdapter.
        members = memberManager.findMembersByEnterAndDept(enterCode, depId);
        if (null != members) {
            memberListView.setAdapter(new SearchAdapter(this, members));
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.common_title_TV_left:
                finish();
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }
}
