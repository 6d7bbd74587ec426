package com.ralreno.oncon.test;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.ralreno.cqyd.R;
import com.ralreno.oncon.api.SIXmppAccout;
import com.ralreno.oncon.api.SIXmppConnection;

import unnamed.ImLoginListener;
import unnamed.ImLogoutListener;
import unnamed.XmppReceiveListener;

/**
 * IM test screen: logs an account in and out of the IM server and toasts what arrives.
 */
public class MainActivity extends Activity implements View.OnClickListener {

	private SIXmppConnection connection;
	private XmppReceiveListener receiveListener;
	private EditText usernameEdit;
	private EditText passwordEdit;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.test_main);
		usernameEdit = (EditText) findViewById(R.id.test_username);
		passwordEdit = (EditText) findViewById(R.id.test_password);
		findViewById(R.id.test_login).setOnClickListener(this);
		findViewById(R.id.test_logout).setOnClickListener(this);
		connection = new SIXmppConnection(getApplicationContext());
		receiveListener = new XmppReceiveListener(this);
		connection.addReceivedMessageListener(receiveListener);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.test_login) {
			SIXmppAccout account = new SIXmppAccout(usernameEdit.getText().toString(),
					passwordEdit.getText().toString(), true);
			connection.login(account, new ImLoginListener(this));
		} else if (v.getId() == R.id.test_logout) {
			connection.logout(new ImLogoutListener(this));
		}
	}

	@Override
	protected void onDestroy() {
		connection.removeReceivedMessageListener(receiveListener);
		super.onDestroy();
	}
}
