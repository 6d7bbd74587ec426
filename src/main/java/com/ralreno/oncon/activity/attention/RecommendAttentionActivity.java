/*
 * Shows the recommendations stored for the signed-in account and, when the title's right button is
 * tapped, asks before clearing them. onCreate reads the account from UserSession and loads all of
 * its recommendations through the DAO into recommendList. It then loads the ones still flagged new
 * and writes each back with its flag set to "0", so they count as seen once this screen has
 * opened. The dialog's confirm and cancel listeners are each given this activity.
 */
package com.ralreno.oncon.activity.attention;

import android.app.AlertDialog;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.ralreno.cqyd.R;
import com.ralreno.oncon.activity.BaseActivity;

import java.util.ArrayList;

import unnamed.AttentionRecommendDao;
import unnamed.RecommendAttentionAdapter;
import unnamed.RecommendAttentionCancelListener;
import unnamed.RecommendBean;
import unnamed.RecommendClearListener;
import unnamed.UserSession;

public class RecommendAttentionActivity extends BaseActivity {

    private ListView recommendListView;
    private TextView noDataView;


    public ArrayList<RecommendBean> recommendList = new ArrayList<RecommendBean>();// 推荐信息

    private ArrayList<RecommendBean> unreadList=new ArrayList<RecommendBean>();;// 标记为已读的推荐信息
    public String ownerId;
    /**
     * Stays null when the account had no recommendations on open, because onCreate only builds the
     * adapter for a non-empty list.
     */
    public RecommendAttentionAdapter adapter;
    public AttentionRecommendDao attentionManager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        attentionManager = new AttentionRecommendDao(UserSession.getInstance().database);
        setContentView(R.layout.recommend_attention_list);
        recommendListView = (ListView) this
                .findViewById(R.id.recommendListview);
        ownerId = UserSession.getInstance().account;
        recommendList = attentionManager.getByAccount(ownerId);
        noDataView = (TextView) this.findViewById(R.id.ra_nodata);
        // An empty list gets no adapter; the no-data text view is shown in its place.
        if (recommendList.size() > 0) {
            adapter = new RecommendAttentionAdapter(this,
                    recommendList);
            recommendListView.setAdapter(adapter);
        } else {
            noDataView.setVisibility(View.VISIBLE);
        }
        // Runs after the full list is loaded, so what is on screen was read before any new flag
        // was reset.
        unreadList = attentionManager.getNewByAccount(ownerId);
        Log.d("jdoe", "newlist:" + unreadList);
        // Each new item is written back on its own; with no new items nothing is written.
        if (unreadList.size() > 0) {
            for (RecommendBean rb : unreadList) {
                rb.setIsNew("0");
                attentionManager.update(rb);
                Log.d("jdoe", "activity update rb:" + rb);
            }
        }

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.common_title_TV_left:
                finish();
                break;
            case R.id.common_title_TV_right:
                // With nothing loaded the button does nothing, so no clear confirmation ever
                // appears for an empty list.
                if (recommendList.size() > 0) {
                    new AlertDialog.Builder(this)
                            .setTitle(getString(R.string.memo))
                            .setMessage(getString(R.string.delete_recommend_attentiontip))
                            .setPositiveButton(getString(R.string.confirm),
                                    new RecommendClearListener(RecommendAttentionActivity.this))
                            .setNegativeButton(getString(R.string.cancel),
                                    new RecommendAttentionCancelListener(RecommendAttentionActivity.this))
                            .show();
                }
                break;
            default:
                break;
        }

    }

}
