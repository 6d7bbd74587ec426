/*
 * Header view that shows two follow counts for a user's domain. The constructor that takes a
 * mobile builds a DomainUpdateHandler, a MyyuleApi wired to a DomainFollowNumPresenter for this
 * view, and a NetworkChecker, then starts DomainFollowNumLoadTask on a new thread. Results arrive
 * as what-0 messages, and their DomainFollowInfo fills the two TextViews. The AttributeSet
 * constructors create only the handler and views and load nothing.
 */
package com.ralreno.oncon.activity.friendcircle;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralreno.cqyd.R;

import unnamed.ApiConfig;
import unnamed.AppUtils;
import unnamed.DomainFollowInfo;
import unnamed.DomainFollowNumLoadTask;
import unnamed.DomainFollowNumPresenter;
import unnamed.MyyuleApi;
import unnamed.NetworkChecker;

public class DomainFollowNum extends LinearLayout {
	private MyyuleApi api;
	private NetworkChecker networkChecker;

	/**
	 * Each instance has its own fields, and its DomainUpdateHandler writes only there.
	 */
	private TextView attentionCountView;
	private TextView followCountView;

	/**
	 * This field is initialised before any constructor body runs, so it already exists when the
	 * mobile constructor passes it to MyyuleApi.
	 */
	private ApiConfig listener = new DomainFollowNumPresenter(DomainFollowNum.this);

	private Context context;

	private DomainUpdateHandler updateHandler;

	public DomainFollowNum(Context context, String mobile) {
		super(context);
		updateHandler = new DomainUpdateHandler();
		this.context = context;
		api = new MyyuleApi(this.context, listener);
		networkChecker = new NetworkChecker(this.context);
		// The load starts before initViews, but the handler is created without a Looper argument,
		// so it delivers on the constructing thread. No result can be handled until this
		// constructor, and so the owner assignment, has finished.
		new Thread(new DomainFollowNumLoadTask(this,
				mobile)).start();
		this.initViews();
	}

	public DomainFollowNum(Context context, AttributeSet attrs) {
		super(context, attrs);
		updateHandler = new DomainUpdateHandler();
		this.initViews();
	}

	@SuppressLint("NewApi")
	public DomainFollowNum(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		updateHandler = new DomainUpdateHandler();
		this.initViews();
	}

	private void initViews() {
		LayoutInflater.from(getContext()).inflate(
				R.layout.fc_domain_follow_num, this);
		findViewById(R.id.meaasge_domain_follownum);
		attentionCountView = (TextView) this
				.findViewById(R.id.fc_mydomain_attrntion);
		followCountView = (TextView) this
				.findViewById(R.id.fc_mydomain_follow);
		// The handler is static and reaches the views only through owner, which is set here after
		// they are found.
		updateHandler.owner = this;
		if (!AppUtils.isBlank(
				(String) null)) {
			attentionCountView.setText((String) null);
		}
		if (!AppUtils.isBlank(
				(String) null)) {
			followCountView.setText((String) null);
		}
	}

	public static final class DomainUpdateHandler extends Handler {
		private DomainFollowNum owner;

		DomainUpdateHandler() {
		}

		@Override
		public final void handleMessage(Message msg) {

			try {

				switch (msg.what) {
				case 0:
					// sourceId fills the attention count view and sourceUrl the follow count view.
					// A null info or a blank value leaves the current text. Other what codes are
					// ignored, and exceptions are logged rather than thrown.
					DomainFollowInfo info = (DomainFollowInfo) msg.obj;
					if (info != null && !AppUtils.isBlank(
							info.sourceId)) {
						owner.attentionCountView
								.setText(info.sourceId);
					}
					if (info != null && !AppUtils.isBlank(
							info.sourceUrl)) {
						owner.followCountView.setText(info.sourceUrl);
					}

					break;
				default:
					break;
				}
			} catch (Exception e) {
				Log.e("com.ralreno.cqyd", e.getMessage(), e);
			}
		}
	}

	/**
	 * These static getters expose the api, checker and handler to code outside the class.
	 */
	public static NetworkChecker getNetworkStatus(
			DomainFollowNum domainFollowNum) {
		return domainFollowNum.networkChecker;
	}

	public static MyyuleApi getNetInterface(DomainFollowNum domainFollowNum) {
		return domainFollowNum.api;
	}

	public static DomainUpdateHandler getHandler(DomainFollowNum domainFollowNum) {
		return domainFollowNum.updateHandler;
	}

}
