/*
 * ListView with pull-to-refresh built on its own touch handling. initHeader adds a profile header
 * and a DomainFollowNum header and registers this view as its own scroll listener, which keeps
 * firstVisibleItem current. onTouchEvent starts a pull only when the first item is showing and
 * sets the header's top padding to half the finger travel, stepping through RefreshState. On
 * release, a BounceRunnable thread sends decreasing offsets to handler. A release past the
 * threshold also enters LV_LOADING and calls the ActivityRefreshCallback.
 */
package com.ralreno.oncon.activity.friendcircle;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ralreno.cqyd.R;
import com.ralreno.oncon.application.MyApplication;
import com.ralreno.oncon.widget.HeadImageView;

import unnamed.AppCenterManager;
import unnamed.AppUtils;
import unnamed.AvatarClickListener;
import unnamed.BounceHandler;
import unnamed.ContactResolver;
import unnamed.UserSession;

public class DomianListView extends ListView implements AbsListView.OnScrollListener {
	/**
	 * Header top padding in px during a pull, which is half the finger travel since the pull
	 * began. It is also the starting value for the bounce.
	 */
	public int headerOffset;
	/**
	 * When false, onTouchEvent consumes events without calling super, so the list does not scroll
	 * until UP or CANCEL resets it.
	 */
	private boolean scrollable;
	private boolean pulling ;
	/**
	 * 45dp converted to px. A release past this distance triggers a refresh.
	 */
	private int pullThreshold;
	private int downY;
	private int moveY;
	/**
	 * Stays -1 until onScroll first reports a position, so no pull can start before then.
	 */
	private int firstVisibleItem = -1;
	// 下拉刷新状态
	private RefreshState state;
	// 执行刷新时有屏幕头部布局显示出来代表，headerView就是屏幕头部显示刷新状态的布局
	private View headerView;
	// 加载网络头像
	private HeadImageView headAvatar;
	private TextView usernameView;
	private ImageView headerBackground;
	private LinearLayout myCircleLayout;

	private LayoutInflater inflater;
	private ActivityRefreshCallback refreshCallback;

	/**
	 * Receives what-0 messages holding Integer offsets from BounceRunnable. stopBounce drops any
	 * that are still queued.
	 */
	Handler handler = new BounceHandler(this);

	// 状态
	public enum RefreshState {
		LV_NORMAL, LV_PULL_REFRESH, LV_RELEASE_REFRESH, LV_LOADING,
	}

	public static class ActivityRefreshCallback {

		final UI_MyDomainActivity activity;

		ActivityRefreshCallback(UI_MyDomainActivity activity) {
			this.activity = activity;
		}

		/**
		 * Paging is reset to page 1 before the reload.
		 */
		public void refresh() {
			UI_MyDomainActivity.setPageIndex(activity, 1);
			activity.refreshDomain();
		}

	}

	public static View getHeaderView(DomianListView view) {
		return view.headerView;
	}

	public final void setRefreshCallback(ActivityRefreshCallback refreshCallback) {
		this.refreshCallback = refreshCallback;
	}

	/**
	 * This constructor does not use mobile. The header is built by initHeader.
	 */
	public DomianListView(Context context, String mobile) {
		super(context, null);
		state = RefreshState.LV_NORMAL;
		scrollable = true;
		pulling = false;
		pullThreshold = AppUtils.dipToPx(context, 45.0F);
	}

	public DomianListView(Context context, AttributeSet set) {
		super(context, set);
		state = RefreshState.LV_NORMAL;
		scrollable = true;
		pulling = false;
		pullThreshold = AppUtils.dipToPx(context, 45.0F);
	}

	public DomianListView(Context context, AttributeSet set, int def) {
		super(context, set, def);
		this.state = RefreshState.LV_NORMAL;
		pulling = false;
		scrollable = true;
		pullThreshold = AppUtils.dipToPx(context, 45.0F);
	}

	// 初始化Header
	public final void initHeader(Context context, String mobile) {
		new AppCenterManager(MyApplication.getInstance());
		inflater = LayoutInflater.from(context);
		headerView = inflater.inflate(R.layout.friendcircle_headerview, null);
		headerBackground = (ImageView) headerView
				.findViewById(R.id.headerview_background);
		headAvatar = (HeadImageView) headerView
				.findViewById(R.id.headerview_avatar);
		usernameView = (TextView) headerView
				.findViewById(R.id.headerview_username);
		myCircleLayout = (LinearLayout) headerView
				.findViewById(R.id.head_mycircle_ll);
		headerView.findViewById(R.id.headerview_mycircle);
		this.headerBackground.setImageResource(R.drawable.yixin_default_bk);
		// The my-circle block is visible only when the given mobile is the signed-in user's.
		if (!UserSession.getInstance().mobile.equals(mobile)) {
			myCircleLayout.setVisibility(View.GONE);
		} else {
			myCircleLayout.setVisibility(View.VISIBLE);
		}
		// The header is added as non-selectable. initHeader must run before touch events,
		// setAvatar, setHeaderBitmap and setHeaderBackgroundClickListener, because they all use
		// views created here.
		this.addHeaderView(headerView, null, false);
		ContactResolver resolver = new ContactResolver(context);
		usernameView.setText(resolver.resolveName(mobile, true));

		this.headAvatar.setHeadImage(mobile);
		// Constructing the DomainFollowNum starts loading counts for this mobile immediately.
		this.addHeaderView(new DomainFollowNum(context,
				mobile), null, false);
		this.headAvatar.setOnClickListener(new AvatarClickListener(this,mobile));
		this.setOnScrollListener(this);
	}

	public final void setAvatar(String mobile) {
		this.headAvatar.setHeadImage(mobile);
	}

	public final void setHeaderBitmap(Bitmap bitmap) {
		this.headerBackground.setImageBitmap(bitmap);
	}

	public final void setHeaderBackgroundClickListener(OnClickListener listener) {
		this.headerBackground.setOnClickListener(listener);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {

		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// A pull can also begin on a MOVE that first finds the top item showing, so a scroll
			// that reaches the top mid-gesture becomes a pull.
			if (!pulling && firstVisibleItem == 0) {
				downY = (int) event.getY();
				pulling = true;
			}
			break;
		case MotionEvent.ACTION_MOVE:
			moveY = (int) event.getY();
			if (!pulling && firstVisibleItem == 0) {
				downY = (int) event.getY();
				pulling = true;
			}
			// In LV_LOADING, moves are ignored. Nothing in this method leaves LV_LOADING, so only
			// an outside setState call ends it.
			if (pulling && state != RefreshState.LV_LOADING) {
				stopBounce();
				// Example: a press at y=100 and a move to y=220 give an offset of 60, which is
				// LV_PULL_REFRESH with a 90px threshold. A move to y=300 gives 100, which is
				// LV_RELEASE_REFRESH.
				headerOffset = (moveY - downY) / 2;
				switch (state) {
				case LV_NORMAL:
					if (headerOffset > 0 && headerOffset <= pullThreshold) {
						headerView.setPadding(0, headerOffset, 0, 0);
						setState(RefreshState.LV_PULL_REFRESH);
					} else if (headerOffset > pullThreshold) {
						headerView.setPadding(0, headerOffset, 0, 0);
						setState(RefreshState.LV_RELEASE_REFRESH);
					} else {
						headerView.setPadding(0, 0, 0, 0);
						setState(RefreshState.LV_NORMAL);
					}
					break;
				// 滑动手指屏幕下拉时进入第二个状态
				case LV_PULL_REFRESH:
					// Keeps the list pinned at the top while the header stretches.
					this.setSelection(0);
					headerView.setPadding(0, headerOffset, 0, 0);
					// Dragging back above the starting point ends the pull and blocks list
					// scrolling for the rest of the gesture.
					if (headerOffset < 0) {
						scrollable  = false;
						setState(RefreshState.LV_NORMAL);
						Log.e("jj","isScroller="+scrollable );
					}
					else if (headerOffset > 0 && headerOffset <= pullThreshold) {
						setState(RefreshState.LV_PULL_REFRESH);
					} else if (headerOffset > pullThreshold) {
						setState(RefreshState.LV_RELEASE_REFRESH);
					}
					break;
				// 下拉超过特定距离，进入第三状态
				case LV_RELEASE_REFRESH:
					this.setSelection(0);
					headerView.setPadding(0, headerOffset, 0, 0);
					if (headerOffset < 0) {
						setState(RefreshState.LV_NORMAL);
					} else if (headerOffset <= pullThreshold) {
						setState(RefreshState.LV_PULL_REFRESH);
					} else if (headerOffset > pullThreshold) {
						setState(RefreshState.LV_RELEASE_REFRESH);
					}
					break;

				}
			}
			break;
		// A cancelled gesture never refreshes, even from LV_RELEASE_REFRESH.
		case MotionEvent.ACTION_CANCEL:
			pulling = false;
			scrollable = true;
			if (state == RefreshState.LV_PULL_REFRESH || state == RefreshState.LV_RELEASE_REFRESH) {
				animateOffset(headerOffset);
				setState(RefreshState.LV_NORMAL);
			}
			break;
		// 不动或松手
		case MotionEvent.ACTION_UP:
			pulling = false;
			scrollable = true;
			switch (state) {
			case LV_NORMAL:

				break;
			case LV_PULL_REFRESH:
				animateOffset(headerOffset);
				setState(RefreshState.LV_NORMAL);
				break;
			case LV_LOADING:
				break;
			// Only this case loads. The bounce starts before the callback runs.
			case LV_RELEASE_REFRESH:
				animateOffset(headerOffset);
				setState(RefreshState.LV_LOADING);
				if (refreshCallback != null) {
					refreshCallback.refresh();
				}
				break;
			default:
				break;
			}
			break;
		default:
			break;
		}
		return scrollable ?super.onTouchEvent(event):true;
	}

	public final void setState(RefreshState state) {
		switch (state) {
		case LV_NORMAL:
			this.state = state;
			break;
		case LV_PULL_REFRESH:
			this.state = state;

			break;
		case LV_RELEASE_REFRESH:
			this.state = state;
			break;
		case LV_LOADING:
			this.state = state;
			break;
		}
	}

	public final void setFirstVisibleItem(int firstVisibleItem) {
		this.firstVisibleItem = firstVisibleItem;
	}

	private BounceRunnable bounce;

	/**
	 * Any running bounce is stopped first, so only one thread posts offsets at a time.
	 */
	private void animateOffset(int offset) {
		stopBounce();
		bounce = new BounceRunnable(offset);
		new Thread(bounce).start();
	}

	private void stopBounce() {
		if (bounce != null) {
			// cancelled is set under the same lock that run holds while sending, so no further
			// message is sent after this block. removeMessages then drops the messages already
			// queued.
			synchronized (bounce) {
				bounce.cancelled = true;
			}
			bounce = null;
		}
		handler.removeMessages(0);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		setFirstVisibleItem(firstVisibleItem);
	}

	// 在30步内把头部偏移量逐步归零，每步通知handler更新
	final class BounceRunnable implements Runnable {
		private int step;
		private int offset;
		private volatile boolean cancelled;

		/**
		 * Integer division: a start of 50 gives a step of 1, so 29 steps reach 21 and the 30th
		 * jumps to 0. Starts below 30 give a step of 0 and stay put until that final jump.
		 */
		private BounceRunnable(int initialHeight) {
			offset = initialHeight;
			step = initialHeight / 30;
		}

		@Override
		public final void run() {
			for (int i = 0; i < 30 && !cancelled; i++) {
				// The last step sends exactly 0 without sleeping. The earlier steps each pause 10
				// ms, so a bounce lasts about 290 ms.
				if (i == 29) {
					offset = 0;
				} else {
					offset -= step;
					try {
						Thread.sleep(10);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}

				Message msg = Message.obtain();
				msg.what = 0;
				// The offset is boxed into an Integer for the message.
				msg.obj = offset;
				synchronized (this) {
					if (cancelled) {
						return;
					}
					handler.sendMessage(msg);
				}
			}
		}
	}
}
