package com.ralreno.oncon.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.ralreno.cqyd.R;

import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.Calendar;

import unnamed.ApiResult;

/**
 * What the education and work experience detail screens share: the years a period is picked
 * from, and the API's answer, which hands the saved or deleted entry back to the caller.
 */
abstract class ExperienceDetailBaseActivity<E extends Serializable> extends BaseActivity {
	E pending;
	final Handler handler = new ResultHandler(this);

	/** The data bundle key an added entry comes under. */
	abstract String addedKey();

	/** Gives an added entry the id the server chose. */
	abstract void setId(E entry, String id);

	/** Checks the fields and sends the entry. */
	abstract void save();

	@Override
	public void onClick(View v) {
		super.onClick(v);
		if (v.getId() == R.id.common_title_TV_left) {
			finish();
		} else if (v.getId() == R.id.common_title_TV_right) {
			save();
		}
	}

	/** The last 51 years, oldest first, then "now" when asked. */
	String[] years(boolean withNow) {
		int year = Calendar.getInstance().get(Calendar.YEAR);
		String[] years = new String[withNow ? 52 : 51];
		for (int i = 0; i <= 50; i++) {
			years[i] = String.valueOf(year - 50 + i);
		}
		if (withNow) {
			years[51] = getString(R.string.experience_now);
		}
		return years;
	}

	void finishWith(E entry, boolean deleted) {
		Intent data = new Intent();
		data.putExtra("detail_data", entry);
		data.putExtra("deleted", deleted);
		setResult(RESULT_OK, data);
		finish();
	}

	/** 0: an entry was added (the entry in the data bundle); 1: updated; 2: deleted. */
	@SuppressWarnings("unchecked")
	void onResult(Message msg) {
		ApiResult result = (ApiResult) msg.obj;
		if (result == null || !"0".equals(result.code)) {
			showToast(getString(R.string.fail));
			return;
		}
		switch (msg.what) {
		case 0:
			E added = (E) msg.getData().getSerializable(addedKey());
			if (added == null) {
				added = pending;
			}
			if (result.getResult() instanceof String) {
				setId(added, (String) result.getResult());
			}
			finishWith(added, false);
			break;
		case 1:
			finishWith(pending, false);
			break;
		case 2:
			finishWith(pending, true);
			break;
		default:
			break;
		}
	}

	static final class ResultHandler extends Handler {
		private final WeakReference<ExperienceDetailBaseActivity<?>> ref;

		ResultHandler(ExperienceDetailBaseActivity<?> activity) {
			ref = new WeakReference<ExperienceDetailBaseActivity<?>>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			ExperienceDetailBaseActivity<?> activity = ref.get();
			if (activity != null) {
				activity.onResult(msg);
			}
		}
	}
}
