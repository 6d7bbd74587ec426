/*
 * Full-screen search input: the bar's editor action, cancel button and search icon each go to a
 * listener given this activity, which reach the bar through getSearchBar. Back returns result code
 * 1002, which PublicAccountSearchActivity answers by showing its title again.
 */
package com.ralreno.oncon.activity.publicaccount;

import android.os.Bundle;
import android.view.KeyEvent;

import com.ralreno.cqyd.R;
import com.ralreno.oncon.activity.BaseActivity;
import com.ralreno.oncon.widget.PublicAccSearchBar;

import unnamed.SearchConfirmListener;
import unnamed.SearchIconClickListener;
import unnamed.SearchSubmitListener;

public class PublicAccountSubSearchActivity extends BaseActivity {
	private PublicAccSearchBar searchBar;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_public_acc_sub_search);
		searchBar = (PublicAccSearchBar) findViewById(R.id.searchBar);
		searchBar.searchInput.setOnEditorActionListener(new SearchSubmitListener(this));
		searchBar.cancelBtn.setOnClickListener(new SearchConfirmListener(this));
		searchBar.searchIcon.setOnClickListener(new SearchIconClickListener(this));
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only Back is consumed; other keys return false without reaching the superclass handler.
		boolean flag = false;
	    if(keyCode == KeyEvent.KEYCODE_BACK) {
	        setResult(1002);
	        finish();
	        flag = true;
	    }
	    return flag;
	}
	
	public static PublicAccSearchBar getSearchBar(PublicAccountSubSearchActivity owner) {
		return owner.searchBar;
	}
}
