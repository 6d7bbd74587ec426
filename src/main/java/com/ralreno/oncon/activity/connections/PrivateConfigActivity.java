package com.ralreno.oncon.activity.connections;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.ralreno.cqyd.R;
import com.ralreno.oncon.activity.BaseActivity;
import com.ralreno.oncon.widget.TitleView;

import java.lang.ref.WeakReference;

import unnamed.AccountSecret;
import unnamed.ApiResult;
import unnamed.ApiTaskRunner;
import unnamed.PrivateConfigBackClickListener;
import unnamed.PrivateConfigChoiceAListener;
import unnamed.PrivateConfigChoiceBListener;
import unnamed.PrivateConfigChoiceCListener;
import unnamed.PrivateConfigChoiceDListener;
import unnamed.PrivateConfigSaveCallback;
import unnamed.PrivateConfigUpdateCallback;

/**
 * The user's privacy settings for the connections card, one choice list each; the settings are
 * read from the server, and every tap saves them.
 */
public class PrivateConfigActivity extends BaseActivity {
	private AccountSecret config = new AccountSecret();
	private ListView personalInfoList;
	private ListView friendList;
	private ListView messageList;
	private ListView dpList;
	private final Handler handler = new ConfigHandler(this);

	public static AccountSecret getConfig(PrivateConfigActivity activity) {
		return activity.config;
	}

	public static Handler getHandler(PrivateConfigActivity activity) {
		return activity.handler;
	}

	public static void saveConfig(PrivateConfigActivity activity, AccountSecret config) {
		new ApiTaskRunner(activity, new PrivateConfigSaveCallback(activity)).postAccountSecret(config);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_private_config);
		((TitleView) findViewById(R.id.title)).setLeftClickListener(new PrivateConfigBackClickListener(this));
		personalInfoList = setUp(R.id.private_config_personal_info, R.array.private_config_personal_info);
		friendList = setUp(R.id.private_config_friend, R.array.private_config_friend);
		messageList = setUp(R.id.private_config_message, R.array.private_config_message);
		dpList = setUp(R.id.private_config_dp, R.array.private_config_dp);
		personalInfoList.setOnItemClickListener(new PrivateConfigChoiceAListener(this));
		friendList.setOnItemClickListener(new PrivateConfigChoiceBListener(this));
		messageList.setOnItemClickListener(new PrivateConfigChoiceCListener(this));
		dpList.setOnItemClickListener(new PrivateConfigChoiceDListener(this));
		new ApiTaskRunner(this, new PrivateConfigUpdateCallback(this)).getAccountSecret();
	}

	private ListView setUp(int listId, int arrayId) {
		ListView list = (ListView) findViewById(listId);
		list.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		list.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_single_choice,
				getResources().getStringArray(arrayId)));
		return list;
	}

	/** Checks the row a stored one-based choice names; an empty or unknown one checks none. */
	private static void check(ListView list, String choice) {
		try {
			int row = Integer.parseInt(choice) - 1;
			if (row >= 0 && row < list.getCount()) {
				list.setItemChecked(row, true);
				return;
			}
		} catch (NumberFormatException e) {
			// falls through to clearing the choice
		}
		list.clearChoices();
	}

	private void showConfig() {
		check(personalInfoList, config.personalInfo);
		check(friendList, config.friend);
		check(messageList, config.message);
		check(dpList, config.dp);
	}

	/** 1/2: a save worked or failed; 3/4: the settings were read or not. */
	static final class ConfigHandler extends Handler {
		private final WeakReference<PrivateConfigActivity> ref;

		ConfigHandler(PrivateConfigActivity activity) {
			ref = new WeakReference<PrivateConfigActivity>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			PrivateConfigActivity activity = ref.get();
			if (activity == null) {
				return;
			}
			switch (msg.what) {
			case 1:
				activity.showToast(activity.getString(R.string.success));
				break;
			case 3:
				Object loaded = ((ApiResult) msg.obj).getResult();
				if (loaded instanceof AccountSecret) {
					activity.config = (AccountSecret) loaded;
				}
				activity.showConfig();
				break;
			case 2:
			case 4:
				activity.showToast(activity.getString(R.string.fail));
				break;
			default:
				break;
			}
		}
	}
}
