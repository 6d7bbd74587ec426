package com.ralreno.core.util.js;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.ralreno.oncon.app.contactchoose.ContactChooseActivity;

import java.util.ArrayList;

import org.json.JSONArray;

/**
 * The page's selectContacts: opens the contact chooser from the web screen, whose result
 * (the chosen "members") comes back through returnContacts; status "1" with the accounts, or "0"
 * when nothing was chosen.
 */
public class SelectContacts extends JsRequest<SelectContacts.SelectContactsListener> {
	public static final int REQUEST_CODE = 1002;

	public interface SelectContactsListener {
		void selectContacts(String answer);
	}

	private static SelectContacts instance;

	private SelectContacts(Context context, SelectContactsListener listener) {
		super(context, listener);
	}

	public static synchronized SelectContacts getInstance(Context context, SelectContactsListener listener) {
		if (instance == null) {
			instance = new SelectContacts(context, listener);
		} else {
			instance.rebind(context, listener);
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
		String answer = members == null || members.isEmpty() ? answer("status", "0")
				: answer("status", "1", "contacts", new JSONArray(members));
		if (listener != null) {
			listener.selectContacts(answer);
		}
	}
}
