/*
 * List row that shows one sent-SMS record, with recipient name or number, send time, text and a
 * status line, and lets the text expand and collapse. bindRecord fills the views and attaches a
 * PreDrawResizer, which sizes the text to one line while collapsed or to lineHeight times
 * lineCount otherwise. A click on the text either starts an ExpandThread, whose ResizeHandler
 * grows the height step by step, or marks the row collapsed again for the next pre-draw pass. The
 * package fields from lineHeight to collapsed are the state shared with those helpers.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralreno.cqyd.R;

import java.util.ArrayList;

public final class SmsHistoryItemView extends LinearLayout {
	private TextView nameView;
	private TextView datetimeView;
	TextView contentView;
	private TextView errorView;
	private MemberDao contactLookup;
	int lineHeight;
	int lineCount;
	int totalHeight;
	LinearLayout.LayoutParams layoutParams;
	/**
	 * True while a click should expand; ExpandThread clears it at full height so that the next
	 * click collapses instead.
	 */
	boolean expandable = true;
	boolean collapsed = true; // 是否已折叠
	
	private ExpandClickListener clickListener = new ExpandClickListener();
	
	private Thread animThread;
	private Context context;
	private boolean pending = false;
	
	public SmsHistoryItemView(Context context) {
		super(context);
		this.context = context;
		LayoutInflater.from(getContext()).inflate(R.layout.activity_mas_sms_history_item, this);
		nameView = (TextView) findViewById(R.id.sms_history_item_name);
		datetimeView = (TextView) findViewById(R.id.sms_history_item_datetime);
		contentView = (TextView) findViewById(R.id.sms_history_item_content);
		errorView = (TextView) findViewById(R.id.sms_history_item_errormsg);
		contactLookup = new MemberDao(UserSession.getInstance().dbName);
	}
	
	public final void bindRecord(GreetingItem record) {
		String name = "";
		if (!TextUtils.isEmpty(record.mobile)) {
			ArrayList<AppCacheEntry> user = contactLookup.findMembersByMobile(record.mobile);
			if (user != null) {
				name = user.get(0).name;
			}
		}
		// The mobile number is shown when no member is found or the member's name is empty.
		if (!TextUtils.isEmpty(name)) {
			nameView.setText(name);
		} else {
			nameView.setText(record.mobile);
		}
		datetimeView.setText(record.sendTime);
		contentView.setText(record.content);
		
		String status = record.status;
		// Status "0" means sending, "1" finished with counts and "2" failed; any other value
		// leaves errorView's text unchanged.
		if ("0".equals(status)) {
			errorView.setText(context.getString(R.string.sms_history_sending));
		} else if ("1".equals(status)) {
			// Example: successCount "8" and failCount "2" give total 10 and failure 2 for the
			// format; a non-numeric count throws NumberFormatException.
			int success = Integer.valueOf(record.successCount);
			int failure = Integer.valueOf(record.failCount);
			int total = success + failure;
			if (failure > 0) {
				errorView.setText(String.format(context.getString(R.string.sms_history_send_s_f),
						total, failure));
			} else {
				errorView.setText(String.format(context.getString(R.string.sms_history_send_s),
						total));
			}
		} else if ("2".equals(status)) {
			if (!TextUtils.isEmpty(record.errorMessage)) {
				errorView.setText(String.format(context.getString(R.string.sms_history_send_f),
						record.errorMessage));
			} else {
				errorView.setText(context.getString(R.string.sms_history_send_f_m));
			}
		}
		
		// The listener stays registered and returns true, so the height is recomputed before each
		// draw, which is how a change to collapsed reaches the layout.
		contentView.getViewTreeObserver().addOnPreDrawListener(new PreDrawResizer(this));
        contentView.setOnClickListener(clickListener);
	}
	
	public final class ExpandClickListener implements OnClickListener {
		private SmsHistoryItemView owner = SmsHistoryItemView.this;

		@Override
		public final void onClick(View v) {
			if (owner.expandable) {
				owner.collapsed = false;
				// Single-line text has nothing to animate, so only collapsed changes.
				if (owner.lineCount > 1) {
					owner.startAnimation();
				}
			} else {
				owner.collapsed = true;
				owner.expandable = true;
			}
		}
	}
	
	
	public final View.OnClickListener getClickListener() {
		return clickListener;
	}
	
	public final void startAnimation() {
		Handler handler = new ResizeHandler(this);
		if (animThread != null) {
			handler.removeCallbacks(animThread);
		}
		// A thread still alive means an expansion is in progress, so a repeated click does not
		// start a second thread posting heights.
		if (animThread != null && animThread.isAlive()) {
			return;
		}
		animThread = new ExpandThread(this, handler);
		animThread.start();
	}
}
