/*
 * Shows the user's tags as removable chips in a wrapping container, with an add-tag view at the
 * end. The tags come from the newline-separated tags string in UserSession. showTags rebuilds the
 * container from scratch in onCreate and again in onResume, so changes made elsewhere appear when
 * the user returns. Each chip gets a delete listener and a text-click listener built with this
 * activity and that chip.
 */
package com.ralreno.oncon.activity;

import android.os.Bundle;
import android.view.View;

import com.ralreno.cqyd.R;
import com.ralreno.oncon.widget.AddTagTextView;
import com.ralreno.oncon.widget.AutoWrapViewGroup;
import com.ralreno.mas.widget.CancleableTextView;

import unnamed.AppUtils;
import unnamed.BaseToastActivity;
import unnamed.ContactManager;
import unnamed.HideOtherTagEditorsListener;
import unnamed.OpenAddTagListener;
import unnamed.TagDeleteListener;
import unnamed.UserSession;

public class ShowTagActivity extends BaseActivity {

	public  BaseToastActivity tagManager;
	private  AddTagTextView addTagView;
	public  AutoWrapViewGroup tagContainer;// 用来展示tag的容器

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_showtag);
		tagContainer = (AutoWrapViewGroup) findViewById(R.id.AWVG_tag_value);

		// The add-tag view is created once and reattached at the end of every rebuild.
		addTagView = new AddTagTextView(this);
		tagManager = new ContactManager(this);
		showTags();
		addTagView.setOnClickListener(new OpenAddTagListener(this));
	}

	@Override
	protected void onResume() {
		super.onResume();
		showTags();
	}

	/**
	 * 设置tag列表数据
	 */
	public final void showTags() {
		// Clearing first keeps repeated calls from duplicating chips. It also detaches addTagView,
		// which could not be added again while it still had a parent.
		tagContainer.removeAllViews();
		if (!AppUtils.isBlank(UserSession.getInstance().tags)) {
			// For example, "work\nfamily" gives two chips; an empty line between tags would still
			// produce a chip with an empty label.
			String tags [] = UserSession.getInstance().tags.split("\n");
			if(tags!=null && tags.length >0) {
				
				for (String tag : tags ) {
					final CancleableTextView tagView = new CancleableTextView(this);
					tagView.setLabel(tag);
					tagView.setDeleteListener(new TagDeleteListener(ShowTagActivity.this, tagView));
					tagView.setTextClickListener(new HideOtherTagEditorsListener(this, tagView));
					tagContainer.addView(tagView);
				}
			}
		}
		tagContainer.addView(addTagView);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		int viewId = v.getId();
		switch (viewId) {
		case R.id.common_title_TV_left://返回
			finish();
			break;
		default:
			break;
		}
	}
	
	
}
