package com.ralreno.oncon.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ListView;

import com.ralreno.cqyd.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import unnamed.AddressData;
import unnamed.AddressItemClickListener;
import unnamed.ApiResult;
import unnamed.GoodsAddressAdapter;
import unnamed.RecGoodsItemLongClickListener;
import unnamed.RecGoodsLoadTask;
import unnamed.RecGoodsDeleteTask;

/**
 * 收货地址: lists the user's delivery addresses; a tap edits one, a long press offers to delete
 * it, the button adds one. The list is reloaded on every resume.
 */
public class SettingRecGoodsActivity extends BaseActivity {

	private GoodsAddressAdapter addressAdapter;
	private ArrayList<AddressData> addresses = new ArrayList<AddressData>();
	private AlertDialog.Builder optionsDialog;
	private String[] optionItems;
	private final RecGoodsHandler handler = new RecGoodsHandler(this);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting_recgoods);
		ListView listView = (ListView) findViewById(R.id.recgoods_LV);
		addressAdapter = new GoodsAddressAdapter(this, addresses);
		listView.setAdapter(addressAdapter);
		listView.setOnItemClickListener(new AddressItemClickListener(this));
		listView.setOnItemLongClickListener(new RecGoodsItemLongClickListener(this));
		optionsDialog = new AlertDialog.Builder(this);
		optionItems = new String[] { getString(R.string.delete), getString(R.string.cancel) };
	}

	@Override
	protected void onResume() {
		super.onResume();
		new Thread(new RecGoodsLoadTask(this)).start();
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		if (v.getId() == R.id.common_title_TV_left) {
			finish();
		} else if (v.getId() == R.id.recgoods_add_BT) {
			startActivity(new Intent(this, AddAddressActivity.class));
		}
	}

	public static Handler getHandler(SettingRecGoodsActivity activity) {
		return activity.handler;
	}

	public static GoodsAddressAdapter getAddressAdapter(SettingRecGoodsActivity activity) {
		return activity.addressAdapter;
	}

	public static AlertDialog.Builder getOptionsDialog(SettingRecGoodsActivity activity) {
		return activity.optionsDialog;
	}

	public static String[] getOptionItems(SettingRecGoodsActivity activity) {
		return activity.optionItems;
	}

	public static void deleteAddress(SettingRecGoodsActivity activity, int position, String id) {
		activity.showProgress(R.string.loading, false);
		new Thread(new RecGoodsDeleteTask(activity, id, position)).start();
	}

	/** 1/2: list loaded or not; 3/4: address deleted (arg1 is its row) or not. */
	static final class RecGoodsHandler extends Handler {
		private final WeakReference<SettingRecGoodsActivity> activityRef;

		RecGoodsHandler(SettingRecGoodsActivity activity) {
			activityRef = new WeakReference<SettingRecGoodsActivity>(activity);
		}

		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(Message msg) {
			SettingRecGoodsActivity activity = activityRef.get();
			if (activity == null) {
				return;
			}
			ApiResult result = (ApiResult) msg.obj;
			switch (msg.what) {
			case 1:
				activity.addresses = (ArrayList<AddressData>) result.getResult();
				if (activity.addresses == null) {
					activity.addresses = new ArrayList<AddressData>();
				}
				activity.addressAdapter.setData(activity.addresses);
				break;
			case 3:
				activity.hideProgress();
				if (msg.arg1 >= 0 && msg.arg1 < activity.addresses.size()) {
					activity.addresses.remove(msg.arg1);
				}
				activity.addressAdapter.setData(activity.addresses);
				break;
			default:
				activity.hideProgress();
				activity.showToast(result == null || result.message == null || result.message.length() == 0
						? activity.getString(R.string.fail) : result.message);
				break;
			}
		}
	}
}
