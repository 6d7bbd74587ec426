package com.ralreno.oncon.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import com.ralreno.cqyd.R;
import com.ralreno.oncon.api.SIXmppGroupInfo;

import java.util.ArrayList;

import unnamed.GroupSearchAdapter;
import unnamed.GroupSearchTask;

/**
 * 群组搜索结果（intent 的 "keyword"），每页 10 个，滑到底部时加载下一页；点击申请加入。
 */
public class SearchGroupResultActivity extends BaseActivity implements AbsListView.OnScrollListener,
        AdapterView.OnItemClickListener {
    private static final int PAGE_SIZE = 10;
    private String keyword;
    private int pageIndex = 0;
    private boolean loading = false;
    private boolean lastPage = false;
    private ArrayList<SIXmppGroupInfo> groups = new ArrayList<SIXmppGroupInfo>();
    private GroupSearchAdapter adapter;

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            hideProgress();
            loading = false;
            if (msg.what == 0) {
                lastPage = groups.size() < (pageIndex + 1) * PAGE_SIZE;
                pageIndex++;
                adapter.notifyDataSetChanged();
                if (groups.isEmpty()) {
                    showToastRes(R.string.im_search_group_none);
                }
            } else {
                showToastRes(R.string.im_search_group_fail);
            }
        }
    };

    public static String getKeyword(SearchGroupResultActivity activity) {
        return activity.keyword;
    }

    /** 下一页的起始序号 */
    public static int getPageIndex(SearchGroupResultActivity activity) {
        return activity.pageIndex * PAGE_SIZE;
    }

    public static ArrayList<SIXmppGroupInfo> getGroups(SearchGroupResultActivity activity) {
        return activity.groups;
    }

    public static Handler getHandler(SearchGroupResultActivity activity) {
        return activity.handler;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        keyword = getIntent().getStringExtra("keyword");
        ListView listView = new ListView(this);
        adapter = new GroupSearchAdapter(this, groups);
        listView.setAdapter(adapter);
        listView.setOnScrollListener(this);
        listView.setOnItemClickListener(this);
        setContentView(listView);
        loadNextPage();
    }

    private void loadNextPage() {
        if (loading || lastPage) {
            return;
        }
        loading = true;
        showProgress(R.string.loading, true);
        new Thread(new GroupSearchTask(this)).start();
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount) {
            loadNextPage();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        SIXmppGroupInfo group = groups.get(position);
        Intent intent = new Intent(this, JoinGroupActivity.class);
        intent.putExtra("groupid", group.groupid);
        intent.putExtra("groupname", group.name);
        startActivity(intent);
    }
}
