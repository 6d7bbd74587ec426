/*
 * Parses the public account list response, stores it locally, and notifies the list activity's
 * handler. On code "0" with loadIndustry set, the "industry" array rebuilds the indicator list,
 * replaces the public_account_indicator table and triggers message 5. A non-empty "data" array
 * then replaces the account list; without a category it rewrites the whole table, with one it
 * rewrites only that category's rows. Message 6 then carries the selected category id, while a
 * failure code or any exception sends message 11.
 */
package unnamed;

import android.os.Message;
import android.text.TextUtils;

import com.ralreno.oncon.activity.publicaccount.PublicAccountListActivity;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Result callback of getting account and indicator list.
 */
public final class PublicAccountListCallback implements LoadingDialogTask.DialogResultCallback {
	
	private PublicAccountListActivity activity;
	private final String categoryId;
	private final boolean loadIndustry;
	
	public PublicAccountListCallback(PublicAccountListActivity activity,
			String category, boolean loadIndustry) {
		this.activity = activity;
		this.categoryId = category;
		this.loadIndustry = loadIndustry;
	}

	@Override
	public final void onResult(ApiResult result) {
		if ("0".equals(result.code)) {
			try {
				// Defaults to the category or "", but is replaced by the first industry code when
				// industries load, so message 6 selects the first industry.
				String id = TextUtils.isEmpty(categoryId)? "" : categoryId;
				JSONObject json = (JSONObject) result.getResult();
				
				// List of indicators(grouped by industry)
				if (loadIndustry) {
					if (json != null && (!json.isNull("industry"))) {
						JSONArray industries = json.getJSONArray("industry");
						// The list is replaced whenever the key exists, even by an empty array,
						// and in that case the table is left untouched.
						PublicAccountListActivity.setAccountItems(activity, new ArrayList<PublicAccountIndicator>());
						if (industries.length() > 0) {
							for (int i = 0; i < industries.length(); i++) {
								PublicAccountIndicator info = new PublicAccountIndicator();
								JSONObject object = industries.getJSONObject(i);
								// Missing keys become "" rather than throwing.
								info.id = object.has("code") ? object.getString("code") : "";
								info.name = object.has("name") ? object.getString("name") : "";
								// updTime records when this response was parsed, not a server
								// value.
								info.updTime = AppUtils2.formatDateTimeSeconds("-", ":");
								PublicAccountListActivity.getAccountItems(activity).add(info);
								
								// Get the first indicator's id
								if (i == 0) {
									id = info.id;
								}
							}
							// Store indicators to local storage
							PublicAccountIndicatorDao indicatorDao = PublicAccountListActivity.getPageService(activity);
							// All rows are deleted first so the table holds only this response;
							// with a null database the delete is skipped but the insert still
							// runs.
							if (indicatorDao.database != null) {
								indicatorDao.database.delete("public_account_indicator", null, null);
							}
							
							// Insert indicators to database
							PublicAccountListActivity.getPageService(activity).insertIndicators(PublicAccountListActivity.getAccountItems(activity));
						}
					}
					// Depends on earlier state too: when "industry" is absent, an older list still
					// triggers message 5.
					if (PublicAccountListActivity.getAccountItems(activity) != null) {
						PublicAccountListActivity.getHandler(activity).obtainMessage(5).sendToTarget();
					}
				}
				
				// Account data
				if (json != null && !json.isNull("data")) {
					JSONArray array = json.getJSONArray("data");
					// An empty "data" array keeps the previous accounts and stored rows.
					if (array.length() > 0) {
						PublicAccountListActivity.getAccounts(activity).clear();
						for (int i = 0; i < array.length(); i++) {
							PublicAccount account = new PublicAccount();
							JSONObject object = array.getJSONObject(i);
							account.id = object.has("pubaccount_id") ? object.getString("pubaccount_id") : "";
							account.name = object.has("pubaccount_name") ? object.getString("pubaccount_name") : "";
							account.industryCode = object.has("industry_code") ? object.getString("industry_code") : "";
							account.desc = object.has("pubaccount_desc") ? object.getString("pubaccount_desc") : "";
							account.isAuth = object.has("is_auth") ? object.getString("is_auth") : "";
							account.isAttend = object.has("is_attend") ? object.getString("is_attend") : "";
							account.updTime = AppUtils2.formatDateTimeSeconds("-", ":");
							
							PublicAccountListActivity.getAccounts(activity).add(account);
						}
						
						// Store accounts to local storage
						if (AppUtils.isBlank(categoryId)) {
							AllPublicAccountDao dao = PublicAccountListActivity.getListService(activity);
							if (dao.db != null) {
								dao.db.delete("all_public_account", null, null);
							}
							PublicAccountListActivity.getListService(activity).insertAll(PublicAccountListActivity.getAccounts(activity));
						} else {
							for (PublicAccount account : PublicAccountListActivity.getAccounts(activity)) {
								account.categoryId = categoryId;
							}
							AllPublicAccountDao dao = PublicAccountListActivity.getListService(activity);
							try {
								// The delete commits only if setTransactionSuccessful is reached,
								// and the finally block always ends the transaction.
								dao.db.beginTransaction();
								dao.db.execSQL("delete from all_public_account where category_id = ?", new Object[]{categoryId});
								dao.db.setTransactionSuccessful();
							} finally {
								dao.db.endTransaction();
							}
							PublicAccountListActivity.getListService(activity).insertAll(PublicAccountListActivity.getAccounts(activity));
						}
					}
				}
				if (PublicAccountListActivity.getAccounts(activity) != null) {
					Message msg = new Message();
					msg.what = 6;
					msg.obj = id;
					PublicAccountListActivity.getHandler(activity).sendMessage(msg);
				}
			} catch (Exception e) {
				e.printStackTrace();
				PublicAccountListActivity.getHandler(activity).sendEmptyMessage(11);
			}
		}
		else {
			PublicAccountListActivity.getHandler(activity).sendEmptyMessage(11);
		}
	}
}
