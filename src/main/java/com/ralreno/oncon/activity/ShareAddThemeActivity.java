package com.ralreno.oncon.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.ralreno.cqyd.R;

/**
 * Adds a topic to a share: the typed topic goes back as "#topic#" under "theme".
 */
public class ShareAddThemeActivity extends BaseActivity {
	private EditText themeInput;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		themeInput = new EditText(this);
		root.addView(themeInput);
		Button confirm = new Button(this);
		confirm.setId(R.id.common_title_TV_right);
		confirm.setText(R.string.confirm);
		confirm.setOnClickListener(this);
		root.addView(confirm);
		setContentView(root);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		if (v.getId() == R.id.common_title_TV_right) {
			Intent data = new Intent();
			data.putExtra("theme", "#" + themeInput.getText().toString() + "#");
			setResult(Activity.RESULT_OK, data);
			finish();
		}
	}
}
