package com.ralreno.oncon.app.im.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralreno.oncon.activity.BaseActivity;

/**
 * 图文消息详情：标题、作者，正文为 "key_news_url" 的网页。
 */
public class IMNewsDetailActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        int pad = (int) (8 * getResources().getDisplayMetrics().density);
        TextView title = new TextView(this);
        title.setTextSize(18);
        title.setPadding(pad, pad, pad, 0);
        title.setText(getIntent().getStringExtra("key_news_title"));
        root.addView(title);
        String author = getIntent().getStringExtra("author");
        if (!TextUtils.isEmpty(author)) {
            TextView authorView = new TextView(this);
            authorView.setPadding(pad, 0, pad, pad);
            authorView.setText(author);
            root.addView(authorView);
        }
        WebView webView = new WebView(this);
        webView.setWebViewClient(new WebViewClient());
        webView.getSettings().setJavaScriptEnabled(true);
        root.addView(webView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(root);
        String url = getIntent().getStringExtra("key_news_url");
        if (!TextUtils.isEmpty(url)) {
            webView.loadUrl(url);
        }
    }
}
