/*
 * Lets the user pick phone contacts to import into the department passed in the "key_dept" extra.
 * onCreate wires a search bar, an alphabet index strip and a list of selected contacts, starts
 * EnterpriseImportContactLoader on a new thread and adds a floating letter overlay to the window.
 * Searching and letter taps both go through contactIndex, which this class reads but never
 * creates, so it must be assigned before either is used. Static accessors let the loader, handler
 * and listener classes reach the private views, the status and the response text.
 */
package com.ralreno.oncon.activity.enterprise;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.ralreno.cqyd.R;
import com.ralreno.oncon.activity.BaseActivity;
import com.ralreno.oncon.app.im.contact.ChooserSelectedListView;
import com.ralreno.oncon.app.im.ui.IMPerContactListView;
import com.ralreno.oncon.widget.MyLetterListView;
import com.ralreno.oncon.widget.SearchBar;
import com.ralreno.oncon.widget.TitleView;

import java.util.ArrayList;

import unnamed.AddressBookApi;
import unnamed.AppUtils;
import unnamed.ContactManager2;
import unnamed.DeptCheckAdapter;
import unnamed.Dept;
import unnamed.Employee;
import unnamed.EnterpriseImportBackClickListener;
import unnamed.EnterpriseImportContactHandler;
import unnamed.EnterpriseImportContactLoader;
import unnamed.EnterpriseImportSearchBarListener;
import unnamed.EnterpriseImportSubmitClickListener;

/**
 * 从手机通讯录导入联系人到部门
 */
public class EnterpriseImportContactActivity extends BaseActivity implements MyLetterListView.OnLetterChangedListener {
	private TitleView	titleView;
	private SearchBar searchBar;
	private IMPerContactListView contactList;
	private MyLetterListView letterListView;
	private ChooserSelectedListView selectedLV;
	/**
	 * Hides the letter overlay; posted on the handler after each letter change.
	 */
	private OverlayHider overlayHider;

	public String filterText = "";
	public ArrayList<Employee> allContacts = new ArrayList<Employee>();


	public DeptCheckAdapter contactIndex;

	public AddressBookApi enterpriseApi;

	/**
	 * 当前操作的部门
	 */
	public Dept currentDept;
	
	public ArrayList<Employee> selectedEmployees = new ArrayList<Employee>();

	/**
	 * Result status and description, read and written here only through the static accessors
	 * below.
	 */
	private String status;
	private String respDesc;

	public Handler handler = new EnterpriseImportContactHandler(this);

	public static void setRespDesc(EnterpriseImportContactActivity act, String sk){
		act.respDesc = sk;
	}

	public static String getRespDesc(EnterpriseImportContactActivity act){
		return act.respDesc;
	}

	public static void setStatus(EnterpriseImportContactActivity act, String sk){
		act.status = sk;
	}

	public static String getStatus(EnterpriseImportContactActivity act){
		return act.status;
	}

	public static IMPerContactListView getContactList(EnterpriseImportContactActivity act){
		return act.contactList;
	}

	public static ChooserSelectedListView getSelectedList(EnterpriseImportContactActivity act){
		return act.selectedLV;
	}

	/**
	 * Floating TextView attached directly to the window in onCreate and detached in onDestroy; it
	 * shows the letter being touched.
	 */
	TextView overlayView;

	final class OverlayHider implements Runnable {

		private EnterpriseImportContactActivity activity;

		OverlayHider(){
			activity = EnterpriseImportContactActivity.this;
		}

		@Override
		public final void run() {
			activity.overlayView.setVisibility(View.GONE);
		}

	}

	@Override
	public final void onLetterChanged(String s) {
		// Scrolls the list to the position stored for the letter when the index has one; letters
		// without an entry still show the overlay. Any pending hide is cancelled and a new one
		// posted 1500 ms later, so touching A at 0 ms and C at 1000 ms keeps the overlay visible
		// until 2500 ms.
		if (contactIndex.getLetterIndex().get(s) != null) {
			int position = (Integer) contactIndex.getLetterIndex().get(s);
			contactList.setSelection(position);
		}
		overlayView.setText(s);
		overlayView.setVisibility(View.VISIBLE);
		handler.removeCallbacks(overlayHider);
		handler.postDelayed(overlayHider, 1500);
	}
	
	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);

		enterpriseApi = new AddressBookApi(EnterpriseImportContactActivity.this);

		setContentView(R.layout.enter_import_contact);
		
		Bundle b = getIntent().getExtras();
		// Without extras, currentDept stays null.
		if(b != null){
			currentDept = (Dept)b.getSerializable("key_dept");
		}

		titleView = (TitleView)findViewById(R.id.contact_title);
		titleView.setTitle(getString(R.string.chooser_contact_title));

		searchBar = (SearchBar)findViewById(R.id.search_bar);

		searchBar.searchListener = new EnterpriseImportSearchBarListener(this);

		findViewById(R.id.phoneContactLayout);
		contactList = (IMPerContactListView)findViewById(R.id.friend_LV);
		letterListView = (MyLetterListView)findViewById(R.id.friend_MLLV);
		selectedLV = (ChooserSelectedListView)findViewById(R.id.im_contactchooser_selectedlist);

		// Contacts load on a background thread while the rest of the screen is set up.
		new Thread(new EnterpriseImportContactLoader(this)).start();
		letterListView.setOnLetterChangedListener(this);

		titleView.setLeftClickListener(new EnterpriseImportBackClickListener(this));
		selectedLV.getOkButton().setOnClickListener(new EnterpriseImportSubmitClickListener(this));
		
		overlayHider = new OverlayHider();
		overlayView = (TextView) LayoutInflater.from(this).inflate(R.layout.overlay, null);
		overlayView.setVisibility(View.INVISIBLE);
		// Not focusable and not touchable, so the overlay takes no input from the list beneath it.
		WindowManager.LayoutParams lp = new WindowManager.LayoutParams(
				WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT,
				WindowManager.LayoutParams.TYPE_APPLICATION,
				WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
				| WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
				PixelFormat.TRANSLUCENT);
		WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		windowManager.addView(overlayView, lp);
	}

	@Override
	protected void onDestroy() {
		// The overlay belongs to the window manager, not to the layout, so it has to be removed by
		// hand before the activity is torn down.
		WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		windowManager.removeView(overlayView);
		super.onDestroy();
	}

	/**
	 * Static entry point so helper classes can re-run the search.
	 */
	public static void refreshContacts(EnterpriseImportContactActivity act){
		act.filterContacts();
	}
	
	/**
	 * Strips whitespace from the search text, asks the ContactManager2 singleton for contacts
	 * matching that name and replaces the adapter data with the result.
	 */
	private void filterContacts() {
		String keyword = AppUtils.removeWhitespace(searchBar.searchEdit.getText().toString());
		contactIndex.setData(ContactManager2.getInstance(this).searchContactsByName(keyword));
		contactIndex.notifyDataSetChanged();
	}

	// 实现onClick接口——响应之后，通过id来判断点击的按钮
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId())
		{
			// The search button re-runs the filter with the current search text.
			case R.id.search_button:
				filterContacts();
				break;
			default:
				break;
		}
	}
}
