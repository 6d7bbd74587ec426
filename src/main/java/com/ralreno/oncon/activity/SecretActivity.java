package com.ralreno.oncon.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;

import com.ralreno.cqyd.R;

import unnamed.AcceptAgreementClickListener;
import unnamed.SecretCheckedChangeListener;

/**
 * 服务协议 before an enterprise is registered: the accept button, which goes on to the enterprise
 * validation, is enabled only while the agreement box is checked.
 */
public class SecretActivity extends BaseActivity {

	public Button acceptButton;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.secret);
		acceptButton = (Button) findViewById(R.id.secret_accept_BT);
		acceptButton.setOnClickListener(new AcceptAgreementClickListener(this));
		((CheckBox) findViewById(R.id.secret_agree_CB)).setOnCheckedChangeListener(new SecretCheckedChangeListener(this));
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		if (v.getId() == R.id.common_title_TV_left) {
			finish();
		}
	}
}
