/*
 * Shows the users who liked a feed item as a grid, sorted by creation time, with a height set from
 * the user count, and opens FriendDetailActivity for a tapped user. setUsers sorts the caller's
 * list in place and passes that same list to both the adapter and the click listener, so grid
 * position n is element n of the sorted list. The name sent on a click comes from the
 * ContactResolver given to setUsers.
 */
package com.ralreno.oncon.activity.friendcircle;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.ralreno.cqyd.R;
import com.ralreno.oncon.activity.FriendDetailActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import unnamed.ContactResolver;
import unnamed.AppUtils;
import unnamed.FeedLikeUserAdapter;
import unnamed.DomainLike;

public class FeedLikeUserDetailLayout extends LinearLayout {
	private Context context;
	private GridView gridView;

    public FeedLikeUserDetailLayout(Context context) {
        super(context);
        this.context = context;
        initViews();
    }

    public FeedLikeUserDetailLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
    }

    @SuppressLint("NewApi")
	public FeedLikeUserDetailLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        initViews();
    }

    private void initViews() {
        // Inflating into this layout makes the grid a child, so findViewById can find it.
        LayoutInflater.from(getContext()).inflate(R.layout.fc_feedlike_detailitem, this);
        this.gridView = (GridView)findViewById(R.id.fc_feedlike_item_gridview);
    }
    
    /**
     * 设置用户信息列表
     */
    public final void setUsers(ArrayList<DomainLike> users, ContactResolver listener) {
    	// A null list leaves the grid, its adapter and its listener unchanged.
    	if(users != null){
    		// Up to 6 users the height wraps its content. Above 6, every branch gives 48dp per row
    		// of six. For example, 8 users gives 2 rows, or 96dp; 20 users gives 4 rows, or 192dp;
    		// and 31 users reaches the last branch, where (31+5)/6 = 6 rows gives 288dp.
    		int heightPx = LinearLayout.LayoutParams.WRAP_CONTENT;
    		if (users.size() > 6) {
    			if (users.size() <= 12) {
    				heightPx = AppUtils.dipToPx(this.context, 48 * 2);// 2行
    			} else if (users.size() > 12 && users.size() <= 18) {
    				heightPx = AppUtils.dipToPx(this.context, 48 * 3);// 3行
    			} else if (users.size() > 18 && users.size() <= 24) {
    				heightPx = AppUtils.dipToPx(this.context, 48 * 4);// 4行
    			} else if (users.size() > 24 && users.size() <= 30) {
    				heightPx = AppUtils.dipToPx(this.context, 48* 5);// 5行
    			} else {
    				heightPx = AppUtils.dipToPx(this.context, 48 * ((users.size() + 5) / 6));
    			}
    		}
    		// The sort reorders the caller's list itself, in ascending order of create time.
    		Collections.sort(users, new UserComparator());
    		// 面板
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, heightPx);
			// A transparent selector means a tapped cell shows no highlight.
			gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
			gridView.setLayoutParams(params);
			gridView.setAdapter(new FeedLikeUserAdapter(this.context, users));
			gridView.setOnItemClickListener(new UserItemClickListener(this.context, users, listener));
		}
    }
    
    /**
     * 用户排序比较器。
     */
    final class UserComparator implements Comparator {
    	/**
    	 * This raw Comparator casts both arguments to DomainLike and compares their create times
    	 * with compareTo, so a null create time on the left-hand user throws.
    	 */
    	@Override
    	public final int compare(Object lhs, Object rhs) {
    		DomainLike user0 = (DomainLike) lhs;
    		DomainLike user1 = (DomainLike) rhs;
    		return user0.getCreateTime().compareTo(user1.getCreateTime());
    	}
    }

    /**
     * 用户点击项目点击监听器。
     */
    final class UserItemClickListener implements AdapterView.OnItemClickListener {
    	private Context context;
    	private ArrayList<DomainLike> users;
        private ContactResolver listener;

        public UserItemClickListener(Context context, ArrayList<DomainLike> users, ContactResolver listener) {
        	this.context = context;
        	this.users = users;
            this.listener = listener;
        }

        @Override
        public final void onItemClick(AdapterView<?> parent, View view, int position, long idayend) {
            if(this.users != null){
            	DomainLike user = this.users.get(position);
                if (user != null) {
                	// The name is resolved from the phone number through the ContactResolver
                	// passed to setUsers, with true as its second argument; a null resolver throws
                	// here.
                	String name = listener.resolveName(user.phone, true);
                	
        			// 用户点击事件
        			Intent intent = new Intent(context, FriendDetailActivity.class);
        			Bundle bundle = new Bundle();
        			// The phone number and resolved name travel to FriendDetailActivity in a
        			// Bundle under the keys mobile and name.
        			bundle.putString("mobile", user.phone);
        			bundle.putString("name", name);
        			intent.putExtras(bundle);
        			this.context.startActivity(intent);
        		}
            }
        }
    }
}
