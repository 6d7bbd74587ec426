package com.ralreno.oncon.activity.attention;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ListView;

import com.ralreno.cqyd.R;
import com.ralreno.oncon.activity.BaseActivity;
import com.ralreno.oncon.widget.SearchBar;
import com.ralreno.oncon.widget.TitleView;

import java.util.ArrayList;
import java.util.Comparator;

import unnamed.AppUtils;
import unnamed.AttentionContactLoader;
import unnamed.AttentionPersonDao;
import unnamed.AttentionPhoneAdapter;
import unnamed.AttentionPhoneBean;
import unnamed.AttentionPhoneDao;
import unnamed.PhoneContactsHandler;
import unnamed.AttentionPhoneLoader;
import unnamed.AttentionSearchListener;
import unnamed.ContactManager2;
import unnamed.ImApiClient;
import unnamed.UserSession;

/**
 * People the user may follow: the phone's contacts ("enter_code" "phoneenterid") or the stored
 * members of one enterprise group ("enter_code", "groupID"). Contacts already followed are left
 * out, registered users come first; each can be followed or invited.
 */
public class AttentionPhoneActivity extends BaseActivity {
	public String account;
	public String queryType;
	public String queryGroup;
	public AttentionPersonDao attentionDb;
	public AttentionPersonDao attentionDao;
	public AttentionPhoneDao contactDb;
	public ImApiClient contactApi;
	public ImApiClient attentionApi;
	public ContactManager2 contactHelper;
	public ArrayList<AttentionPhoneBean> items = new ArrayList<AttentionPhoneBean>();
	/** The same list as items: the phone loader fills it, the handler shows items. */
	public ArrayList<AttentionPhoneBean> phoneList = items;
	public AttentionPhoneAdapter adapter;
	public AttentionPhoneAdapter listAdapter;
	public ListView listView;
	public ProgressDialog progressDialog;
	public Handler handler = new PhoneContactsHandler(this);
	private SearchBar searchBar;

	/** Shows the loaded people whose name, pinyin or number holds the search text. */
	public static void handleSearchFocus(AttentionPhoneActivity activity) {
		String text = activity.searchBar.searchEdit.getText().toString().trim().toLowerCase();
		ArrayList<AttentionPhoneBean> found = new ArrayList<AttentionPhoneBean>();
		for (AttentionPhoneBean bean : activity.loaded()) {
			if (contains(bean.getNickName(), text) || contains(bean.getIndex(), text) || contains(bean.getMobile(), text)) {
				found.add(bean);
			}
		}
		activity.adapter.setItems(found);
		activity.adapter.notifyDataSetChanged();
	}

	/** Shows all loaded people again. */
	public static void handleSearchCancel(AttentionPhoneActivity activity) {
		activity.adapter.setItems(activity.loaded());
		activity.adapter.notifyDataSetChanged();
	}

	private static boolean contains(String value, String text) {
		return value != null && value.toLowerCase().contains(text);
	}

	private boolean isPhoneList() {
		return "phoneenterid".equals(queryType);
	}

	private ArrayList<AttentionPhoneBean> loaded() {
		return isPhoneList() ? phoneList : items;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_friend);
		account = UserSession.getInstance().account;
		queryType = AppUtils.nullToEmpty(getIntent().getStringExtra("enter_code"));
		queryGroup = AppUtils.nullToEmpty(getIntent().getStringExtra("groupID"));
		String title = getIntent().getStringExtra("title");
		if (title != null) {
			((TitleView) findViewById(R.id.title)).setTitle(title);
		}
		attentionDb = new AttentionPersonDao(account);
		attentionDao = attentionDb;
		contactDb = new AttentionPhoneDao(account);
		contactApi = new ImApiClient(this);
		attentionApi = contactApi;
		contactHelper = ContactManager2.getInstance(this);
		searchBar = (SearchBar) findViewById(R.id.search_bar);
		searchBar.searchListener = new AttentionSearchListener(this);
		listView = (ListView) findViewById(R.id.friend_list);
		adapter = new AttentionPhoneAdapter(this, loaded());
		listAdapter = adapter;
		listView.setAdapter(adapter);
		progressDialog = ProgressDialog.show(this, null, getString(R.string.loading), true, true);
		new Thread(isPhoneList() ? new AttentionPhoneLoader(this) : new AttentionContactLoader(this)).start();
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		if (v.getId() == R.id.common_title_TV_left) {
			finish();
		}
	}

	/** Orders contacts by their pinyin index. */
	public final class ContactComparator implements Comparator<AttentionPhoneBean> {
		@Override
		public int compare(AttentionPhoneBean a, AttentionPhoneBean b) {
			return AppUtils.nullToEmpty(a.getIndex()).compareToIgnoreCase(AppUtils.nullToEmpty(b.getIndex()));
		}
	}

	/** Orders contacts by name. */
	public final class NameComparator implements Comparator<AttentionPhoneBean> {
		@Override
		public int compare(AttentionPhoneBean a, AttentionPhoneBean b) {
			return AppUtils.nullToEmpty(a.getNickName()).compareTo(AppUtils.nullToEmpty(b.getNickName()));
		}
	}
}
