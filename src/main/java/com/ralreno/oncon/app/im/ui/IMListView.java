package com.ralreno.oncon.app.im.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.ralreno.cqyd.R;
import com.ralreno.oncon.widget.SearchBar;

/**
 * 会话列表：列表头（第 0 行）是下拉图片、搜索栏和动态提醒；列表顶端继续下拉并松开即刷新。
 */
public class IMListView extends ListView {

    public interface RefreshListener {
        void onRefresh();
    }

    public SearchBar searchBar;
    private ImageView headerImage;
    private TextView noticeView;
    private RefreshListener refreshListener;
    private float downY = -1;
    private int pullThreshold;

    public IMListView(Context context) {
        super(context);
        init(context);
    }

    public IMListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        pullThreshold = (int) (60 * getResources().getDisplayMetrics().density);
        LinearLayout header = new LinearLayout(context);
        header.setOrientation(LinearLayout.VERTICAL);

        headerImage = new ImageView(context);
        headerImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
        headerImage.setVisibility(View.GONE);
        header.addView(headerImage, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, pullThreshold));

        searchBar = new SearchBar(context);
        header.addView(searchBar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        noticeView = new TextView(context);
        noticeView.setGravity(Gravity.CENTER);
        noticeView.setBackgroundColor(Color.parseColor("#FFF6D5"));
        noticeView.setTextColor(Color.BLACK);
        int pad = (int) (8 * getResources().getDisplayMetrics().density);
        noticeView.setPadding(pad, pad, pad, pad);
        noticeView.setVisibility(View.GONE);
        header.addView(noticeView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        addHeaderView(header, null, false);
    }

    public final void setOnRefreshListener(RefreshListener listener) {
        this.refreshListener = listener;
    }

    public final void setHeaderImage(Bitmap bitmap) {
        headerImage.setImageBitmap(bitmap);
    }

    public final void setHeaderDrawable(Drawable drawable) {
        headerImage.setImageDrawable(drawable);
    }

    /**
     * 显示（operator 非空）或隐藏动态提醒；toTop 时列表回到顶部。
     */
    public final void showNotice(Activity activity, boolean toTop, String operator) {
        if (TextUtils.isEmpty(operator)) {
            noticeView.setVisibility(View.GONE);
        } else {
            noticeView.setText(activity.getString(R.string.im_list_notice, operator));
            noticeView.setVisibility(View.VISIBLE);
        }
        if (toTop) {
            setSelection(0);
        }
    }

    /** 刷新列表内容并收起下拉区域。 */
    public final void refresh() {
        ListAdapter adapter = getAdapter();
        if (adapter instanceof HeaderViewListAdapter) {
            adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
        }
        if (adapter instanceof BaseAdapter) {
            ((BaseAdapter) adapter).notifyDataSetChanged();
        }
        headerImage.setVisibility(View.GONE);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downY = getFirstVisiblePosition() == 0 ? ev.getY() : -1;
                break;
            case MotionEvent.ACTION_MOVE:
                if (downY < 0 && getFirstVisiblePosition() == 0) {
                    downY = ev.getY();
                }
                if (downY >= 0 && ev.getY() - downY > pullThreshold) {
                    headerImage.setVisibility(View.VISIBLE);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (headerImage.getVisibility() == View.VISIBLE && refreshListener != null) {
                    refreshListener.onRefresh();
                } else {
                    headerImage.setVisibility(View.GONE);
                }
                downY = -1;
                break;
            default:
                break;
        }
        return super.onTouchEvent(ev);
    }
}
