package com.ralreno.core.util.js;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.ralreno.oncon.app.contactchoose.ContactChooseActivity;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The page's selectContacts: opens the contact chooser from the web screen, whose result
 * (the chosen "members") comes back through returnContacts; status "1" with the accounts, or "0"
 * when nothing was chosen.
 */
public class SelectContacts {
	public static final int REQUEST_CODE = 1002;

	public interface SelectContactsListener {
		void selectContacts(String str);
	}

	private static SelectContacts instance;
	private Context context;
	private SelectContactsListener listener;

	private SelectContacts(Context context, SelectContactsListener listener) {
		this.context = context;
		this.listener = listener;
	}

	public static synchronized SelectContacts getInstance(Context context, SelectContactsListener listener) {
		if (instance == null) {
			instance = new SelectContacts(context, listener);
		} else if (listener != null) {
			instance.context = context;
			instance.listener = listener;
		}
		return instance;
	}

	public static synchronized void clear() {
		instance = null;
	}

	public void selectContacts() {
		((Activity) context).startActivityForResult(new Intent(context, ContactChooseActivity.class),
				REQUEST_CODE);
	}

	public void returnContacts(ArrayList<String> members) {
		JSONObject result = new JSONObject();
		try {
			if (members == null || members.isEmpty()) {
				result.put("status", "0");
			} else {
				result.put("status", "1");
				result.put("contacts", new JSONArray(members));
			}
		} catch (JSONException e) {
		}
		if (listener != null) {
			listener.selectContacts(result.toString());
		}
	}
}
