/*
 * Runs in the background to decide whether the public account list can be shown from local storage
 * or must be reloaded. It reads every row of public_account_indicator and all stored accounts,
 * then signals the activity's handler. It sends 7 at the start, and 9 when either list is empty or
 * any indicator is more than a day old. When all indicators are fresh it sends 5, then 6 with "1".
 * It sends 8 at the end of each path that completes without an exception.
 */
package unnamed;

import android.database.Cursor;

import com.ralreno.oncon.activity.publicaccount.PublicAccountListActivity;

import java.util.ArrayList;

/**
 * 公众号列表加载的后台线程运行类
 *
 */
public final class PublicAccountListLoader implements Runnable {
	private PublicAccountListActivity activity;

	public PublicAccountListLoader(PublicAccountListActivity source) {
		this.activity = source;
	}

	@Override
	public void run() {
		try {
			PublicAccountListActivity.getHandler(activity).obtainMessage(7).sendToTarget();
			PublicAccountIndicatorDao pageService = PublicAccountListActivity.getPageService(activity);
			ArrayList<PublicAccountIndicator> accountItems = new ArrayList<>();
			if (pageService.database != null) {
				// A null database leaves the indicator list empty, which leads to the reload path
				// below.
				Cursor cursor = pageService.database.rawQuery("select id,name,upd_time from public_account_indicator", null);
				if (cursor != null) {
					if (cursor.moveToFirst()) {
						do {
							PublicAccountIndicator indicator = new PublicAccountIndicator();
							indicator.id = cursor.getString(0);
							indicator.name = cursor.getString(1);
							indicator.updTime = cursor.getString(2);
							accountItems.add(indicator);
						} while (cursor.moveToNext());
					}
					cursor.close();
				}
			}
			PublicAccountListActivity.setAccountItems(activity, accountItems);
			PublicAccountListActivity.setAccounts(activity, PublicAccountListActivity.getListService(activity).getAll());
			if(PublicAccountListActivity.getAccountItems(activity)==null || PublicAccountListActivity.getAccountItems(activity).size()<=0 || PublicAccountListActivity.getAccounts(activity)==null || PublicAccountListActivity.getAccounts(activity).size()<=0) {
				PublicAccountListActivity.getHandler(activity).obtainMessage(9).sendToTarget();
			} else{
				for (PublicAccountIndicator indicator : PublicAccountListActivity.getAccountItems(activity)) {
					// lastUpdate is overwritten for each indicator, so after a fresh pass it holds
					// the last row's time. An unparsable updTime throws ParseException, which is
					// caught below, so no 8 is sent.
					PublicAccountListActivity.setLastUpdate(activity, PublicAccountListActivity.getDateFormat(activity).parse(indicator.updTime));
					// 任一项更新时间超过一天则需要重新加载
					if(System.currentTimeMillis() - PublicAccountListActivity.getLastUpdate(activity).getTime() > 24*60*60*1000) {
						PublicAccountListActivity.getHandler(activity).obtainMessage(9).sendToTarget();
						PublicAccountListActivity.getHandler(activity).obtainMessage(8).sendToTarget();
						return;
					}
				}
				PublicAccountListActivity.getHandler(activity).obtainMessage(5).sendToTarget();
				PublicAccountListActivity.getHandler(activity).obtainMessage(6, "1").sendToTarget();
			}
			PublicAccountListActivity.getHandler(activity).obtainMessage(8).sendToTarget();
		} catch (Exception e) {
			e.printStackTrace();
			System.out.println(e);
		}
	}
	
}
