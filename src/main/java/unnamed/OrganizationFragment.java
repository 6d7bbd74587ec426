/*
 * Shows two swipeable pages, a directory list and a paged merchant list, switched by a ViewPager
 * and two tab labels that keep busiSelected, tab selection and the title's right icon in step. The
 * view tree is built once in onCreateView, which also builds the directory and requests merchant
 * page one. Merchant pages arrive on worker threads and reach MessageHandler, which appends them
 * to merchants; resetBusiList empties that list and restarts from page 1. Broadcasts go to the
 * same handler, and title taps act on whichever tab is selected.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.provider.ContactsContract;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.ralreno.business.activity.MerchantDetailsActivity;
import com.ralreno.cqyd.R;
import com.ralreno.oncon.activity.AddContactActivity;
import com.ralreno.oncon.activity.BusiSquareActivity;
import com.ralreno.oncon.activity.DepartmentActivity;
import com.ralreno.oncon.activity.FragmentBaseActivity;
import com.ralreno.oncon.activity.FriendActivity;
import com.ralreno.oncon.activity.RegisterEnterpriseInfoActivity;
import com.ralreno.oncon.activity.attention.MyAttentionActivity;
import com.ralreno.oncon.activity.attention.RecommendAttentionActivity;
import com.ralreno.oncon.activity.connections.ConnectionsMainActivity;
import com.ralreno.oncon.activity.publicaccount.MyPublicAccountListActivity;
import com.ralreno.oncon.app.im.ui.IMGroupListActivity;
import com.ralreno.oncon.application.MyApplication;
import com.ralreno.oncon.receiver.OnNotiReceiver;
import com.ralreno.oncon.service.NewRecommendAttentionService;
import com.ralreno.oncon.service.SyncPersonalContactService;
import com.ralreno.oncon.widget.LoadMoreListView;
import com.ralreno.oncon.widget.SearchBar;
import com.ralreno.oncon.widget.TitleView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;

public class OrganizationFragment extends BaseFragment implements
		View.OnLongClickListener, AdapterView.OnItemClickListener, OnNotiReceiver.NotiListener {

	private View rootView;

	private ViewPager viewPager;

	/**
	 * Page views in pager order: index 0 is the directory list, index 1 the merchant list.
	 * PagesAdapter holds this same list, so the tab indexes and onPageSelected cases depend on
	 * this order.
	 */
	private ArrayList<View> pageViews = new ArrayList<View>();

	private View busiTab;
	private View orgTab;

	private LoadMoreListView busiListView;
	private ListView orgListView;

	/**
	 * Sectioned adapter behind orgListView; buildOrgList clears and refills its sections on every
	 * run.
	 */
	private BaseSectionAdapter listAdapter;

	/**
	 * Bound to the Looper of the thread that constructs the fragment; worker results and
	 * broadcasts are funnelled through it.
	 */
	MessageHandler handler;

	private CategoryListAdapter personalAdapter, categoryAdapter;

	/**
	 * Built only on API levels above ICE_CREAM_SANDWICH and null otherwise, which is why every
	 * close call checks it first.
	 */
	FloatingActionMenu floatingMenu;

	/**
	 * Content view of the floating button, rotated by FloatingMenuListener; null on the same older
	 * levels as floatingMenu.
	 */
	ImageView fabIcon;
	private ImageView phoneIcon;

	private ImageView accountIcon;
	private ImageView groupIcon;
	private ImageView contactIcon;

	private OnNotiReceiver dialogReceiver;
	private OnNotiReceiver addContactFailReceiver;

	TitleView titleView;

	private TextView orgTabText, busiTabText;

	private TextView titleLeftText;

	private SearchBar searchBar;

	private FrameLayout topLayout;

	/**
	 * True while the merchant page is shown. It decides what the title taps do and whether newly
	 * arrived merchant pages are pushed into the adapter.
	 */
	private boolean busiSelected;

	/**
	 * Rebuilt by buildOrgList: personal entries are String[] {label, ""} and category entries are
	 * AccountMeta.
	 */
	private ArrayList<Object> personalItems, categoryItems;
	private ArrayList<AccountMeta> departments;

	/**
	 * Holds every merchant page loaded since the last reset, in arrival order. Merchant item click
	 * positions index straight into it.
	 */
	private ArrayList<BusiItem> merchants = new ArrayList<BusiItem>();

	/**
	 * Page number read by BusiPageLoader for each request; resetBusiList sets it back to 1.
	 */
	int pageNo = 1;

	private OrganizationDao orgDataLoader;

	/**
	 * Set true by resetBusiList and false when a page result arrives. While it is true, a left
	 * title tap on the merchant tab does not start another reset.
	 */
	boolean busiListLoaded;

	/**
	 * The adapter and handler are created here so both exist before onCreateView posts its first
	 * request.
	 */
	public OrganizationFragment() {
		super();
		listAdapter = new CategoryHeaderAdapter(this);
		handler = new MessageHandler(this);
	}

	/**
	 * Dispatches by msg.what: 1002 switches to directory state and rebuilds the directory, 25
	 * shows the add-contact failure toast, and 27 processes a merchant page carried as an
	 * ApiResult in obj.
	 */
	final class MessageHandler extends Handler {
		private OrganizationFragment owner = OrganizationFragment.this;
		private WeakReference<OrganizationFragment> ownerRef;

		MessageHandler(OrganizationFragment fragment) {
			super();
			ownerRef = new WeakReference<OrganizationFragment>(fragment);
		}

		@SuppressWarnings("unchecked")
		@Override
		public final void handleMessage(Message msg) {
			final OrganizationFragment ownerFragment = ownerRef.get();

			switch (msg.what) {
			// Only the tab labels and busiSelected are forced here; the pager's current page is
			// not changed.
			case 1002:
				owner.busiSelected = false;
				owner.orgTabText.setSelected(true);
				owner.busiTabText.setSelected(false);

				ownerFragment.buildOrgList();
				break;

			case 25:
				((FragmentBaseActivity) owner.getActivity())
						.showToastById(R.string.add_syncontact_fail);
				break;

			case 27:
				try {
					// Clearing the flag lets a left title tap reset the merchant list again.
					owner.busiListLoaded = false;
					owner.dismissLoading();

					ApiResult result = (ApiResult) msg.obj;
					// Result codes: "0" is success with a list, "1" shows no_busi, "2" shows
					// req_param_error; any other code is ignored.
					if ("0".equals(result.code)) {
						ArrayList<BusiItem> list = (ArrayList<BusiItem>) result
								.getResult();
						if (list != null && list.size() > 0) {

							// Pages are appended even while the directory tab is shown. The
							// adapter is only updated when the merchant tab is selected, and
							// PageChangeListener binds the list when that tab is opened later.
							owner.merchants.addAll(list);

							if (owner.busiSelected && owner.merchants != null
									&& owner.merchants.size() > 0) {
								if (owner.busiAdapter != null) {
									owner.busiAdapter.setData(owner.merchants);
								} else {
									owner.busiAdapter = new BusinessListAdapter(
											owner.getActivity(),
											owner.merchants, true);
									owner.busiListView
											.setAdapter(owner.busiAdapter);
								}
							}
							// Passes this page's size to the list, or 0 when the page is null or
							// empty.
							ownerFragment.busiListView.onLoadMoreComplete(list.size());
						} else {
							ownerFragment.busiListView.onLoadMoreComplete(0);
						}
					} else if ("1".equals(result.code)) {
						ownerFragment.showToastById(R.string.no_busi);
					} else if ("2".equals(result.code)) {
						ownerFragment.showToastById(R.string.req_param_error);
					}
				} catch (Exception e) {
					// Any failure, such as a bad cast or a null result, ends in a toast instead of
					// propagating.
					ownerFragment.showToast("Exception!!!!! " + e.getMessage());
				}
				break;

			default:
				break;
			}
		}
	}

	/**
	 * On later calls the cached rootView is detached from its old parent and returned as is.
	 * Views, listeners and both receivers are therefore set up once per fragment instance.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		if (rootView != null) {
			ViewGroup parent = (ViewGroup) rootView.getParent();
			if (parent != null)
				parent.removeView(rootView);
		} else {
			rootView = inflater.inflate(R.layout.activity_orgnization,
					container, false);

			this.topLayout = (FrameLayout) rootView
					.findViewById(R.id.topLayout_FL);
			this.titleView = (TitleView) rootView.findViewById(R.id.title);
			this.searchBar = (SearchBar) rootView.findViewById(R.id.search_bar);
			LayoutInflater inflaterInstance = getActivity()
					.getLayoutInflater();
			this.orgTab = inflaterInstance.inflate(
					R.layout.activity_orgnization_org_tab, null);
			this.busiTab = inflaterInstance.inflate(
					R.layout.activity_orgnization_busi_tab, null);

			this.orgListView = (ListView) this.orgTab
					.findViewById(R.id.org_listview);
			this.busiListView = (LoadMoreListView) this.busiTab
					.findViewById(R.id.busi_listview);
			this.busiListView.pageSize = 15;

			// Directory first, merchants second, matching TabClickListener indexes 0 and 1.
			pageViews.add(this.orgListView);
			pageViews.add(this.busiListView);

			this.orgTabText = (TextView) rootView.findViewById(R.id.text1);
			this.busiTabText = (TextView) rootView.findViewById(R.id.text2);

			this.orgTabText.setOnClickListener(new TabClickListener(0));
			this.busiTabText.setOnClickListener(new TabClickListener(1));

			this.viewPager = (ViewPager) rootView.findViewById(R.id.vPager);
			this.viewPager.setAdapter(new PagesAdapter(pageViews));

			this.viewPager.setCurrentItem(0);
			this.viewPager.setOnPageChangeListener(new PageChangeListener());

			this.titleLeftText = ((TextView) rootView
					.findViewById(R.id.common_title_TV_left));
			this.titleLeftText.setOnLongClickListener(this);

			// On devices at or below ICE_CREAM_SANDWICH no floating menu is built, leaving
			// floatingMenu and fabIcon null.
			if (Build.VERSION_CODES.ICE_CREAM_SANDWICH < Build.VERSION.SDK_INT) {
				fabIcon = new ImageView(getActivity());
				fabIcon.setImageResource(R.drawable.ic_action_new_light);

				final FloatingButton actBtn;

				FloatingButton.Builder actionButtonBuilder = new FloatingButton.Builder(
						getActivity()).setContentView(fabIcon);
				actionButtonBuilder.parent = topLayout;
				actBtn = actionButtonBuilder.build();

				SubButton.Builder genericMenuBuilder = new SubButton.Builder(getActivity());

				phoneIcon = new ImageView(getActivity());
				contactIcon = new ImageView(getActivity());
				groupIcon = new ImageView(getActivity());
				accountIcon = new ImageView(getActivity());

				phoneIcon.setImageResource(R.drawable.ic_action_phone_light);
				contactIcon
						.setImageResource(R.drawable.ic_action_contact_light);
				groupIcon.setImageResource(R.drawable.ic_action_group_light);
				accountIcon.setImageResource(R.drawable.ic_action_account_light);

				FloatingActionMenu.Builder menuBuilder = new FloatingActionMenu.Builder(
						getActivity());

				// One SubButton builder is reused by swapping contentView before each build.
				// Sub-actions are added in the order phone, contact, group, account.
				genericMenuBuilder.contentView = phoneIcon;
				menuBuilder = menuBuilder.addSubActionView(genericMenuBuilder.build());
				genericMenuBuilder.contentView = contactIcon;
				menuBuilder = menuBuilder.addSubActionView(genericMenuBuilder.build());
				genericMenuBuilder.contentView = groupIcon;
				menuBuilder = menuBuilder.addSubActionView(genericMenuBuilder.build());
				genericMenuBuilder.contentView = accountIcon;
				menuBuilder = menuBuilder.addSubActionView(genericMenuBuilder.build());

				menuBuilder.actionButton = actBtn;
				menuBuilder.parent = topLayout;

				floatingMenu = menuBuilder.build();

				// Attached after build so menu open and close rotate fabIcon.
				floatingMenu.stateListener = new FloatingMenuListener(this);

				phoneIcon.setOnClickListener(new InstantMeetingClickListener(
						this));
				contactIcon
						.setOnClickListener(new TopContactClickListener(this));
				groupIcon.setOnClickListener(new IMGroupListClickListener(this));
				accountIcon
						.setOnClickListener(new PublicAccountListClickListener(
								this));
			}

			this.orgListView.setOnItemClickListener(this);
			this.busiListView.setOnItemClickListener(this);

			this.busiListView.setOnLoadMoreListener(new LoadMoreListener(this));

			// Two receivers, each for one action, both routing to onNotiReceived. Both are
			// unregistered in onDestroy to match this single registration.
			IntentFilter dialogFilter = new IntentFilter();
			dialogFilter.addAction("ONCON_NOTI_DIALOG");

			this.dialogReceiver = new OnNotiReceiver();
			this.dialogReceiver.addListener("ONCON_NOTI_DIALOG", this);

			getActivity().registerReceiver(dialogReceiver, dialogFilter);

			IntentFilter filter = new IntentFilter();
			filter.addAction("ONCON_ADDSYSCONTACT_FAIL");

			this.addContactFailReceiver = new OnNotiReceiver();
			this.addContactFailReceiver
					.addListener("ONCON_ADDSYSCONTACT_FAIL", this);

			getActivity().registerReceiver(addContactFailReceiver, filter);

			// The text field is hidden and a click area shown instead; ContactSearchClickListener
			// handles taps on it.
			this.searchBar.searchEdit.setVisibility(View.GONE);
			this.searchBar.clickLayout.setVisibility(View.VISIBLE);
			this.searchBar.clickLayout
					.setOnClickListener(new ContactSearchClickListener(this));

			// Taps on both title texts go to onClick; the left one also carries the long-click
			// handler.
			rootView.findViewById(R.id.common_title_TV_left)
					.setOnClickListener(this);
			rootView.findViewById(R.id.common_title_TV_right)
					.setOnClickListener(this);

			// The directory is built synchronously, while merchant page one is requested on a
			// worker thread.
			buildOrgList();
			loadBusiPage();
		}

		return rootView;
	}

	/**
	 * Re-applies tab label selection from busiSelected, then records the page and show events.
	 */
	@Override
	public void onResume() {
		super.onResume();

		if (!this.busiSelected) {
			this.busiTabText.setSelected(false);
			this.orgTabText.setSelected(true);
		} else {
			this.busiTabText.setSelected(true);
			this.orgTabText.setSelected(false);
		}

		StatsReporter.recordPage(EventIds.ORGANIZATION_PAGE);
		StatsReporter.recordEvent(this.getActivity()
				.getApplicationContext(), EventIds.ORGANIZATION_SHOW, null, null);
	}

	/**
	 * Collapses the floating menu so it is not left open when the fragment comes back.
	 */
	@Override
	public void onPause() {
		super.onPause();

		if (this.floatingMenu != null)
			this.floatingMenu.close(true);
	}

	@Override
	public void onDestroy() {
		getActivity().unregisterReceiver(this.dialogReceiver);
		getActivity().unregisterReceiver(this.addContactFailReceiver);
		super.onDestroy();
	}

	/**
	 * Created lazily the first time merchants are bound, by the handler, PageChangeListener or
	 * resetBusiList, and then reused through setData.
	 */
	private BusinessListAdapter busiAdapter;

	/**
	 * Request 1000 comes from the merchant square opened by the right title tap and reloads
	 * merchants from page 1. Request 999 makes the title visible again. resultCode and data are
	 * not read.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case 999:
			titleView.setVisibility(View.VISIBLE);
			break;

		case 1000:
			resetBusiList();
			break;
		default:
			break;
		}
	}

	/**
	 * Marks a load as pending, empties merchants, binds the empty list, resets the load-more list
	 * and requests page 1. For example, after three pages of 15, merchants holds 45 items; after
	 * this call it holds 0 until the next page-1 result arrives.
	 */
	private void resetBusiList() {
		busiListLoaded = true;

		pageNo = 1;
		merchants.clear();
		if (busiAdapter != null) {
			busiAdapter.setData(merchants);
		} else {
			busiAdapter = new BusinessListAdapter(getActivity(), merchants,
					true);
			busiListView.setAdapter(busiAdapter);
		}
		busiListView.reset();
		loadBusiPage();
	}

	/**
	 * Switches the pager to its fixed index and sets tab state at once. When the page actually
	 * changes, onPageSelected repeats this state and, for index 0, also rebuilds the directory.
	 */
	public final class TabClickListener implements View.OnClickListener {

		private OrganizationFragment owner = OrganizationFragment.this;
		private int tabIndex = 0;

		public TabClickListener(int idx) {
			this.tabIndex = idx;
		}

		@Override
		public final void onClick(View v) {
			owner.viewPager.setCurrentItem(this.tabIndex);
			if (this.tabIndex == 0) {
				if (owner.floatingMenu != null)
					owner.floatingMenu.close(true);
				owner.busiSelected = false;
				owner.orgTabText.setSelected(true);
				owner.busiTabText.setSelected(false);
				owner.titleView.setRightImage(R.drawable.ic_add_contact);
			} else {
				if (owner.floatingMenu != null)
					owner.floatingMenu.close(true);
				owner.busiSelected = true;
				owner.orgTabText.setSelected(false);
				owner.busiTabText.setSelected(true);
				owner.titleView.setRightImage(R.drawable.ic_busi_square);
			}
		}
	}

	/**
	 * Dispatches by list id. For merchants, the position indexes merchants and is ignored when out
	 * of range. For the directory, the item type from listAdapter decides the action.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		switch (parent.getId()) {
		case R.id.busi_listview: // 商家列表
			Intent intent = new Intent(getActivity(),
					MerchantDetailsActivity.class);
			if (merchants != null && merchants.size() > 0
					&& merchants.size() > position) {
				intent.putExtra("enter_code", merchants.get(position).enterCode);
				startActivity(intent);
			}
			break;
		case R.id.org_listview: // 通讯录
			Intent i;
			// Header rows fall through with no action.
			if (listAdapter.getItem(position) instanceof AdapterSection) {

			} else {
				if (listAdapter.getItem(position) instanceof AccountMeta) {
					AccountMeta meta1 = (AccountMeta) listAdapter
							.getItem(position);
					// Status "1", "2" and "3" mark customer, service and team entries, the same
					// values buildOrgList gives its placeholders.
					String eAccountType = meta1.status;

					if ("1".equals(eAccountType)) {
						StatsReporter
								.recordEvent(this.getActivity()
										.getApplicationContext(), EventIds.MY_CUSTOMER_CLICK, null, null);
					} else if ("2".equals(eAccountType)) {
						StatsReporter
								.recordEvent(this.getActivity()
										.getApplicationContext(), EventIds.MY_SERVICE_CLICK, null, null);
					} else if ("3".equals(eAccountType)) {
						StatsReporter
								.recordEvent(this.getActivity()
										.getApplicationContext(), EventIds.MY_TEAM_CLICK, null, null);
					}

					// id > 0 marks a stored department. Placeholders have id 0 and open the
					// register screen with status parsed as the type; for example, the team
					// placeholder's "3" gives type 3.
					if (meta1.id > 0) {
						i = new Intent();
						i.setClass(getActivity(), DepartmentActivity.class);
						Bundle b = new Bundle();
						b.putString("org_enter_code", meta1.enterCode);
						b.putString("org_enter_name", meta1.enterName);
						i.putExtras(b);
						startActivity(i);
					} else {
						Intent intent1 = new Intent(getActivity(),
								RegisterEnterpriseInfoActivity.class);
						intent1.putExtra("type",
								Integer.parseInt(meta1.status));
						startActivity(intent1);
					}
				}
				// Labels are compared with the current localized strings, so they must match the
				// text buildOrgList put into personalItems.
				if (listAdapter.getItem(position) instanceof String[]) {
					String label = ((String[]) listAdapter.getItem(position))[0];
					if (getString(R.string.friend).equals(label)) {
						StatsReporter.recordEvent(getActivity()
								.getApplicationContext(), EventIds.FRIEND_CLICK, null, null);
						Intent intent1 = new Intent(getActivity(),
								FriendActivity.class);
						startActivity(intent1);
					} else if (getString(R.string.my_group).equals(label)) {
						StatsReporter.recordEvent(getActivity()
								.getApplicationContext(), EventIds.MY_GROUP_CLICK, null, null);
						Intent intent1 = new Intent(getActivity(),
								IMGroupListActivity.class);
						startActivity(intent1);
					} else if (getString(R.string.public_account).equals(label)) {
						StatsReporter.recordEvent(getActivity()
								.getApplicationContext(), EventIds.PUBLIC_ACCOUNT_CLICK, null, null);
						Intent intent1 = new Intent(getActivity(),
								MyPublicAccountListActivity.class);
						startActivity(intent1);
					} else if (getString(R.string.recommend_attention).equals(
							label)) {
						Intent intent1 = new Intent(getActivity(),
								RecommendAttentionActivity.class);
						startActivity(intent1);
					} else if (getString(R.string.my_attention).equals(label)) {
						Intent intent1 = new Intent(getActivity(),
								MyAttentionActivity.class);
						startActivity(intent1);
					} else if (getString(R.string.mycircle).equals(label)) {
						StatsReporter.recordEvent(getActivity()
								.getApplicationContext(), EventIds.MY_CIRCLE_CLICK, null, null);
						// The per-account flag set by syncPersonalContacts decides the path: once
						// set, syncing runs directly; otherwise a confirmation dialog is shown
						// first.
						if (MyApplication.getInstance().appController
								.getBoolean(UserSession.getInstance().account + "_sync_personalcontact")) {
							this.syncPersonalContacts(getActivity());
						} else {
							AppUtils.showTipDialog(
									getActivity(),
									R.string.enter_into_connections_alert,
									R.string.confirm, R.string.dialog_cancel,
									false, new FragmentRefreshCallback(this));
						}
					}
				}
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Serves the fixed page views. Each page's key object is the View itself, so isViewFromObject
	 * is identity and destroyItem removes by position. No state is saved or restored.
	 */
	public final class PagesAdapter extends PagerAdapter {

		private ArrayList<View> pages;

		public PagesAdapter(ArrayList<View> pages) {
			this.pages = pages;
		}

		@Override
		public final void destroyItem(View container, int position, Object object) {
			((ViewPager) container).removeView(pages.get(position));
		}

		@Override
		public final void finishUpdate(View container) {
		}

		@Override
		public final int getCount() {
			return pages.size();
		}

		/**
		 * The page is added at child index 0 and returned as its own key.
		 */
		@Override
		public final Object instantiateItem(View container, int position) {
			((ViewPager) container).addView(pages.get(position), 0);
			return pages.get(position);
		}

		@Override
		public final boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public final void restoreState(Parcelable state, ClassLoader loader) {
		}

		@Override
		public final Parcelable saveState() {
			return null;
		}

		@Override
		public final void startUpdate(View container) {
		}
	}

	/**
	 * Runs when the visible page changes, by swipe or by tab tap. It closes the floating menu,
	 * sets the title icon and tab state, and refreshes the shown page's data.
	 */
	public final class PageChangeListener implements ViewPager.OnPageChangeListener {

		private OrganizationFragment owner = OrganizationFragment.this;

		@Override
		public final void onPageSelected(int position) {
			switch (position) {
			case 0:
				if (owner.floatingMenu != null)
					owner.floatingMenu.close(true);
				owner.titleView.setRightImage(R.drawable.ic_add_contact);

				owner.busiSelected = false;
				owner.orgTabText.setSelected(true);
				owner.busiTabText.setSelected(false);

				// The whole directory is rebuilt from the database each time page 0 is shown.
				owner.buildOrgList();

				break;
			case 1:
				if (owner.floatingMenu != null)
					owner.floatingMenu.close(true);
				owner.titleView.setRightImage(R.drawable.ic_busi_square);

				owner.busiSelected = true;
				owner.orgTabText.setSelected(false);
				owner.busiTabText.setSelected(true);

				// Merchants that arrived while the directory page was shown are bound here; with
				// an empty list the adapter is left unchanged.
				if (owner.busiSelected && owner.merchants != null
						&& owner.merchants.size() > 0) {
					if (owner.busiAdapter != null) {
						owner.busiAdapter.setData(owner.merchants);
					} else {
						owner.busiAdapter = new BusinessListAdapter(
								owner.getActivity(), owner.merchants, true);
						owner.busiListView.setAdapter(owner.busiAdapter);
					}
				}

				break;
			}
		}

		@Override
		public final void onPageScrollStateChanged(int state) {

		}

		@Override
		public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

		}
	}

	/**
	 * Builds two sections: a personal one with friend and my group, and a category one from stored
	 * departments that have members. Placeholders are added for team, customer and service when
	 * missing, and the categories are sorted by sortOrder. Needs an attached activity for
	 * getString.
	 */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	private void buildOrgList() {
		if (this.orgDataLoader == null) {
			this.orgDataLoader = new OrganizationDao(
					UserSession.getInstance().account);
		}

		// The loader is created once with the account current at that moment and reused
		// afterwards.
		this.departments = this.orgDataLoader.listOrganizations();

		this.listAdapter.clearSections();
		this.personalItems = new ArrayList<Object>();
		this.categoryItems = new ArrayList<Object>();

		this.personalItems.add(new String[] {
				this.getString(R.string.friend), "" });
		this.personalItems.add(new String[] {
				this.getString(R.string.my_group), "" });

		if (this.personalItems.size() > 0) {
			this.personalAdapter = new CategoryListAdapter(getActivity(),
					this.personalItems);
			this.listAdapter.addSection(this.getResources().getString(
					R.string.personal_title), this.personalAdapter);
		}

		if (this.departments != null) {
			int cIndex = 0;
			for (int i = 0; i < this.departments.size(); i++) {
				try {
					// Departments whose memberCount is zero or does not parse are skipped; the
					// catch swallows the parse error.
					if (Integer.parseInt(this.departments.get(i).memberCount) > 0) {
						AccountMeta meta = this.departments.get(i);
						if (this.getString(R.string.my_customer).equals(meta.enterName)) {
							// Values just below Integer.MAX_VALUE (2147483647) put customer and
							// then service last, while other departments get 0, 1, 2… in list
							// order. For example, departments A, customer, B get 0, 2147483645, 1
							// and sort to A, B, customer.
							meta.sortOrder = 2147483645;
						} else if (this.getString(R.string.my_service).equals(
								meta.enterName)) {
							meta.sortOrder = 2147483646;
						} else {
							meta.sortOrder = cIndex++;
						}
						this.categoryItems.add(this.departments.get(i));
					}
				} catch (Exception e) {
					continue;
				}
			}
		}

		boolean hasService = false;
		boolean hasTeam = false;
		boolean hasCustomer = false;

		Iterator<AccountMeta> iterator;
		// The raw cast lets the Object list be iterated as AccountMeta; it holds because only
		// AccountMeta is added to categoryItems.
		iterator = ((ArrayList<AccountMeta>) (ArrayList) this.categoryItems).iterator();

		while (iterator.hasNext()) {
			AccountMeta meta = iterator.next();
			String departmentName = meta.enterName;
			// Each name matches at most one flag; continue skips the remaining comparisons.
			if (departmentName.equals(this.getString(R.string.my_team))) {
				hasTeam = true;
				continue;
			}
			if (departmentName.equals(this.getString(R.string.my_service))) {
				hasService = true;
				continue;
			}
			if (departmentName.equals(this.getString(R.string.my_customer))) {
				hasCustomer = true;
			}
		}

		AccountMeta meta;
		// Missing entries get id 0 placeholders. Team sorts first with -1, and customer and
		// service take the same high values real ones get. With no departments the order is team,
		// customer, service; with departments A and B it is team, A, B, customer, service.
		if (!hasTeam) {
			meta = new AccountMeta();
			meta.id = 0;
			meta.enterName = this.getString(R.string.my_team);
			meta.status = "3";
			meta.sortOrder = -1;
			this.categoryItems.add(meta);
		}

		if (!hasCustomer) {
			meta = new AccountMeta();
			meta.id = 0;
			meta.enterName = this.getString(R.string.my_customer);
			meta.status = "1";
			meta.sortOrder = 2147483645;
			this.categoryItems.add(meta);
		}

		if (!hasService) {
			meta = new AccountMeta();
			meta.id = 0;
			meta.enterName = this.getString(R.string.my_service);
			meta.status = "2";
			meta.sortOrder = 2147483646;
			this.categoryItems.add(meta);
		}

		// Compares sortOrder numerically. Collections.sort is stable, so equal values keep
		// insertion order.
		Collections.sort(this.categoryItems, new PriorityComparator(this));
		this.categoryAdapter = new CategoryListAdapter(getActivity(),
				this.categoryItems);
		this.listAdapter.addSection(this.getResources().getString(
				R.string.category_title), this.categoryAdapter);

		if (this.personalAdapter != null) {
			this.personalAdapter.notifyDataSetChanged();
		}

		if (this.categoryAdapter != null) {
			this.categoryAdapter.notifyDataSetChanged();
		}

		// Setting the adapter again makes the list show the rebuilt sections.
		this.orgListView.setAdapter(this.listAdapter);
	}

	/**
	 * Posts a what code instead of touching views, so the UI change runs in handleMessage on the
	 * handler's thread.
	 */
	@Override
	public final void onNotiReceived(String action) {
		if ("ONCON_NOTI_DIALOG".equals(action)) {
			handler.sendEmptyMessage(1002);
		} else if ("ONCON_ADDSYSCONTACT_FAIL".equals(action)) {
			handler.sendEmptyMessage(25);
		}
	}

	/**
	 * Stops, then starts, the service with the same intent through the application object, so it
	 * needs no fragment instance.
	 */
	public static void restartRecommendService() {
		Intent i = new Intent(MyApplication.getInstance(),
				NewRecommendAttentionService.class);
		MyApplication.getInstance().stopService(i);
		MyApplication.getInstance().startService(i);
	}

	/**
	 * Left title: on the directory tab, starts contact sync when a clientNo exists; on the
	 * merchant tab, reloads from page 1 unless a reset is pending. Right title: on the directory
	 * tab, opens the add-contact screen; on the merchant tab, opens the square with request 1000
	 * so returning reloads merchants.
	 */
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.common_title_TV_left: // 刷新
			if (!busiSelected) { // 更新通讯录
				if (!AppUtils.isBlank(UserSession.getInstance().clientNo)) {
					AppUtils.startSynService(true);
				}
			} else {
				if (!busiListLoaded) {
					resetBusiList();
				}
			}
			break;
		case R.id.common_title_TV_right:// 添加 ; 进入商家列表
			if (!busiSelected) {
				startActivity(new Intent(getActivity(), AddContactActivity.class));
			} else {
				Intent intent = new Intent(getActivity(),
						BusiSquareActivity.class);
				startActivityForResult(intent, 1000); // 从商家列表返回到这，再次更新
			}
			break;

		}
	}

	/**
	 * When a clientNo exists, runs a full refresh: service restart on a thread, sync status "0",
	 * contact sync, group sync, background contact sync and a public account refresh. Returns true
	 * only then, consuming the long press.
	 */
	@Override
	public boolean onLongClick(View v) {
		boolean isHandled = false;

		switch (v.getId()) {
		case R.id.common_title_TV_left:
			String clientno = UserSession.getInstance().clientNo;

			if (!AppUtils.isBlank(clientno)) {
				Thread restartRecommendServiceThread = new Thread(
						new RecommendServiceStarter(this));

				restartRecommendServiceThread.start();

				UserSession.getInstance().setSyncStatus("0");

				AppUtils.startSynService(true);
				XmppSession.getInstance().connection.getGroupChatManager().synGroups();
				ContactManager.startBackgroundSync(getActivity());
				PublicAccountManager manager = new PublicAccountManager(
						getActivity());
				manager.refreshIfStale(true, false);

				isHandled = true;
			}
			break;

		default:
			break;
		}

		return isHandled;
	}

	/**
	 * BusiPageLoader starts the request thread itself, so each call runs two threads in sequence.
	 */
	private void loadBusiPage() {
		final Thread busiReqTread = new Thread(new BusiPageLoader(this));
		busiReqTread.start();
	}

	/** Requests one merchant page with the given filters on a new thread. */
	static void loadOrgPage(OrganizationFragment fragment, String isAttention, String industry,
			String region, String enterName, String locationType, String latitude,
			String longitude, String pageSize, String pageNo) {
		new Thread(new BusiRequestTask(fragment, isAttention, industry, region, enterName,
				locationType, latitude, longitude, pageSize, pageNo)).start();
	}

	/**
	 * Static entry point that gives other classes in the package a way to call the private sync
	 * method.
	 */
	static void startPersonalContactSync(OrganizationFragment fragment, Context context) {
		fragment.syncPersonalContacts(context);
	}

	/**
	 * Queries at most one contact name, through "limit 1" appended to the sort order, only to test
	 * whether contacts can be read. If a row comes back the sync service starts; otherwise a toast
	 * is shown. In either case the per-account flag is set and the connections screen opens.
	 */
	private void syncPersonalContacts(Context context) {
		String[] projection = new String[] { ContactsContract.Contacts.DISPLAY_NAME };
		Cursor nameCursor = context.getContentResolver().query(
				ContactsContract.Contacts.CONTENT_URI, projection, null, null,
				ContactsContract.Contacts.DISPLAY_NAME + " asc limit 1");

		if (nameCursor != null && nameCursor.getCount() > 0) {
			Intent intOpenPersonalContact = new Intent(
					MyApplication.getInstance(),
					SyncPersonalContactService.class);
			context.startService(intOpenPersonalContact);
		} else {
			Toast.makeText(context, R.string.read_contact_fail,
					Toast.LENGTH_SHORT).show();
		}
		if (nameCursor != null) {
			nameCursor.close();
		}

		MyApplication.getInstance().appController
				.putBoolean(UserSession.getInstance().account
						+ "_sync_personalcontact", true);

		Intent intOpenPersonalContact = new Intent(context,
				ConnectionsMainActivity.class);
		context.startActivity(intOpenPersonalContact);
	}
}
