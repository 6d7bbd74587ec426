/*
 * Shows the names of users who liked a feed item as clickable, underline-free links in one
 * TextView, and opens FriendDetailActivity for a tapped name. appendUserName adds to the text
 * already in the view instead of replacing it, so repeated calls build a comma-separated list.
 * Each name carries its own NoLineURLSpan, which holds that user's mobile number and name for the
 * click.
 */
package com.ralreno.oncon.activity.friendcircle;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralreno.cqyd.R;
import com.ralreno.oncon.activity.FriendDetailActivity;

import unnamed.AppUtils;

public class FeedLikeUserLayout extends LinearLayout {
	private String displayText;
	private Context context;
	private TextView nameView;

    public FeedLikeUserLayout(Context context) {
        super(context);
        this.context = context;
        initViews();
    }

    public FeedLikeUserLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
    }

    @SuppressLint("NewApi")
	public FeedLikeUserLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        initViews();
    }

    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.fc_feedlike_item, this);
        findViewById(R.id.friendcircle_feedlike_root);
        this.nameView = (TextView)findViewById(R.id.friendcircle_name);
        findViewById(R.id.fc_drivier_view);
    }
    
    /**
     * 追加赞用户姓名
     */
    public final void appendUserName(String name, String mobile, boolean needAppendComma) {
    	// displayText is overwritten on each call, so it holds only the latest name.
    	this.displayText = AppUtils.toHalfWidth(name);
    	SpannableString sp = new SpannableString(this.displayText);
		// The span covers the whole name, so every character of it is tappable. The ", " separator
		// is appended afterwards as plain text outside any span.
		sp.setSpan(new NoLineURLSpan(mobile, this.displayText), 0, this.displayText.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
		if(needAppendComma){
			this.nameView.append(sp);
			this.nameView.append(AppUtils.toHalfWidth(", "));
		} else {
			this.nameView.append(sp);
		}
		// 设置点击事件为可获得焦点
		this.nameView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * 不带下划线的URL链接
     */
    class NoLineURLSpan extends URLSpan {
    	// 手机号码
    	private String mobile;
    	// 用户名
    	private String name;
    	
		public NoLineURLSpan(String mobile, String name){
			// The name is stored as the span's URL. Because onClick is overridden below, URLSpan's
			// default handling, which would open that URL as a link, never runs.
			super(name);
			this.mobile = mobile;
			this.name = name;
		}
		
		@Override
		public void updateDrawState(TextPaint ds) {
			// 文字颜色
			ds.setColor(getResources().getColor(R.color.friendc_textlink_color));
			// 去掉下划线
			ds.setUnderlineText(false);
		}
		
		@Override
		public void onClick(View widget) {
			// A tap does nothing when either the mobile number or the name is blank.
			if(!AppUtils.isBlank(this.mobile) && !AppUtils.isBlank(this.name)){
				// 点击事件
				Intent intent = new Intent(FeedLikeUserLayout.this.context, FriendDetailActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("mobile", this.mobile);
				bundle.putString("name", this.name);
				intent.putExtras(bundle);
				FeedLikeUserLayout.this.context.startActivity(intent);
			}
		}
    }
}
