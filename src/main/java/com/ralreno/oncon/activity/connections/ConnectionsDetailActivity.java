package com.ralreno.oncon.activity.connections;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ralreno.cqyd.R;
import com.ralreno.oncon.activity.BaseActivity;
import com.ralreno.oncon.activity.ConsummationInfoActivity;
import com.ralreno.oncon.data.ConnectionsInfo;
import com.ralreno.oncon.data.EducationInfo;
import com.ralreno.oncon.data.JobInfo;
import com.ralreno.oncon.widget.TitleView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import unnamed.AccountBackground;
import unnamed.ActionCallback;
import unnamed.ApiResult;
import unnamed.AppUtils;
import unnamed.AttentionTask;
import unnamed.ConnectionsDetailCloseListener;
import unnamed.ConnectionsDetailHolder;
import unnamed.EditClickListener;
import unnamed.EducationClickListener;
import unnamed.EmailAction;
import unnamed.JobClickListener;
import unnamed.LoadDetailTask;
import unnamed.LoadInfoTask;
import unnamed.MoreClickListener;
import unnamed.MyyuleApi;
import unnamed.PhoneDialAction;
import unnamed.PopMenuAdapter;
import unnamed.PopMenuItem2;
import unnamed.UserSession;

/**
 * A connection's card: passed in as "connection_info" with its "level", it is loaded again in
 * full, then its work and education history. The user can follow or unfollow, call, mail,
 * share or report the person, and edit the card when it is the user's own.
 */
public class ConnectionsDetailActivity extends BaseActivity {
	private ConnectionsInfo connectionInfo;
	private int queryType;
	private String queryMobile;
	private MyyuleApi apiClient;
	private boolean loading;
	private boolean detailLoading;
	private boolean statusLoading;
	private AccountBackground background;
	private TextView nameView;
	private TextView workView;
	private Button followButton;
	private DetailAdapter adapter;
	private final Handler handler = new DetailHandler(this);

	public static Handler getHandler(ConnectionsDetailActivity activity) {
		return activity.handler;
	}

	public static ConnectionsInfo getConnectionInfo(ConnectionsDetailActivity activity) {
		return activity.connectionInfo;
	}

	/** The person's mobile number. */
	public static String getMobile(ConnectionsDetailActivity activity) {
		return activity.connectionInfo.mobile;
	}

	public static MyyuleApi getApiClient(ConnectionsDetailActivity activity) {
		return activity.apiClient;
	}

	public static String getQueryMobile(ConnectionsDetailActivity activity) {
		return activity.queryMobile;
	}

	public static int getQueryType(ConnectionsDetailActivity activity) {
		return activity.queryType;
	}

	public static void setLoading(ConnectionsDetailActivity activity, boolean loading) {
		activity.loading = loading;
	}

	public static void setDetailLoading(ConnectionsDetailActivity activity, boolean loading) {
		activity.detailLoading = loading;
	}

	public static void setStatusLoading(ConnectionsDetailActivity activity, boolean loading) {
		activity.statusLoading = loading;
	}

	/** The user's own card is edited on the profile screen. */
	public static void startEdit(ConnectionsDetailActivity activity) {
		activity.startActivity(new Intent(activity, ConsummationInfoActivity.class));
	}

	/** Shows the items in a menu below anchor; picking one closes the menu, then runs it. */
	public static void showPopMenu(ConnectionsDetailActivity activity, Context context, View anchor, List<PopMenuItem2> items) {
		ListView list = new ListView(context);
		PopupWindow popup = new PopupWindow(list, AppUtils.dipToPx(context, 160), ViewGroup.LayoutParams.WRAP_CONTENT, true);
		list.setAdapter(new PopMenuAdapter(context, items, popup));
		popup.setBackgroundDrawable(new ColorDrawable(0xFFFFFFFF));
		popup.setOutsideTouchable(true);
		popup.showAsDropDown(anchor);
	}

	/** Offers the card, as text with its link, to the apps that can send it. */
	public static void share(Activity activity, String name, String company, String avatarUrl, String url, String position) {
		StringBuilder text = new StringBuilder(AppUtils.nullToEmpty(name));
		if (!AppUtils.isBlank(company)) {
			text.append(' ').append(company);
		}
		if (!AppUtils.isBlank(position)) {
			text.append(' ').append(position);
		}
		text.append('\n').append(url);
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_SUBJECT, name);
		intent.putExtra(Intent.EXTRA_TEXT, text.toString());
		activity.startActivity(Intent.createChooser(intent, activity.getString(R.string.share_connections_card)));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_connections_detail);
		connectionInfo = (ConnectionsInfo) getIntent().getSerializableExtra("connection_info");
		if (connectionInfo == null) {
			connectionInfo = new ConnectionsInfo();
		}
		queryType = getIntent().getIntExtra("level", 0);
		queryMobile = AppUtils.isBlank(connectionInfo.rmId) ? connectionInfo.mobile : connectionInfo.rmId;
		apiClient = new MyyuleApi(this, new ConnectionsDetailHolder(this));

		TitleView titleView = (TitleView) findViewById(R.id.title);
		titleView.setLeftClickListener(new ConnectionsDetailCloseListener(this));
		titleView.setRightClickListener(new MoreClickListener(this));
		nameView = (TextView) findViewById(R.id.connections_detail_name);
		workView = (TextView) findViewById(R.id.connections_detail_work);
		followButton = (Button) findViewById(R.id.connections_detail_follow);
		followButton.setOnClickListener(this);
		adapter = new DetailAdapter();
		((ListView) findViewById(R.id.connections_detail_list)).setAdapter(adapter);
		showInfo();
		new Thread(new LoadDetailTask(this)).start();
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		if (v == followButton && !loading) {
			loading = true;
			new Thread(new AttentionTask(this, followButton.getText().toString())).start();
		}
	}

	private boolean isSelf() {
		return connectionInfo.mobile != null && connectionInfo.mobile.equals(UserSession.getInstance().account);
	}

	private void showInfo() {
		nameView.setText(connectionInfo.name);
		workView.setText(connectionInfo.workInfo);
		followButton.setVisibility(isSelf() ? View.GONE : View.VISIBLE);
		followButton.setText("1".equals(connectionInfo.relationship) ? R.string.btn_unfollow : R.string.btn_follow);
		adapter.rebuild();
	}

	/**
	 * 1/2: the card loaded or failed; 3/4: the history loaded or failed; 5/6: messages with the
	 * person fetched or not; 7/9: followed or unfollowed; 8/10: that failed.
	 */
	static final class DetailHandler extends Handler {
		private final WeakReference<ConnectionsDetailActivity> ref;

		DetailHandler(ConnectionsDetailActivity activity) {
			ref = new WeakReference<ConnectionsDetailActivity>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			ConnectionsDetailActivity activity = ref.get();
			if (activity == null) {
				return;
			}
			switch (msg.what) {
			case 1:
				activity.detailLoading = false;
				activity.loading = false;
				Object info = ((ApiResult) msg.obj).getResult();
				if (info instanceof ConnectionsInfo) {
					ConnectionsInfo loaded = (ConnectionsInfo) info;
					if (AppUtils.isBlank(loaded.mobile)) {
						loaded.mobile = activity.connectionInfo.mobile;
					}
					loaded.rmId = activity.connectionInfo.rmId;
					activity.connectionInfo = loaded;
					activity.showInfo();
				}
				new Thread(new LoadInfoTask(activity, activity.connectionInfo.mobile)).start();
				break;
			case 3:
				activity.loading = false;
				Object history = ((ApiResult) msg.obj).getResult();
				if (history instanceof AccountBackground) {
					activity.background = (AccountBackground) history;
					activity.adapter.rebuild();
				}
				break;
			case 5:
				activity.statusLoading = false;
				activity.loading = false;
				break;
			case 7:
				activity.loading = false;
				activity.connectionInfo.relationship = "1";
				activity.followButton.setText(R.string.btn_unfollow);
				activity.showToast(activity.getString(R.string.btn_follow) + activity.getString(R.string.success));
				break;
			case 9:
				activity.loading = false;
				activity.connectionInfo.relationship = "0";
				activity.followButton.setText(R.string.btn_follow);
				activity.showToast(activity.getString(R.string.btn_unfollow) + activity.getString(R.string.success));
				break;
			case 2:
			case 4:
			case 6:
			case 8:
			case 10:
				activity.loading = false;
				activity.detailLoading = false;
				activity.statusLoading = false;
				activity.showToast(activity.getString(R.string.fail));
				break;
			default:
				break;
			}
		}
	}

	/** Rows of the card: contact ways, jobs, schools, and the edit row on the user's own card. */
	public final class DetailAdapter extends BaseAdapter {
		private final ArrayList<String[]> rows = new ArrayList<String[]>();
		private final ArrayList<View.OnClickListener> actions = new ArrayList<View.OnClickListener>();

		void rebuild() {
			rows.clear();
			actions.clear();
			ConnectionsInfo info = connectionInfo;
			add(getString(R.string.connections_mobile), info.mobile, action(new PhoneDialAction(ConnectionsDetailActivity.this)));
			add(getString(R.string.enter_emp_email), info.email, action(new EmailAction(ConnectionsDetailActivity.this)));
			add(getString(R.string.share_weixin), info.wechat, null);
			add(getString(R.string.connections_qq), info.qq, null);
			if (background != null) {
				for (JobInfo job : background.jobs) {
					add(job.company, AppUtils.nullToEmpty(job.position) + " " + AppUtils.nullToEmpty(job.time),
							new JobClickListener(ConnectionsDetailActivity.this, job));
				}
				for (EducationInfo edu : background.educations) {
					add(edu.school, AppUtils.nullToEmpty(edu.major) + " " + AppUtils.nullToEmpty(edu.duration),
							new EducationClickListener(ConnectionsDetailActivity.this, edu));
				}
			}
			if (isSelf()) {
				rows.add(new String[] { getString(R.string.connections_edit), "" });
				actions.add(new EditClickListener(this, ConnectionsDetailActivity.this));
			}
			notifyDataSetChanged();
		}

		private View.OnClickListener action(final ActionCallback callback) {
			return new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					callback.perform();
				}
			};
		}

		/** Adds a row; a contact way the person has not given is left out. */
		private void add(String label, String value, View.OnClickListener action) {
			if (AppUtils.isBlank(value) || AppUtils.isBlank(value.trim())) {
				return;
			}
			rows.add(new String[] { AppUtils.nullToEmpty(label), AppUtils.nullToEmpty(value) });
			actions.add(action);
		}

		@Override
		public int getCount() {
			return rows.size();
		}

		@Override
		public Object getItem(int position) {
			return rows.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			LinearLayout row;
			if (convertView instanceof LinearLayout) {
				row = (LinearLayout) convertView;
			} else {
				row = new LinearLayout(ConnectionsDetailActivity.this);
				row.setGravity(Gravity.CENTER_VERTICAL);
				int pad = AppUtils.dipToPx(ConnectionsDetailActivity.this, 12);
				row.setPadding(pad, pad, pad, pad);
				TextView label = new TextView(ConnectionsDetailActivity.this);
				row.addView(label, new LinearLayout.LayoutParams(AppUtils.dipToPx(ConnectionsDetailActivity.this, 100),
						ViewGroup.LayoutParams.WRAP_CONTENT));
				row.addView(new TextView(ConnectionsDetailActivity.this));
			}
			((TextView) row.getChildAt(0)).setText(rows.get(position)[0]);
			((TextView) row.getChildAt(1)).setText(rows.get(position)[1]);
			row.setOnClickListener(actions.get(position));
			row.setClickable(actions.get(position) != null);
			return row;
		}
	}
}
