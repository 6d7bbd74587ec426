/*
 * Screen for composing an SMS to one or more recipients: a wrap-around container holds a fixed
 * label, one chip per chosen recipient and a trailing number input, above a message body field.
 * Recipients come from the contact picker, whose selections are read back in onResume from the
 * shared PickedContacts snapshot, or from the number input, whose listeners are built in onCreate;
 * MessageHandler sets a chip's label once a name for the typed number is found. The send button
 * requires at least one chip and non-blank text, then asks for confirmation in a dialog whose OK
 * button is handled by SmsSendConfirmListener. Launch extras may also overwrite process-wide
 * SmsApiClient fields.
 */
package com.ralreno.mas.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputFilter;
import android.text.InputType;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.ralreno.cqyd.R;
import com.ralreno.mas.widget.CancleableTextView;
import com.ralreno.oncon.activity.BaseActivity;
import com.ralreno.oncon.app.im.contact.ContactMsgCenterActivity;
import com.ralreno.oncon.widget.AutoWrapViewGroup;
import com.ralreno.oncon.widget.TitleView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;

import unnamed.AppCacheEntry;
import unnamed.AppUtils;
import unnamed.BaseToastActivity;
import unnamed.ContactManager2;
import unnamed.DialogCancelListener;
import unnamed.EditorActionListener;
import unnamed.EditorFocusListener;
import unnamed.EditorTextWatcher;
import unnamed.EmptyViewListener;
import unnamed.JsonStringReader;
import unnamed.MemberDao;
import unnamed.MmsSender;
import unnamed.RecipientFocusListener;
import unnamed.RecipientRemoveListener;
import unnamed.ScrollToEndTask;
import unnamed.SmsSendResultListener;
import unnamed.SmsApiClient;
import unnamed.SmsSendConfirmListener;
import unnamed.PickedContacts;
import unnamed.UserSession;

public class SMSActivity extends BaseActivity {
	private RelativeLayout mas_RL_message_editor;
	private TextView phoneNumsHint;
	private TitleView titleView;
	private EditText contentView;
	/**
	 * Children keep a fixed order: index 0 is the label tv_mobile, the last child is mobileView,
	 * and every recipient chip sits between them, so the recipient count is getChildCount() - 2;
	 * onResume, removeReceiver, the send check and MessageHandler all rely on this order.
	 */
	private AutoWrapViewGroup receiverContainer;
	private EditText mobileView;
	private TextView tv_mobile;
	/**
	 * phoneNumber is the value MessageHandler validates and looks up; in this class both number
	 * fields are written only through the static setters.
	 */
	private String phoneNumber;
	private String oldPhoneNumber;
	private UserSession dataHolder;
	private BaseToastActivity engine;
	private MemberDao modelLookup;
	/**
	 * Created with the activity, so handleMessage runs on the looper of the thread that constructs
	 * the activity; other classes reach it through getMessageHandler.
	 */
	private MessageHandler messageHandler = new MessageHandler();
	private Handler scrollHandler = new Handler();
	private RelativeLayout sendZone;
	/**
	 * Shared only through getHandler and getRefreshTask; nothing in this class posts it.
	 */
	private Runnable refreshTask = new ScrollToEndTask(this);
	private ScrollView acceptorScroll;

	/**
	 * Static accessors like this one let the listener and task classes that receive this activity
	 * in their constructors reach its private fields and views.
	 */
	public static BaseToastActivity getEngine(final SMSActivity activity) {
		return activity.engine;
	}

	public static void setDataHolder(final SMSActivity activity, final UserSession session) {
		activity.dataHolder = session;
	}

	public static UserSession getDataHolder(final SMSActivity activity) {
		return activity.dataHolder;
	}

	public static TitleView getTitleView(final SMSActivity activity) {
		return activity.titleView;
	}

	public static EditText getContentView(final SMSActivity activity) {
		return activity.contentView;
	}

	public static AutoWrapViewGroup getReceiverContainer(final SMSActivity activity) {
		return activity.receiverContainer;
	}

	public static void setPhoneNumber(final SMSActivity activity, final String number) {
		activity.phoneNumber = number;
	}

	public static String getPhoneNumber(final SMSActivity activity) {
		return activity.phoneNumber;
	}

	public static void setLastPhoneNumber(final SMSActivity activity, final String number) {
		activity.oldPhoneNumber = number;
	}

	public static String getLastPhoneNumber(final SMSActivity activity) {
		return activity.oldPhoneNumber;
	}

	public static TextView getPhoneNumsHint(final SMSActivity activity) {
		return activity.phoneNumsHint;
	}

	public static EditText getMobileInput(final SMSActivity activity) {
		return activity.mobileView;
	}

	public static RelativeLayout getSendZone(final SMSActivity activity) {
		return activity.sendZone;
	}

	public static ScrollView getAcceptorScroll(final SMSActivity activity) {
		return activity.acceptorScroll;
	}

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The engine must exist before the end of onCreate casts it to MmsSender to attach the
		// send-result listener.
		this.engine = new MmsSender(this);
		this.modelLookup = new MemberDao(UserSession.getInstance().username);
		this.setContentView(R.layout.activity_mas_sms_editor);
		this.titleView = (TitleView) this.findViewById(R.id.message_sms_editor_title);
		this.receiverContainer = (AutoWrapViewGroup) this.findViewById(R.id.message_editor_AWVG_mobile);
		this.contentView = (EditText) this.findViewById(R.id.content);
		this.mas_RL_message_editor = (RelativeLayout) this.findViewById(R.id.mas_RL_message_editor);
		this.mas_RL_message_editor.setVisibility(View.VISIBLE);
		this.phoneNumsHint = (TextView) this.findViewById(R.id.sms_phonenums);
		this.mobileView = new EditText(this);
		this.mobileView.setSingleLine();
		this.mobileView.setWidth(AppUtils.dipToPx(this, 150));
		this.mobileView.setHeight(AppUtils.dipToPx(this, 60));
		// The 11-character limit matches the length the MessageHandler pattern accepts: a
		// three-digit prefix plus eight more digits.
		this.mobileView.setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});
		this.mobileView.setBackgroundDrawable(null);
		this.mobileView.setGravity(Gravity.CENTER_VERTICAL);
		this.mobileView.setImeOptions(EditorInfo.IME_ACTION_DONE);
		this.mobileView.setInputType(InputType.TYPE_CLASS_NUMBER);
		this.tv_mobile = new TextView(this);
		this.tv_mobile.setText(this.getString(R.string.sms_receiver));
		this.tv_mobile.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18.0F);
		this.tv_mobile.setTextColor(Color.BLACK);
		ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		this.tv_mobile.setLayoutParams(params);
		// Padding here is in raw pixels, not dp.
		this.tv_mobile.setPadding(0, 25, 0, 0);
		this.tv_mobile.setBackgroundDrawable(null);
		this.tv_mobile.setGravity(Gravity.BOTTOM);
		this.sendZone = (RelativeLayout) this.findViewById(R.id.mas_sms_send_zone);
		this.acceptorScroll = (ScrollView) this.findViewById(R.id.acceptor);
		this.titleView.setTitle(this.getString(R.string.mas_sms_editor_title));
		Bundle extras = this.getIntent().getExtras();
		if (extras != null) {
			// myapp_info carries a JSON string whose cust_param replaces the static
			// SmsApiClient.serverUrl for the whole process; a parse failure only prints the trace
			// and keeps the previous value.
			if (extras.containsKey("myapp_info")) {
				String appInfo = (String) extras.get("myapp_info");
				JsonStringReader reader = new JsonStringReader(appInfo);
				try {
					SmsApiClient.serverUrl = reader.getString("cust_param");
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			if (extras.containsKey("enter_code")) {
				String enterCode = extras.getString("enter_code");
				// A null or empty enter_code leaves the existing static value untouched.
				if (enterCode != null && enterCode.length() > 0) {
					SmsApiClient.enterCode = enterCode;
				}
			}
		}

		this.mobileView.setOnFocusChangeListener(new EditorFocusListener(this));
		this.mobileView.setOnEditorActionListener(new EditorActionListener(this));
		this.contentView.setOnFocusChangeListener(new RecipientFocusListener(this));
		this.contentView.addTextChangedListener(new EditorTextWatcher(this));
		((MmsSender) this.engine).setListener(new SmsSendResultListener(this));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Adding the label and input only when the container is empty stops them being added again
		// on every resume and fixes them at indexes 0 and 1 before any chip is inserted.
		if (this.receiverContainer.getChildCount() == 0) {
			this.receiverContainer.addView(this.tv_mobile);
			this.receiverContainer.addView(this.mobileView);
		}

		// Because onNewIntent calls setIntent, these are the extras of the latest intent; launch
		// value 3 is the one this screen puts on the intent it sends to the contact picker.
		Bundle extras = this.getIntent().getExtras();
		if (extras != null) {
			if (extras.containsKey("launch") && extras.getInt("launch") == 3) {
				PickedContacts.getInstance();
				// The snapshot maps each picked number to its display name.
				HashMap selected = PickedContacts.buildSnapshot().recipients;
				Iterator iterator = selected.keySet().iterator();
				if (selected != null && selected.size() > 0) {
					while (iterator.hasNext()) {
						String number = iterator.next().toString();
						String name = (String) selected.get(number);
						// Removing any chip with the same number first keeps a recipient from
						// appearing twice when picked again.
						this.removeReceiver(number);
						CancleableTextView receiverView = new CancleableTextView(this);
						receiverView.setLabel(name);
						receiverView.setTag(number);
						receiverView.setDeleteListener(new RecipientRemoveListener(this, receiverView));
						receiverView.setTextClickListener(new EmptyViewListener(this));
						// Inserting at getChildCount() - 1 puts the chip just before the trailing
						// input; from [label, input] the first chip lands at index 1 and the input
						// moves to 2.
						this.receiverContainer.addView(receiverView, this.receiverContainer.getChildCount() - 1);
						this.contentView.clearFocus();
						this.mobileView.requestFocus();
						this.receiverContainer.setVisibility(View.VISIBLE);
						this.phoneNumsHint.setVisibility(View.GONE);
					}
				}

				// the label and the input field are children too, so they are not counted
				String title = this.getString(R.string.mas_message_selected) + (this.receiverContainer.getChildCount() - 2)
						+ this.getString(R.string.mas_message_wei);
				// With three chips the container has five children, so the title shows 3; with
				// none the default title comes back.
				if (this.receiverContainer.getChildCount() - 2 > 0) {
					this.titleView.setTitle(title);
				} else {
					this.titleView.setTitle(this.getString(R.string.mas_sms_editor_title));
				}
			}

			// The shared selection is cleared whenever extras exist, even without launch 3, so a
			// later resume does not import the same picks again.
			PickedContacts.getInstance().reset();
		}

	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onNewIntent(final Intent intent) {
		super.onNewIntent(intent);
		// Storing the new intent lets the following onResume read the extras of the intent that
		// brought the activity back.
		this.setIntent(intent);
	}

	@Override
	public void onClick(final View view) {
		super.onClick(view);
		AlertDialog.Builder builder;
		switch (view.getId()) {
		case R.id.common_title_TV_left:
			this.hideKeyboardAndFinish();
			return;
		// Tapping this zone swaps the hint for the recipient container and opens the keyboard on
		// the number input.
		case R.id.sms_touch_zone:
			this.contentView.clearFocus();
			this.mobileView.requestFocus();
			this.phoneNumsHint.setVisibility(View.GONE);
			this.receiverContainer.setVisibility(View.VISIBLE);
			InputMethodManager imm = (InputMethodManager) this.mobileView.getContext()
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.showSoftInput(this.mobileView, 0);
			return;
		case R.id.sms_choose_contacts:
			hideKeyboard(this.mobileView);
			hideKeyboard(this.contentView);
			// launch 3 is the value onResume checks before importing the picked contacts.
			Intent intent = new Intent(this, ContactMsgCenterActivity.class);
			intent.putExtra("launch", 3);
			this.startActivity(intent);
			return;
		case R.id.mas_sms_add_model:
			// Request code 9001; the chosen template text comes back in onActivityResult under the
			// model extra.
			this.startActivityForResult(new Intent(this, MasAddTextModelActivity.class), 9001);
			return;
		case R.id.mas_sms_send_button:
			hideKeyboard(this.mobileView);
			hideKeyboard(this.contentView);
			// Fewer than three children means no chip besides the label and input; text that is
			// blank once whitespace is removed also counts as empty.
			if (this.receiverContainer.getChildCount() < 3
					|| AppUtils.isBlank(AppUtils.removeWhitespace(this.contentView.getText().toString()))) {
				this.showToastRes(R.string.sms_not_null);
				return;
			}

			builder = new AlertDialog.Builder(this);
			builder.setTitle(this.getString(R.string.mas_message_selected)
					+ (this.receiverContainer.getChildCount() - 2) + this.getString(R.string.mas_message_wei));
			builder.setMessage(this.getString(R.string.mas_message_validate_send));
			builder.setPositiveButton(this.getString(R.string.mas_message_ok), new SmsSendConfirmListener(this));
			builder.setNegativeButton(this.getString(R.string.mas_message_cancel), new DialogCancelListener(this));
			builder.create().show();
			return;
		case R.id.common_title_TV_right:
			this.startActivity(new Intent(this, HistoryActivity.class));
		default:
			return;
		}
	}

	@Override
	protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only the presence of data is checked here; a blank or missing model extra clears the
		// body.
		if (data != null) {
			String model = data.getStringExtra("model");
			model = AppUtils.isBlank(model) ? "" : model;
			this.contentView.setText(model);
			// Text of three or more lines grows the send zone to full width and 82 dp high;
			// shorter text leaves its size as it was.
			if (this.contentView.getLineCount() >= 3) {
				ViewGroup.LayoutParams layoutParams = this.sendZone.getLayoutParams();
				layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
				layoutParams.height = AppUtils.dipToPx(this, 82);
				this.sendZone.setLayoutParams(layoutParams);
			}
		}
	}

	@Override
	public boolean onKeyDown(final int keyCode, final KeyEvent event) {
		boolean handled;
		// Back is consumed here so both keyboards are hidden before the activity finishes.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			this.hideKeyboardAndFinish();
			handled = true;
		} else {
			handled = super.onKeyDown(keyCode, event);
		}

		return handled;
	}

	private void hideKeyboardAndFinish() {
		hideKeyboard(this.mobileView);
		hideKeyboard(this.contentView);
		this.finish();
	}

	public static MessageHandler getMessageHandler(final SMSActivity activity) {
		return activity.messageHandler;
	}

	public static void removeReceiverByNumber(final SMSActivity activity, final String number) {
		activity.removeReceiver(number);
	}

	private void removeReceiver(final String number) {
		// Starting at 1 and stopping before the last index skips the label and the input, so only
		// chips are compared by their tag, which holds the number.
		for (int i = 1; i < this.receiverContainer.getChildCount() - 1; ++i) {
			String tag = this.receiverContainer.getChildAt(i).getTag().toString();
			if (!AppUtils.isBlank(tag) && number.equals(tag)) {
				this.receiverContainer.removeViewAt(i);
			}
		}

	}

	/**
	 * Hides the keyboard for the window the view is attached to; callers do this for both fields
	 * because either may hold focus.
	 */
	private static void hideKeyboard(final View view) {
		InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
	}

	public static Handler getHandler(final SMSActivity activity) {
		return activity.scrollHandler;
	}

	public static Runnable getRefreshTask(final SMSActivity activity) {
		return activity.refreshTask;
	}

	public final class MessageHandler extends Handler {
		private SMSActivity activity;

		MessageHandler() {
			activity = SMSActivity.this;
		}

		@Override
		public final void handleMessage(final Message msg) {
			switch (msg.what) {
			case 90001:
				String number = SMSActivity.getPhoneNumber(this.activity);
				// Accepts 11-digit numbers starting 13, 14, 17 or 18 plus any digit, or 15 plus
				// any digit but 4; for example 13912345678 matches and 15412345678 does not.
				Pattern pattern = Pattern.compile("^((13[0-9])|(14[0-9])|(15[^4,\\D])|(17[0-9])|(18[0-9]))\\d{8}$");
				Matcher matcher = pattern.matcher(SMSActivity.getPhoneNumber(this.activity));
				if (matcher.matches()) {
					int position;
					String name;
					// Leaving the labeled block with break means a non-blank name was found;
					// falling through to the return leaves the chip's label as it was. Member
					// records are tried first, and phone contacts only when that lookup returns
					// null.
					found: {
						// msg.obj holds an Integer position and the chip updated is the child at
						// position - 2, so position 4 selects index 2.
						position = ((Integer) msg.obj).intValue();
						ArrayList members = this.activity.modelLookup.findMembersByMobile(number);
						if (members != null) {
							name = ((AppCacheEntry) members.get(0)).name;
							if (!AppUtils.isBlank(name)) {
								break found;
							}
						} else {
							name = ContactManager2
									.getInstance(this.activity)
									.getDisplayName(SMSActivity.getPhoneNumber(this.activity));
							if (!AppUtils.isBlank(name)) {
								break found;
							}
						}

						return;
					}

					((CancleableTextView) SMSActivity.getReceiverContainer(this.activity).getChildAt(position - 2))
							.setLabel(name);
					((CancleableTextView) SMSActivity.getReceiverContainer(this.activity).getChildAt(position - 2))
							.invalidate();
					return;
				}

				// A number failing the pattern only produces a format-error toast; no chip
				// changes.
				this.activity.showToast(this.activity.getString(R.string.phonenum_format_error));
			default:
			}
		}
	}
}
