/*
 * Lets the user edit share text shown beside a preview image and returns the final text to the
 * caller. onCreate reads the image path, an already-counted "sum" and the starting text from the
 * launching intent's extras. It shows the image and displays how many characters remain under a
 * 140 limit, then attaches a text watcher built with this activity. The right title button refuses
 * to return while wordsLeft is negative; otherwise it returns the text under "content_finally"
 * with RESULT_OK. The left button finishes without setting a result.
 */
package com.ralreno.oncon.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ralreno.cqyd.R;

import java.io.File;

import unnamed.ShareContentTextWatcher;

public class ShareEditContentActivity extends BaseActivity {

	private ImageView imageView;
	private EditText contentInput;
	private TextView wordSumView;
	private int sum = 0;// 作为对比字数限制时的计入字数
	private String imagePath;
	private Intent intent;
	private String content = "";

	// 剩余可输入的字数
	private int wordsLeft = 0;

	/**
	 * Static accessors let other classes reach this activity's count view and wordsLeft; nothing
	 * else in this class writes wordsLeft, so it changes only through setWordsLeft.
	 */
	public static TextView getWordSumView(ShareEditContentActivity shareEditContentActivity) {
		return shareEditContentActivity.wordSumView;
	}
	
	public static void setWordsLeft(ShareEditContentActivity shareEditContentActivity, int wordsLeft) {
		shareEditContentActivity.wordsLeft = wordsLeft;
	}
	
	public static int getWordsLeft(ShareEditContentActivity shareEditContentActivity) {
		return shareEditContentActivity.wordsLeft;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.share_edit_content);
		findViewById(R.id.edit_content_centre_title);
		imageView = (ImageView) findViewById(R.id.edit_content_picture);
		contentInput = (EditText) findViewById(R.id.edit_content_input);
		wordSumView = (TextView) findViewById(R.id.edit_content_wordsum);
		intent = getIntent();
		Bundle bundle = intent.getExtras();
		if(null != bundle){
			imagePath = bundle.getString("imagepath");
			sum = bundle.getInt("sum");
			content = bundle.getString("content");
		}
		File file = new File(imagePath);
		// The preview is set only when the file exists and is non-empty; otherwise the image view
		// keeps what the layout gives it.
		if (file.exists() && file.length() > 0) {
			imageView.setImageURI(Uri.fromFile(file));
		}
		// Remaining count is the limit minus the pre-counted sum minus the starting text, e.g. sum
		// 20 and content "hello" gives 140 - 20 - 5 = 115.
		int defaultWordLimit = 140;
		int defaultWordsLeft = defaultWordLimit - sum;
		defaultWordsLeft = defaultWordsLeft - content.length();
		// The text is filled in before the watcher is added below, so this initial fill is not
		// reported to the watcher.
		contentInput.setText(content);
		wordSumView.setText(defaultWordsLeft + "");
		// 添加监听器
		contentInput.addTextChangedListener(new ShareContentTextWatcher(this));

	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.common_title_TV_left:
			finish();
			break;
		case R.id.common_title_TV_right:
			// A negative count means the text is over the limit, so a toast is shown and the
			// activity stays open with no result set.
			if (wordsLeft < 0) {
				String tips = getString(R.string.share_word_over_limit);
				Toast.makeText(this, tips, Toast.LENGTH_SHORT).show();
				return;
			}
			// The caller reads only the "content_finally" extra from this result intent.
			Intent intent = new Intent(ShareEditContentActivity.this, SpeakImageActivity.class);
			Bundle bundle = new Bundle();
			bundle.putString("content_finally", contentInput.getText().toString());
			intent.putExtras(bundle);
			setResult(Activity.RESULT_OK, intent);
			finish();
			break;

		default:
			break;
		}
	}

}
