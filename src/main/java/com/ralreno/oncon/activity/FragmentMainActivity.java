package com.ralreno.oncon.activity;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;

import com.ralreno.cqyd.R;

import unnamed.ActivityRoutes;
import unnamed.AppCentreFragment;
import unnamed.MainStartupRunnable;
import unnamed.MessageListFragment;
import unnamed.OrganizationFragment;
import unnamed.SelfInfoFragment;

/**
 * The main screen after login: four tabs (organization, messages, applications, me), each a
 * fragment. The "menu_tag" extra (AB, MC, AC) or the "ActivityWillSwitch" route picks the first tab
 * shown; messages otherwise.
 */
public class FragmentMainActivity extends FragmentBaseActivity implements View.OnClickListener {

	private static final int[] TAB_IDS = { R.id.main_tab_org, R.id.main_tab_msg, R.id.main_tab_app, R.id.main_tab_me };

	private final Fragment[] fragments = new Fragment[4];
	// the message list is a framework fragment, so it has a container of its own
	private MessageListFragment messageFragment;
	private int currentTab = -1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_main);
		for (int id : TAB_IDS) {
			findViewById(id).setOnClickListener(this);
		}
		new Handler().postDelayed(new MainStartupRunnable(this), 120 * 1000);

		int index = 1;
		String menuTag = getIntent().getStringExtra("menu_tag");
		if (!TextUtils.isEmpty(menuTag)) {
			if ("AB".equals(menuTag)) {
				index = 0;
			} else if ("AC".equals(menuTag)) {
				index = 2;
			}
		}
		// the routes are in the tabs' order, as TabMainActivity reads them
		if (getIntent().getSerializableExtra("ActivityWillSwitch") instanceof ActivityRoutes.Route) {
			index = ((ActivityRoutes.Route) getIntent().getSerializableExtra("ActivityWillSwitch")).ordinal();
		}
		showTab(index);
	}

	@Override
	public void onClick(View v) {
		for (int i = 0; i < TAB_IDS.length; i++) {
			if (TAB_IDS[i] == v.getId()) {
				showTab(i);
			}
		}
	}

	public final int getCurrentTab() {
		return currentTab;
	}

	private void showTab(int index) {
		if (index == currentTab) {
			return;
		}
		findViewById(R.id.main_msg_container).setVisibility(index == 1 ? View.VISIBLE : View.GONE);
		findViewById(R.id.main_fragment_container).setVisibility(index == 1 ? View.GONE : View.VISIBLE);
		if (index == 1) {
			if (messageFragment == null) {
				messageFragment = new MessageListFragment();
				getFragmentManager().beginTransaction().add(R.id.main_msg_container, messageFragment).commitAllowingStateLoss();
			}
		} else if (fragments[index] == null) {
			switch (index) {
			case 0:
				fragments[index] = new OrganizationFragment();
				break;
			case 2:
				fragments[index] = new AppCentreFragment();
				break;
			default:
				fragments[index] = new SelfInfoFragment();
				break;
			}
			fragments[index].setArguments(getIntent().getExtras());
		}
		// pages stay attached while hidden, as their loads report back to them
		if (index != 1) {
			FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
			for (Fragment page : fragments) {
				if (page != null && page != fragments[index] && page.isAdded()) {
					transaction.hide(page);
				}
			}
			if (fragments[index].isAdded()) {
				transaction.show(fragments[index]);
			} else {
				transaction.add(R.id.main_fragment_container, fragments[index]);
			}
			transaction.commitAllowingStateLoss();
		}
		for (int i = 0; i < TAB_IDS.length; i++) {
			findViewById(TAB_IDS[i]).setSelected(i == index);
		}
		currentTab = index;
	}
}
