/*
 * Shows one merchant's details, identified by the "enter_code" extra, and handles taps for
 * sharing, phoning, ads, description, location and reviews. MessageHandler fills the views: code 1
 * fills the header, ad, address and ratings from a BusiItem, code 3 builds the product menu grid,
 * code 2 shows a toast, 4 only closes the dialog, and 0 dismisses it. Taps read merchantInfo,
 * which is written only by setMerchantInfo and not by the handler. Pull-to-refresh goes through
 * MerchantDetailsRefreshListener, and PreloadTask restarts both fetches with the last stored
 * location.
 */
package com.ralreno.business.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralreno.cqyd.R;
import com.ralreno.oncon.activity.BaseActivity;
import com.ralreno.oncon.activity.LocationQueryActivity;
import com.ralreno.oncon.activity.connections.widget.pulltorefresh.PullToRefreshScrollView;
import com.ralreno.oncon.activity.friendcircle.image.Fc_ImageBatchShowActivity;
import com.ralreno.oncon.widget.NoScrollGridView;

import unnamed.AppUtils;
import unnamed.BusiItem;
import com.bumptech.glide.Glide;
import unnamed.ImageLoader;
import unnamed.GlideImageLoader;
import unnamed.LoadingDialog;
import unnamed.BaiduLocationManager;
import unnamed.Logger;
import unnamed.MenuAdapter;
import unnamed.MerchantDetailsFetchTask;
import unnamed.MerchantDetailsLoadTask;
import unnamed.MerchantDetailsRefreshListener;
import unnamed.MerchantImageLoadCallback;
import unnamed.ProductFetchTask;
import unnamed.ProductItemClickListener;
import unnamed.ShareManager;
import unnamed.StoragePaths;

/**
 * Merchant detail screen. Work runs on background threads, and UI updates arrive through messageHandler
 * on the main thread.
 */
public class MerchantDetailsActivity extends BaseActivity implements
		View.OnClickListener, BaiduLocationManager.LocationListener {
	private PullToRefreshScrollView scrollView;
	private RelativeLayout headLayout;
	private ImageView companyLogo; // 公司logo
	private TextView companyName;// 公司名
	private TextView companySimple;// 公司一句话描述
	private RatingBar companyRating;// 公司评分
	private ImageView companyAdImage; // 公司广告
	private FrameLayout adFrame;
	private LinearLayout adCountLayout;
	private TextView adCountText;
	private TextView addressText;// 地址
	private TextView distanceText;// 距离
	private TextView enterDesText;// 商家描述
	private RatingBar enterScoreRating;// 商家评分
	private TextView scoreText;// 点评
	private RelativeLayout buttonLayout;
	private NoScrollGridView menuGrid;
	private MenuAdapter menuAdapter;// 菜单
	private LoadingDialog loadingDialog;
	private String enterCode = "";

	private String coordType = "bd09ll";// 百度坐标系
	/**
	 * Holds "longitude,latitude" once onLocation accepts a fix; it is empty until then, and
	 * requestLocation sends it as stored.
	 */
	private String locationValue = "";
	private String locationName = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_merchantdetail);
		findViewById(R.id.title);
		scrollView = (PullToRefreshScrollView) findViewById(R.id.pull_refresh_scrollview);
		headLayout = (RelativeLayout) findViewById(R.id.head_rl);
		companyLogo = (ImageView) findViewById(R.id.company_logo);
		companyName = (TextView) findViewById(R.id.company_name);
		companySimple = (TextView) findViewById(R.id.company_simple_tv);
		companyRating = (RatingBar) findViewById(R.id.company_rating);
		companyAdImage = (ImageView) findViewById(R.id.company_ad_image);
		adFrame = (FrameLayout) findViewById(R.id.ad_fl);
		adCountLayout = (LinearLayout) findViewById(R.id.ad_count_ll);
		adCountText = (TextView) findViewById(R.id.ad_count_tv);
		addressText = (TextView) findViewById(R.id.address_tv);
		distanceText = (TextView) findViewById(R.id.distance_tv);
		enterDesText = (TextView) findViewById(R.id.enter_des);
		enterScoreRating = (RatingBar) findViewById(R.id.enter_score_rating);
		scoreText = (TextView) findViewById(R.id.score_tv);
		buttonLayout = (RelativeLayout) findViewById(R.id.button_rl);
		menuGrid = (NoScrollGridView) findViewById(R.id.menu_gv);
		scrollView.setOnRefreshListener(new MerchantDetailsRefreshListener(this));
		enterCode = getIntent().getStringExtra("enter_code");
		loadingDialog = new LoadingDialog(MerchantDetailsActivity.this);
		loadingDialog.setMessage(getString(R.string.moreapp_downloading));
		// This load task starts whether or not enterCode is blank.
		new Thread(new MerchantDetailsLoadTask(
				MerchantDetailsActivity.this)).start();
		// When the code is blank, no dialog is shown and neither fetch starts, so the screen keeps
		// its layout defaults.
		if (!AppUtils.isBlank(enterCode)) {
			loadingDialog.show();
			requestLocation(locationName, locationValue);
			requestMerchantInfo(enterCode);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Starts a MerchantDetailsFetchTask on a new thread with the place name and coordinate string
	 * as they are at call time.
	 */
	private void requestLocation(String locationName, String coordinate) {
		new Thread(new MerchantDetailsFetchTask(
				MerchantDetailsActivity.this, locationName, coordinate)).start();
	}

	private void requestMerchantInfo(String enterCode) {
		new Thread(new ProductFetchTask(MerchantDetailsActivity.this, enterCode)).start();
	}

	/**
	 * Created during construction, which runs on the main thread, so its messages are handled on
	 * the UI thread.
	 */
	private MessageHandler messageHandler = new MessageHandler();

	public final class MessageHandler extends Handler {
		private MerchantDetailsActivity activity;

		public MessageHandler() {
			activity = MerchantDetailsActivity.this;
		}

		@SuppressLint("NewApi")
		@Override
		public final void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				if (activity.loadingDialog != null && activity.loadingDialog.isShowing())
					activity.loadingDialog.dismiss();
				break;
			case 2:
				String message = (String) msg.obj;
				if (!AppUtils.isBlank(message))
					activity.showToast(message);
				// Shows the text carried in obj when it is not blank, then queues code 0 to close
				// the loading dialog.
				getMessageHandler(activity).sendEmptyMessage(0);
				break;
			case 1:
				getMessageHandler(activity).sendEmptyMessage(0);
				BusiItem busiItem = (BusiItem) msg.obj;
				if (busiItem != null) {
					ImageLoader imageLoader = ImageLoader.getInstance();
					// Only URLs containing "/" are used; the part after the last slash becomes the
					// cached file name, so "img/ad/b.jpg" gives "b.jpg" under StoragePaths.picDir,
					// and a trailing slash gives an empty name.
					if (!TextUtils.isEmpty(busiItem.adImageUrl)
							&& busiItem.adImageUrl.lastIndexOf("/") != -1) {
						String adImageName = busiItem.adImageUrl.substring(busiItem.adImageUrl.lastIndexOf("/") + 1);
						String imgSrc = StoragePaths.picDir.concat(adImageName);
						String url = busiItem.adImageUrl;
						if (!AppUtils.isBlank(url)) {
							MerchantImageLoadCallback callback = new MerchantImageLoadCallback(activity);
							imageLoader.loadImage(url, imgSrc, callback);
						}
					}

					// Glide shows default_image until the logo loads, then center-crops it into
					// the view.
					if (!TextUtils.isEmpty(busiItem.logoUrl))
						Glide
								.with(MerchantDetailsActivity.this)
								.load(busiItem.logoUrl)
								.placeholder(R.drawable.default_image)
								.centerCrop().into(companyLogo);
					companyName.setText(AppUtils.nullToEmpty(busiItem.name));
					companySimple.setText(AppUtils
							.nullToEmpty(busiItem.simpleDesc));
					// The rating must be numeric text such as "3.5"; parseFloat throws on other
					// text, and nothing in this handler catches it.
					if (!TextUtils.isEmpty(busiItem.rating))
						companyRating
								.setRating(Float.parseFloat(busiItem.rating));

					// The ad area shows only when the list has an entry whose first url is
					// present, and the counter shows the total number of entries, for example "3"
					// for three ads.
					if (busiItem.adList != null && busiItem.adList.size() > 0
							&& !TextUtils.isEmpty(busiItem.adList.get(0).url)) {
						GlideImageLoader.display(activity,
								busiItem.adList.get(0).url, "",
								R.drawable.default_image, companyAdImage);
						adFrame.setVisibility(View.VISIBLE);
						adCountLayout.setVisibility(View.VISIBLE);
						adCountText.setText(String
								.valueOf(busiItem.adList.size()));
					} else {
						adFrame.setVisibility(View.GONE);
						adCountLayout.setVisibility(View.GONE);
					}
					addressText.setText(AppUtils.nullToEmpty(busiItem.address));
					distanceText.setText(AppUtils
							.nullToEmpty(busiItem.distance));
					enterDesText.setText(AppUtils
							.nullToEmpty(busiItem.description));
					if (!TextUtils.isEmpty(busiItem.rating))
						enterScoreRating.setRating(Float
								.parseFloat(busiItem.rating));
					// score_size is a format string that receives scoreCount as its argument.
					if (!AppUtils.isBlank(busiItem.scoreCount))
						scoreText.setText(String.format(getResources()
								.getString(R.string.score_size),
								busiItem.scoreCount));

				}

				break;
			case 4:
				getMessageHandler(activity).sendEmptyMessage(0);
				break;
			// Unlike the other result codes, this case does not queue code 0, so it leaves the
			// loading dialog as it is.
			case 3:
				BusiItem menuInfo = (BusiItem) msg.obj;
				if (menuInfo != null) {
					activity.menuAdapter = new MenuAdapter(activity, menuInfo.menuList);
					// menuList must be non-null here because size() is called on it. With 4 items
					// the grid gets 4 columns and shows as one row. With an empty list, the button
					// layout keeps whatever visibility it already has.
					if (menuInfo.menuList.size() > 0) {
						activity.buttonLayout.setVisibility(View.VISIBLE);
						getMenuGrid(activity).setNumColumns(
								menuInfo.menuList.size());
					}
					getMenuGrid(activity).setAdapter(menuAdapter);

					// The click listener gets this handler and the whole BusiItem, so it can look
					// up the tapped menu entry.
					getMenuGrid(activity).setOnItemClickListener(new ProductItemClickListener(this, menuInfo));

				} else {
					activity.buttonLayout.setVisibility(View.GONE);
				}
				break;
			default:
				break;
			}
		}

	}

	/**
	 * @return the enterCode
	 */
	public static String getEnterCode(MerchantDetailsActivity tag) {
		return tag.enterCode;
	}

	/**
	 * @return the headLayout
	 */
	public static RelativeLayout getHeadLayout(MerchantDetailsActivity tag) {
		return tag.headLayout;
	}

	/**
	 * @return the messageHandler
	 */
	public static MessageHandler getMessageHandler(MerchantDetailsActivity tag) {
		return tag.messageHandler;
	}

	/**
	 * @return the menuGrid
	 */
	public static NoScrollGridView getMenuGrid(MerchantDetailsActivity tag) {
		return tag.menuGrid;
	}

	/**
	 * 定位监听器
	 */
	@Override
	public final void onLocation(String longitude, String latitude) {
		// Failed fixes (empty longitude) are ignored. Each accepted result stores the place and
		// its "longitude,latitude", and keeps the locating running.
		if (longitude != null && longitude.length() > 0) {
			locationName = BaiduLocationManager.getInstance().getLocDescription();
			locationValue = longitude + "," + latitude;
			BaiduLocationManager.getInstance().startLocating();
		}
	}

	/**
	 * @return the coordType
	 */
	public static String getCoordType(MerchantDetailsActivity tag) {
		return tag.coordType;
	}

	/**
	 * onClick reads this value for share, ads, phone and description; until it is called those
	 * taps see the empty initial BusiItem.
	 */
	public static void setMerchantInfo(MerchantDetailsActivity activity,
			BusiItem businessInfo) {
		activity.merchantInfo = businessInfo;
	}

	public static BusiItem getMerchantInfo(MerchantDetailsActivity activity) {
		return activity.merchantInfo;
	}

	/**
	 * Used for pull-to-refresh. doInBackground only starts the location and product threads and
	 * returns null, so onPostExecute stops the refresh spinner as soon as the threads are started
	 * rather than when their data arrives.
	 */
	public final class PreloadTask extends AsyncTask<Void, Void, String[]> {
		private MerchantDetailsActivity activity;

		private PreloadTask() {
			this.activity = MerchantDetailsActivity.this;
		}

		/**
		 * The byte argument is ignored; this constructor just delegates to the private one.
		 */
		public PreloadTask(byte unused) {
			this();
		}

		/**
		 * Any exception while starting the requests is swallowed, and the result is null in every
		 * case.
		 */
		private String[] loadInfo() {
			try {
				if (!AppUtils.isBlank(MerchantDetailsActivity
						.getEnterCode(activity))) {
					activity.requestLocation(
							activity.locationName, activity.locationValue);
					activity.requestMerchantInfo(MerchantDetailsActivity
							.getEnterCode(activity));
				}
			} catch (Exception e) {
			}
			return null;
		}

		@Override
		protected final String[] doInBackground(Void... params) {
			return loadInfo();
		}

		@Override
		protected final void onPostExecute(String[] result) {
			activity.scrollView.onRefreshComplete();
			super.onPostExecute(result);
		}
	}

	/**
	 * Starts as an empty BusiItem, so early taps find null lists and strings rather than a null
	 * merchantInfo.
	 */
	private BusiItem merchantInfo = new BusiItem();

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.title_left_ll:
			finish();
			break;
		case R.id.title_right_ll: {
			// Sharing is offered only when a share URL exists; the title is formatted from
			// simpleDesc and the text from name.
			if (merchantInfo != null && merchantInfo.shareUrl != null) {
				String shareTitle = String.format(getResources().getString(R.string.share_business_title), merchantInfo.simpleDesc);
				String shareText = String.format(getResources().getString(R.string.share_business_des), merchantInfo.name);
				String shareHref = merchantInfo.shareUrl;
				ShareManager.getInstance(this).showReport = false;
				ShareManager.getInstance(this).init(findViewById(R.id.topLayout), "", shareTitle, shareText, "", "", shareHref, "", false, 18);
				ShareManager.getInstance(this).showItemPopup();
			}
		}
			break;
		case R.id.company_ad_image:
			// Opens the image viewer at the first ad and passes the whole ad list.
			if (merchantInfo.adList != null && merchantInfo.adList.size() > 0) {
				Intent intent = new Intent(this, Fc_ImageBatchShowActivity.class);
				Bundle b = new Bundle();
				b.putInt("position", 0);
				b.putSerializable("photo_list", merchantInfo.adList);
				intent.putExtras(b);
				startActivity(intent);
			}
			break;
		case R.id.location_ll:
			Intent intent = new Intent(this, LocationQueryActivity.class);
			startActivity(intent);
			break;
		case R.id.loc_tel:
			try {
				if (!AppUtils.isBlank(merchantInfo.phone)) {
					// The DIAL action only opens the dialer with the number filled in. A
					// SecurityException shows the no_right_tel toast, and any other error is
					// logged.
					intent = new Intent("android.intent.action.DIAL",
							Uri.fromParts("tel", merchantInfo.phone, null));
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(intent);
				}

			} catch (SecurityException e) {
				showToastRes(R.string.no_right_tel);
			} catch (Exception e) {
				Logger.error("com.example.app", e.getMessage(),
						e);
			}
			break;
		case R.id.address_ll:
			intent = new Intent(this, LocationQueryActivity.class);
			startActivity(intent);
			break;
		case R.id.enter_ll:
			// Both the description row and the description text open the full description, and
			// only when it is not blank.
			if (!AppUtils.isBlank(merchantInfo.description)) {
				intent = new Intent(this, MerchantDesActivity.class);
				intent.putExtra("des", merchantInfo.description);
				startActivity(intent);
			}
			break;
		case R.id.enter_des:
			if (!AppUtils.isBlank(merchantInfo.description)) {
				intent = new Intent(this, MerchantDesActivity.class);
				intent.putExtra("des", merchantInfo.description);
				startActivity(intent);
			}
			break;
		case R.id.enter_score_right_ll:
			intent = new Intent(this, MerchantCommentActivity.class);
			// Passes the same code under "enter_code", which is the key MerchantCommentActivity
			// reads.
			intent.putExtra("enter_code", enterCode);
			startActivity(intent);
			break;
		default:
			break;
		}
	}
}
