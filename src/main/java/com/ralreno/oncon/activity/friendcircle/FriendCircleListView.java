/*
 * A pull-to-refresh ListView for the friend circle whose fixed header shows a background image and
 * the logged-in account's avatar, name and a my-circle link. onScroll keeps firstVisibleItem
 * current, and onTouchEvent uses it so a pull only begins while row 0 is visible. A pull stretches
 * the header's top padding by half the finger travel and moves state between normal, pull and
 * release. Lifting the finger in the release state switches to loading and calls the
 * RefreshCallback. Any lift or cancel during a pull starts a PullBackRunnable thread that posts
 * shrinking offsets to handler, and updateNotification adds or removes a second header for unread
 * notifications.
 */
package com.ralreno.oncon.activity.friendcircle;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.provider.ContactsContract;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.ralreno.cqyd.R;
import com.ralreno.oncon.activity.connections.ConnectionsMainActivity;
import com.ralreno.oncon.application.MyApplication;
import com.ralreno.oncon.service.SyncPersonalContactService;
import com.ralreno.oncon.widget.HeadImageView;

import java.util.ArrayList;

import unnamed.AppUtils;
import unnamed.ContactResolver;
import unnamed.DomainFeed;
import unnamed.ListPaddingHandler;
import unnamed.OpenDetailListener;
import unnamed.OpenMessagesListener;
import unnamed.SyncClickListener;
import unnamed.UserSession;

public class FriendCircleListView extends ListView implements
		AbsListView.OnScrollListener {
	/**
	 * Starts at -1, so no pull can begin until onScroll has reported row 0 as the first visible
	 * item.
	 */
	private int firstVisibleItem = -1; // 当前第一个可见的item

	private ImageView backgroundView;
	private HeadImageView avatarView;
	private TextView userNameView;
	private TextView myCircleView;

	private int touchY; // 当前触摸点的Y坐标
	private int touchStartY; // 按下时的Y坐标
	private boolean atTop = false; // 是否滑到了顶部
	/**
	 * Marks the one pull-back that may keep posting; replacing or clearing it makes any older
	 * runnable stop at its next check.
	 */
	private volatile PullBackRunnable pullBack; // 当前的收回任务
	/**
	 * Half the vertical finger travel since touchStartY, in pixels; a pull-back also starts from
	 * this distance.
	 */
	public int scrollOffset; // 头部被下拉的偏移量
	private int pullThreshold; // 达到下拉界限位置，只有大于该偏移量
								// 才进入等待刷新状态，否则恢复初始状态

	private RefreshState state = RefreshState.LV_NORMAL;
	/**
	 * When null, a release in the release state still switches to loading but starts no reload,
	 * and the state then stays loading until setState is called elsewhere.
	 */
	private RefreshCallback refreshCallback;

	private LayoutInflater inflater;

	private View headerView; // headerView

	/**
	 * Receives the what-0 messages posted by PullBackRunnable; removeMessages(0) in onTouchEvent
	 * drops any still queued when a new drag begins.
	 */
	Handler handler = new ListPaddingHandler(this);

	public static enum RefreshState {
		LV_NORMAL, LV_PULL_REFRESH, LV_RELEASE_REFRESH, LV_LOADING
	};

	public static class RefreshCallback {
		final FriendCircleActivity activity;

		RefreshCallback(FriendCircleActivity friendCircleActivity) {
			activity = friendCircleActivity;
		}

		/**
		 * Resets the activity to page 1 before the initial load, so a pull refresh reloads from
		 * the first page.
		 */
		public void onRefresh() {
			FriendCircleActivity.setPageNum(activity, 1);
			activity.startInitialLoad();
		}
	}

	private boolean scrollEnabled = true;

	public FriendCircleListView(Context context) {
		super(context, null);

		// 45dp converted to pixels, for example 90px on a density-2 screen; each constructor sets
		// it the same way before calling initHeader.
		pullThreshold = AppUtils.dipToPx(context, 45.0F);
		initHeader(context);
	}

	public FriendCircleListView(Context context, AttributeSet attrs) {
		super(context, attrs);

		pullThreshold = AppUtils.dipToPx(context, 45.0F);
		initHeader(context);
	}

	public FriendCircleListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		pullThreshold = AppUtils.dipToPx(context, 45.0F);
		initHeader(context);
	}

	public static View getHeaderView(FriendCircleListView view) {
		return view.headerView;
	}

	public final void setRefreshCallback(RefreshCallback callback) {
		refreshCallback = callback;
	}

	private FriendCircleNotificationNum notificationView = null;

	/**
	 * Builds the fixed header and fills it with the logged-in account's name and avatar. It wires
	 * the header's click listeners and registers this view as its own scroll listener, so that
	 * onScroll feeds firstVisibleItem.
	 */
	private void initHeader(Context context) {
		inflater = LayoutInflater.from(context);

		headerView = inflater.inflate(R.layout.friendcircle_headerview, null);

		backgroundView = (ImageView) headerView
				.findViewById(R.id.headerview_background);
		avatarView = (HeadImageView) headerView
				.findViewById(R.id.headerview_avatar);
		userNameView = (TextView) headerView
				.findViewById(R.id.headerview_username);
		headerView.findViewById(R.id.head_mycircle_ll);
		myCircleView = (TextView) headerView
				.findViewById(R.id.headerview_mycircle);

		backgroundView.setImageResource(R.drawable.yixin_default_bk);

		// Added as a non-selectable header first, so it always counts as one header and a
		// notification header comes after it.
		addHeaderView(headerView, null, false);

		ContactResolver contactsManager = new ContactResolver(context);
		String name = contactsManager.resolveName(UserSession.getInstance().account, true);

		userNameView.setText(name);
		avatarView.setHeadImage(UserSession.getInstance().account);

		myCircleView
				.setText(context.getResources().getString(R.string.mycircle));

		// 头像点击事件
		avatarView.setOnClickListener(new OpenDetailListener(this));

		myCircleView.setOnClickListener(new SyncClickListener(this, context));

		setOnScrollListener(this);
	}

	// 有未读数和数据时显示通知头部，否则移除
	public final void updateNotification(Context context, String unreadNum,
			String photoUrl, ArrayList<DomainFeed> newestFeeds) {
		// The notification header is dropped when there is no unread count, when the count parses
		// to zero or less, or when there are no feeds. The check for more than one header relies
		// on the fixed header always counting as one. A non-numeric count makes Integer.parseInt
		// throw NumberFormatException out of this method.
		if (unreadNum == null) {
			if (getHeaderViewsCount() > 1) {
				if (notificationView != null) {
					removeHeaderView(notificationView);
					notificationView = null;
				}
			}
		} else {
			if (unreadNum != null && Integer.parseInt(unreadNum) <= 0) {
				if (getHeaderViewsCount() > 1) {
					if (notificationView != null) {
						removeHeaderView(notificationView);
						notificationView = null;
					}
				}
			} else {
				if (newestFeeds == null) {
					if (getHeaderViewsCount() > 1) {
						if (notificationView != null) {
							removeHeaderView(notificationView);
							notificationView = null;
						}
					}
				} else {
					// Created and added only once; later calls reuse it, update its count and
					// photo, and rebind the click listener to the latest feeds.
					if (null == notificationView) {
						notificationView = new FriendCircleNotificationNum(
								context);
						addHeaderView(notificationView, null, false);
					}
					notificationView.showNotification(context, unreadNum,
							photoUrl);
					if (notificationView.getVisibility() == android.view.View.GONE)
						notificationView.setVisibility(android.view.View.VISIBLE);

					notificationView.notificationLayout
							.setOnClickListener(new OpenMessagesListener(this,
									context, newestFeeds));
				}
			}
		}
	}

	public final void refreshAvatar() {
		avatarView.setHeadImage(UserSession.getInstance().account);
	}

	public final void setBackgroundBitmap(Bitmap bitmap) {
		backgroundView.setImageBitmap(bitmap);
	}

	/**
	 * 同步联系人
	 * 
	 * */

	public static void syncContacts(FriendCircleListView listView, Context ctx) {
		// Asks for at most one contact name, with the limit appended to the sort order, only to
		// learn whether the contacts provider returns any row; a null cursor counts as unreadable.
		String[] projection = new String[] { ContactsContract.Contacts.DISPLAY_NAME };
		Cursor cursor = ctx.getContentResolver().query(
				ContactsContract.Contacts.CONTENT_URI, projection, null, null,
				ContactsContract.Contacts.DISPLAY_NAME + " asc limit 1");
		boolean hasReadContact = false;
		if (null != cursor) {
			if (cursor.getCount() > 0) {
				hasReadContact = true;
			}
			cursor.close();
		}

		if (hasReadContact) {
			// 同步个人通讯录
			Intent intent = new Intent(MyApplication.getInstance(),
					SyncPersonalContactService.class);
			ctx.startService(intent);
		} else {
			Toast.makeText(ctx, R.string.read_contact_fail, Toast.LENGTH_SHORT)
					.show();
		}

		// Runs whether or not the sync started: it sets the per-username flag to true and opens
		// the connections screen.
		MyApplication
				.getInstance()
				.appController
				.putBoolean(UserSession.getInstance().username + "_sync_personalcontact",
						true);
		Intent intent = new Intent(ctx, ConnectionsMainActivity.class);
		ctx.startActivity(intent);
	}

	public final void setBackgroundClickListener(View.OnClickListener listener) {
		backgroundView.setOnClickListener(listener);
	}

	/**
	 * Turns a drag that starts at row 0 into header padding and a refresh state. The event still
	 * goes to ListView's own handling unless scrollEnabled was cleared, in which case it is
	 * consumed here.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// touchStartY is fixed once per gesture, at the first down or move seen while row 0 is
			// visible.
			if (atTop == false && firstVisibleItem == 0) {
				touchStartY = (int) event.getY();
				atTop = true;
			}
			break;

		case MotionEvent.ACTION_CANCEL:
			atTop = false;
			scrollEnabled = true;
			// A cancelled pull never refreshes; it only snaps the header back.
			if (state == RefreshState.LV_PULL_REFRESH || state == RefreshState.LV_RELEASE_REFRESH) {
				startPullBack(scrollOffset);
				setState(RefreshState.LV_NORMAL);
			}
			break;

		case MotionEvent.ACTION_UP:
			atTop = false;
			scrollEnabled = true;
			// A release in pull state only snaps back. A release in release state also triggers
			// the refresh.
			switch (state) {
			case LV_PULL_REFRESH:
				startPullBack(scrollOffset);
				setState(RefreshState.LV_NORMAL);
				break;
			case LV_RELEASE_REFRESH:
				startPullBack(scrollOffset);
				setState(RefreshState.LV_LOADING);
				if (refreshCallback != null)
					refreshCallback.onRefresh();
				break;
			default:
				break;
			}

			break;

		
		case MotionEvent.ACTION_MOVE:
			touchY = (int) event.getY();
			if (atTop == false && firstVisibleItem == 0) {
				touchStartY = (int) event.getY();
				atTop = true;
			}

			// Moves are ignored while loading, so a running refresh cannot be pulled again.
			// Clearing pullBack and the queued messages lets the finger take over from a pull-back
			// already in progress.
			if (atTop == true && state != RefreshState.LV_LOADING ) {
				synchronized (this) {
					pullBack = null;
				}
				handler.removeMessages(0);
				// With pullThreshold at 90, a 120px drag gives an offset of 60 and the pull state,
				// while a 200px drag gives 100 and the release state.
				scrollOffset = (touchY - touchStartY) / 2;
				switch (state) {
				case LV_NORMAL:
					if (scrollOffset > 0 && scrollOffset <= pullThreshold) {
						headerView.setPadding(0, scrollOffset, 0, 0);
						setState(RefreshState.LV_PULL_REFRESH);
					} else if (scrollOffset > pullThreshold) {
						headerView.setPadding(0, scrollOffset, 0, 0);
						setState(RefreshState.LV_RELEASE_REFRESH);
					} else {
						headerView.setPadding(0, 0, 0, 0);
						setState(RefreshState.LV_NORMAL);
					}
					break;
					
				case LV_PULL_REFRESH:
					// Keeps the list pinned at its top while the header is stretched.
					setSelection(0);
					headerView.setPadding(0, scrollOffset, 0, 0);
					// Dragging back above the start point while in the pull state turns scrolling
					// off until the finger lifts, so the list does not scroll during the same
					// gesture.
					if (scrollOffset < 0) {
						scrollEnabled = false;
						setState(RefreshState.LV_NORMAL);
						Log.e("jj", "isScroller=" + scrollEnabled);
					} else if (scrollOffset > 0 && scrollOffset <= pullThreshold) {
						setState(RefreshState.LV_PULL_REFRESH);
					} else if (scrollOffset > pullThreshold) {
						setState(RefreshState.LV_RELEASE_REFRESH);
					}
					break;
				case LV_RELEASE_REFRESH:
					setSelection(0);
					headerView.setPadding(0, scrollOffset, 0, 0);
					if (scrollOffset < 0) {
						setState(RefreshState.LV_NORMAL);
					} else if (scrollOffset <= pullThreshold) {
						setState(RefreshState.LV_PULL_REFRESH);
					} else if (scrollOffset > pullThreshold) {
						setState(RefreshState.LV_RELEASE_REFRESH);
					}
					break;
				default:
					break;
				}
				
			}
		
			break;
		
		default:
			break;
		}
		return scrollEnabled ? super.onTouchEvent(event) : true;
	}

	// 分30步将头部偏移量收回到0
	final class PullBackRunnable implements Runnable {
		private FriendCircleListView owner = FriendCircleListView.this;
		private int step;
		private int offset;

		/**
		 * step is distance / 30 using integer division; for example, 100 gives 3.
		 */
		private PullBackRunnable(int distance) {
			int i = 30;
			offset = distance;
			step = distance / i;
		}

		/**
		 * Subtracts step 29 times with a 10ms sleep each time, then forces 0 on the 30th pass, so
		 * 100 runs 97, 94 … 13 and then 0. Each value is posted as a what-0 message, and the
		 * division's remainder disappears in the last jump.
		 */
		public final void run() {
			int i = 0;
			do {
				if (i >= 30)
					break;
				int value;
				if (i == 29)
					offset = 0;
				else {
					value = offset - step;
					offset = value;
					value = 10;
					try {
						Thread.sleep(value);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}

				Message message = Message.obtain();
				message.what = 0;
				message.obj = offset;
				// The ownership check and the send share the view's lock, which onTouchEvent also
				// takes when it clears pullBack, so no message is sent after a new drag has taken
				// over.
				synchronized (owner) {
					if (owner.pullBack != this)
						break;
					owner.handler.sendMessage(message);
				}
				++i;

			} while (true);
		}
	}

	
	// set current state

	public final void setState(RefreshState targetState) {
		// Every enum constant is accepted; a null target throws NullPointerException from the
		// switch.
		switch (targetState) {
		case LV_NORMAL:
		case LV_PULL_REFRESH:
		case LV_RELEASE_REFRESH:
		case LV_LOADING:
			state = targetState;
			break;
		}
	}

	public final void setFirstVisibleItem(int firstVisibleItem) {
		this.firstVisibleItem = firstVisibleItem;
	}

	/**
	 * Each call starts a new thread and makes it the owner, which ends any earlier pull-back still
	 * running.
	 */
	private void startPullBack(int distance) {
		PullBackRunnable runnable = new PullBackRunnable(distance);
		pullBack = runnable;
		new Thread(runnable).start();
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {

	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// Besides setFirstVisibleItem, this is the only place that updates firstVisibleItem.
		this.firstVisibleItem = firstVisibleItem;
	}

}
