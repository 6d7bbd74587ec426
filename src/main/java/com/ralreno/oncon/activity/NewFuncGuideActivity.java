/*
 * Shows the new-function guide layout and hands clicks on its container to a
 * NewFuncGuideFinishListener given this activity.
 */
package com.ralreno.oncon.activity;

import android.os.Bundle;
import android.widget.LinearLayout;

import com.ralreno.cqyd.R;

import unnamed.NewFuncGuideFinishListener;

public class NewFuncGuideActivity extends BaseActivity{

	private LinearLayout m_guideLL;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_newfuncguide);
		
		findViewById(R.id.guide_pic);
		m_guideLL = (LinearLayout)findViewById(R.id.guide_LL);
		
		m_guideLL.setOnClickListener(new NewFuncGuideFinishListener(this));
		
		
	}
	
	
}
