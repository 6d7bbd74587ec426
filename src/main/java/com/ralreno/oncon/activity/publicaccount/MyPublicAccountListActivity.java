/*
 * Lists the user's public accounts as pages of grids in a horizontally paged ScrollLayout, with a
 * page-number indicator below. Every reload goes through message 1 on the handler, which calls
 * loadPublicAccounts. That message is posted at creation and from the sync, change and
 * contact-notice callbacks of the listener registered in onCreate. loadPublicAccounts rebuilds one
 * PublicAccountGridView per page and fills only the current page, while onViewChangeEnd fills each
 * other page once scrolling stops on it. currentPage and pageCount are shared by the reload, the
 * indicator and the scroll callbacks, so pageCount must be set before the indicator is updated.
 */
package com.ralreno.oncon.activity.publicaccount;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralreno.cqyd.R;
import com.ralreno.oncon.activity.BaseActivity;
import com.ralreno.oncon.application.MyApplication;
import com.ralreno.oncon.widget.ScrollLayout;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import unnamed.MyPublicAccountAdapter;
import unnamed.AccountGridRefresher;
import unnamed.AccountLoadTask;
import unnamed.PublicAccountManager;
import unnamed.PublicAccount;
import unnamed.PublicAccountListener;
import unnamed.ApiResult;
import unnamed.StatsReporter;
import unnamed.EventIds;

/**
 * 我的公众号列表
 */
public class MyPublicAccountListActivity extends BaseActivity implements
        PublicAccountListener, View.OnTouchListener,
        ScrollLayout.OnViewChangeListener, ScrollLayout.OnViewChangeListenerDesc {

    /**
     * Adapters whose delete buttons onTouch hides; the list is cleared on every reload that finds
     * accounts.
     */
    public ArrayList<MyPublicAccountAdapter> touchHandlers = new ArrayList<MyPublicAccountAdapter>();

    private PublicAccountManager dba;
    public ArrayList<PublicAccount> publicAccounts = new ArrayList<PublicAccount>();

    private ScrollLayout scrollLayout;
    private ArrayList<PublicAccountGridView> gridViews = new ArrayList<PublicAccountGridView>();
    private PublicAccountGridView gridView;

    private TextView noDataView;

    private ImageView leftPageIndicator;
    private ImageView rightPageIndicator;
    private TextView centerPageIndicator;
    private RelativeLayout rlIndicator;

    private int currentPage;
    private int pageCount;

    /**
     * Holds the activity weakly, so a queued message does not keep a finished activity alive; once
     * the activity is collected, the message is dropped. Only what value 1 triggers a reload.
     */
    static final class MyPublicAccountListHandler extends Handler {
        private WeakReference<MyPublicAccountListActivity> mActivity;

        MyPublicAccountListHandler(MyPublicAccountListActivity publicAccountListActivity) {
            mActivity = new WeakReference<MyPublicAccountListActivity>(
            		publicAccountListActivity);
        }

        @Override
        public final void handleMessage(Message msg) {
            MyPublicAccountListActivity theActivity = mActivity.get();
            if (theActivity == null) {
                return;
            }
            switch (msg.what) {
            case 1:
                theActivity.loadPublicAccounts();
                break;
            default:
                break;
            }
        }
    }

    /**
     * Built in a field initializer on the thread that creates the activity, so reload messages run
     * on that thread's looper whatever thread posts them.
     */
    private MyPublicAccountListHandler handler = new MyPublicAccountListHandler(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        dba = new PublicAccountManager(this);

        setContentView(R.layout.public_account_list);

        scrollLayout = (ScrollLayout) findViewById(R.id.scrolayout);
        leftPageIndicator = (ImageView) findViewById(R.id.scrolllayout_pageno_indicator_left);
        rightPageIndicator = (ImageView) findViewById(R.id.scrolllayout_pageno_indicator_right);
        centerPageIndicator = (TextView) findViewById(R.id.scrolllayout_pageno_indicator_center);
        noDataView = (TextView) findViewById(R.id.no_data);
        rlIndicator = (RelativeLayout) findViewById(R.id.scrolllayout_pageno_indicator);

        scrollLayout.setOnViewChangeListenerDesc(this);
        scrollLayout.setOnViewChangeListener(this);

        // Registered under the same key that onDestroy removes; the two strings must stay equal or
        // the activity stays registered after it is destroyed.
        MyApplication.getInstance().addListener(
                "LISTENER_PUBLIC_ACCOUNT_SYN", this);
        handler.sendEmptyMessage(1);
    }

    @Override
    protected void onDestroy() {

        super.onDestroy();

        MyApplication.getInstance().removeListener(
                "LISTENER_PUBLIC_ACCOUNT_SYN", this);
    }

    public final void loadPublicAccounts() {
        // A null or empty result shows only the no-data text and hides the pages and indicator,
        // and it returns before pageCount is recomputed.
        this.publicAccounts = this.dba.getDao().listPublicAccounts();

        if (publicAccounts == null || publicAccounts.size() == 0) {
            noDataView.setVisibility(View.VISIBLE);
            scrollLayout.setVisibility(View.GONE);
            rlIndicator.setVisibility(View.GONE);
            return;
        }
        noDataView.setVisibility(View.GONE);
        scrollLayout.setVisibility(View.VISIBLE);
        rlIndicator.setVisibility(View.VISIBLE);

        // This first grid is built only to read itemsPerPage; the loop below replaces it.
        gridView = new PublicAccountGridView(this);
        // Rounds up: with itemsPerPage 8, 10 accounts give 10/8+1 = 2 pages, while 16 accounts
        // give 3 and the exact-multiple check drops that to 2.
        pageCount = publicAccounts.size() / gridView.itemsPerPage + 1;
        if (publicAccounts.size() % gridView.itemsPerPage == 0)
            pageCount = pageCount - 1;
        if (gridView != null) {
            // Old page views, their adapters' touch list and gridViews are all emptied before the
            // new pages are added, so gridViews indexes match screen indexes.
            scrollLayout.removeAllViews();
        }
        touchHandlers.clear();
        this.gridViews.clear();
        for (int i = 0; i < pageCount; i++) {
            gridView = new PublicAccountGridView(this);
            gridView.setOnTouchListener(this);
            this.gridViews.add(gridView);
            scrollLayout.addView(gridView);
        }

        // Clamps the shown screen to the last page when the list shrank: if screen 3 was showing
        // and only 2 pages remain, page 1 is loaded and the layout is moved to it.
        final int targetPage;
        if (scrollLayout.getCurScreen() >= pageCount - 1)
            targetPage = pageCount - 1;
        else
            targetPage = scrollLayout.getCurScreen();

        loadGridPage(targetPage, gridViews.get(targetPage));

        if (scrollLayout.getCurScreen() >= pageCount - 1) {
            scrollLayout.setToScreen(pageCount - 1);
        }

        updatePageIndicator(scrollLayout.getCurScreen());
    }

    /**
     * A grid that already has an adapter gets only a background refresh with no progress dialog.
     * An empty grid shows the wait dialog, unless the activity is finishing, and starts a load
     * task for that page. Both run on new threads, so this method returns before the grid changes.
     */
    private void loadGridPage(final int targetPage,
            final PublicAccountGridView gridView) {
        if (gridView.getAdapter() != null) {
            new Thread(new AccountGridRefresher(this, gridView)).start();
            return;
        }
        if (!isFinishing()) {
            showProgress(R.string.wait, false);
        }
        new Thread(new AccountLoadTask(this, targetPage, gridView)).start();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Back reports its event and closes; the right title reports its event, opens
        // PublicAccountListActivity and closes this screen.
        switch (v.getId()) {
        case R.id.common_title_TV_left:
            StatsReporter.reportEvent(getApplicationContext(), EventIds.MY_PUBLIC_ACCOUNT_BACK, null, null);
            finish();
            break;
        case R.id.common_title_TV_right:
            StatsReporter.reportEvent(getApplicationContext(), EventIds.MY_PUBLIC_ACCOUNT_LIST, null, null);
            Intent it = new Intent(this, PublicAccountListActivity.class);
            startActivity(it);
            finish();
            break;

        default:
            break;
        }
    }

    @Override
    public final void onSynced(ApiResult apiResult) {
        handler.sendEmptyMessage(1);
    }

    @Override
    public final void onAccountDeleted(String msg) {
    }

    /**
     * The indicator follows the screen while scrolling, and loading waits for onViewChangeEnd.
     * That method indexes gridViews by whichScreen, so the screen must be one of the pages built
     * by the last reload.
     */
    @Override
    public final void onViewChange(View view, int whichScreen) {
        switch (view.getId()) {
        case R.id.scrolayout:
            updatePageIndicator(whichScreen);
            break;
        }
    }

    @Override
    public final void onViewChangeEnd(View view, int whichScreen) {
        switch (view.getId()) {
        case R.id.scrolayout:
            loadGridPage(whichScreen, gridViews.get(whichScreen));
            break;
        }
    }

    /**
     * Shows the 1-based page number, hidden when there is at most one page, and hides the left
     * arrow on the first page and the right arrow on the last. Example: with pageCount 3, page 0
     * shows "1" with only the right arrow, and page 2 shows "3" with only the left arrow.
     */
    private void updatePageIndicator(int targetPage) {
        currentPage = targetPage;

        if (pageCount <= 1) {
            centerPageIndicator.setVisibility(View.GONE);
        } else {
            centerPageIndicator.setVisibility(View.VISIBLE);
        }
        centerPageIndicator.setText((currentPage + 1) + "");
        if (currentPage + 1 == 1) {
            leftPageIndicator.setVisibility(View.GONE);
        } else
            leftPageIndicator.setVisibility(View.VISIBLE);

        if (currentPage + 1 == pageCount) {
            rightPageIndicator.setVisibility(View.GONE);
        } else
            rightPageIndicator.setVisibility(View.VISIBLE);
    }

    /**
     * A touch on any page hides the delete buttons of every adapter in touchHandlers; returning
     * false in both branches leaves the event unconsumed, so the grid still handles it.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (touchHandlers != null && touchHandlers.size() > 0) {
            for (MyPublicAccountAdapter adapter : touchHandlers) {
                adapter.hideDeleteButtons();
            }
        } else {
            return false;
        }
        return false;
    }

    @Override
    public final void onAccountChanged(String msg) {
        handler.sendEmptyMessage(1);
    }

    @Override
    public final void onContactNotice(PublicAccount publicAccount) {
        handler.sendEmptyMessage(1);
    }

    @Override
    protected void onResume() {
        super.onResume();

        StatsReporter.reportPageResume(EventIds.MY_PUBLIC_ACCOUNT_PAGE);
    }

}
