/*
 * Lets the user report a mobile number, passed in the "mobile" extra, by ticking reasons from a
 * string array and typing another reason. The right title button's ComplainSubmitListener and the
 * reason list's ComplainItemSelectedListener each get this activity, and the static accessors
 * expose its private fields to such helpers. submitComplaint runs a ComplainSubmitTask on a new
 * thread when the network is up; a message with what 1 on SubmitHandler then shows a success toast
 * and closes the screen.
 */
package com.ralreno.oncon.activity.connections;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Menu;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.ralreno.cqyd.R;
import com.ralreno.oncon.activity.BaseActivity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import unnamed.CheckListAdapter;
import unnamed.CheckListItem;
import unnamed.ComplainBackListener;
import unnamed.ComplainItemSelectedListener;
import unnamed.ComplainSubmitListener;
import unnamed.ComplainSubmitTask;
import unnamed.MenuBar;
import unnamed.NetworkChecker;

public class ComplainActivity extends BaseActivity {
	
	private MenuBar titleBar;
	private String mobile;
	
	/**
	 * Read and written only through isSubmitted and markSubmitted.
	 */
	private boolean submitted = false;
	
	/**
	 * Holds the activity weakly so a pending message does not keep a closed screen in memory; a
	 * message arriving after the activity is collected is ignored.
	 */
	public static final class SubmitHandler extends Handler {
		
		private WeakReference<ComplainActivity> activityRef;
		
		SubmitHandler(ComplainActivity outer){
			activityRef = new WeakReference<ComplainActivity>(outer);
		}
		
		@Override
		public final void handleMessage(Message msg) {
			super.handleMessage(msg);
			final ComplainActivity context = activityRef.get();
			if (context == null) {
				return;
			}
			switch (msg.what) {
			case 1:
				Toast.makeText(context, R.string.complain_submit_success, Toast.LENGTH_SHORT).show();
				context.finish();
				break;
			// Any other what value is ignored, so the screen stays open.
			default:
				break;
			}
		}
	};
	/**
	 * Created along with the activity, so its messages are handled on the thread that built the
	 * activity.
	 */
	private SubmitHandler handler = new SubmitHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_complain);
		
		Intent intent = getIntent();
		if (null != intent) {
			mobile = intent.getStringExtra("mobile");
		}
		
		// A missing intent or an empty number ends the screen.
		if (TextUtils.isEmpty(mobile)) {
			finish();
		}
		
		titleBar = MenuBar.create(this);
		titleBar.setTitle(getString(R.string.report));
		titleBar.setRightButton(getString(R.string.submit), Menu.NONE, new ComplainSubmitListener(this));

		View section = findViewById(R.id.section_1);
		TextView sTxt = (TextView) section
				.findViewById(R.id.section_flag_txt);
		sTxt.setText(R.string.complain_reason_section);
		String[] reasons = getResources().getStringArray(R.array.complain_reason);
		LinkedList<CheckListItem> reasonList = new LinkedList<CheckListItem>();
		// Every reason text, in the same order as reasonList.
		ArrayList<String> reasonTexts = new ArrayList<String>();
		for (String reason : reasons) {
			reasonList.add(new CheckListItem(reason, false));
			reasonTexts.add(reason);
		}
		selectedReasons = new ArrayList<Integer>();
		ListView reasonListView = (ListView) findViewById(R.id.complain_reasons_listview);
		// The same reasonTexts, reasonList and list view built above go to the item listener, and
		// the adapter gets the row layout and a final argument of 1.
		CheckListAdapter reasonListAdapter = new CheckListAdapter(this, R.layout.check_list_item_view, reasonList, new ComplainItemSelectedListener(this, reasonTexts, reasonList, reasonListView), 1);
		reasonListView.setAdapter(reasonListAdapter);
		
		View otherReasonSection = findViewById(R.id.section_2);
		TextView otherReasonSectionTxt = (TextView) otherReasonSection
				.findViewById(R.id.section_flag_txt);
		otherReasonSectionTxt.setText(R.string.other_complain_reason);
		otherReasonInput = (EditText) findViewById(R.id.other_complain_reason);
	}

	@Override
	protected void onResume() {
		super.onResume();
		
		// The back button is set on every resume, not only at creation.
		titleBar.setLeftButton("", R.drawable.ic_back, new ComplainBackListener(this));
	}
	
	private EditText otherReasonInput;
	private ArrayList<Integer> selectedReasons;
	
	/**
	 * Without network nothing is sent and no message comes back, so the screen stays open.
	 */
	public static void submitComplaint(ComplainActivity context, String content, String selectedReason) {
		boolean isNetworkAvailable = NetworkChecker.isNetworkAvailable(context.getApplicationContext());
		if (isNetworkAvailable) {
			Thread submitThread = new Thread(new ComplainSubmitTask(context, content, selectedReason));
			submitThread.start();
		}
	}
	
	public static String getMobile(ComplainActivity context) {
		return context.mobile;
	}
	
	public static EditText getOtherReasonInput(ComplainActivity context) {
		return context.otherReasonInput;
	}
	
	/**
	 * Returned as a raw list; it holds Integer values.
	 */
	public static ArrayList getSelectedReasons(ComplainActivity context) {
		return context.selectedReasons;
	}
	
	public static void markSubmitted(ComplainActivity context, boolean flag) {
		context.submitted = flag;
	}
	
	public static boolean isSubmitted(ComplainActivity context) {
		return context.submitted;
	}
	
	public static SubmitHandler getHandler(ComplainActivity context) {
		return context.handler;
	}
	
	/**
	 * A null or empty list gives "". The first item is appended through String.valueOf as it is;
	 * each later item is skipped when null or blank, otherwise trimmed and preceded by the
	 * separator. Example: [3, " ", " 5 "] with "," gives "3,5".
	 */
	public static String joinItems(ComplainActivity context, List items, String separator) {
		if (items == null) {
			return "";
		} else if (items.size() == 0) {
			return "";
		}
		
		final StringBuilder builder = new StringBuilder();
		builder.append(String.valueOf(items.get(0)));
		int mark = 1;
		while (mark < items.size()) {
			Object item = items.get(mark);
			if (item != null) {
				String value = String.valueOf(item).trim();
				if (value.length() > 0) {
					builder.append(separator).append(value);
				}
			}
			mark++;
		}
		return builder.toString();
	}

}
