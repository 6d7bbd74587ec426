/*
 * Runs an instant phone conference screen: it builds the host member from the signed-in account,
 * hands the shared conference object to a member list adapter and starts a setup task on a new
 * thread. Members are added from a typed number or from contacts picked in another screen, which
 * are read from a draft store when the activity resumes. All UI changes go through MeetingHandler
 * messages on the main thread: 1 redraws the title counts, start/end label, list and balance; 2
 * and 3 set the label; 4 and 5 show toasts; 6 and 7 set the call-type toggle. Background tasks
 * reach the activity through the static accessors, onConferenceStarted and stopMeeting.
 */
package com.ralreno.oncon.app.cnf.ui;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.ralreno.cqyd.R;
import com.ralreno.oncon.activity.BaseActivity;
import com.ralreno.oncon.app.im.contact.ContactMsgCenterActivity;
import com.ralreno.oncon.application.MyApplication;
import com.ralreno.oncon.widget.CNFListView;
import com.ralreno.oncon.widget.TitleView;
import com.ralreno.onconference.core.CoreImpl;
import com.ralreno.onconference.data.AccountData;
import com.ralreno.onconference.data.ConferenceData;
import com.ralreno.onconference.data.ConferenceDataType;
import com.ralreno.onconference.data.ConferenceMemberDataType;
import com.ralreno.onconference.util.Log;
import com.ralreno.onconference.util.OnconIdUtil;

import java.lang.ref.WeakReference;
import java.util.Iterator;
import java.util.Map;

import unnamed.AppUtils;
import unnamed.ConferenceStartTask;
import unnamed.ComposeDraftStore;
import unnamed.ConferenceMemberAdapter;
import unnamed.ConferenceMemberAdapter.MemberChangeListener;
import unnamed.DismissDialogListener;
import unnamed.EndMeetingConfirmListener;
import unnamed.EndMeetingOkListener;
import unnamed.NetworkChecker;
import unnamed.RequestParams;
import unnamed.StatusPollTask;
import unnamed.UserSession;

/**
 * 即时会议主页面
 */
public class InstantMeetingActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener, CoreImpl.ConferenceStatusListener, MemberChangeListener {

    private TitleView titleView;
    private CNFListView listView;
    private ConferenceMemberAdapter mAdapter;

    private EditText mobileEdit;
    private Button contactButton;
    private Button mobileInputButton;
    private Button chargeButton;
    private TextView balanceView;
    private ToggleButton callTypeToggle;
    /**
     * True while the title's right button ends the meeting, false while it starts one; clicks flip
     * it, and message 1 may reset it from member states.
     */
    private boolean start = false;

    /**
     * Created during field initialisation on the thread that builds the activity, so messages are
     * handled on that thread's looper.
     */
    private MeetingHandler handler = new MeetingHandler(this);
    
    private ConferenceDataType conference;
    
    /**
     * Static, so it is shared by every instance and outlives a re-created activity; it keeps the
     * low-balance toast to one per run of insufficient balance.
     */
    private static boolean balanceAlertSent = false;
    
    public static final class MeetingHandler extends Handler {

        /**
         * Held weakly so queued messages do not keep a finished activity reachable.
         */
        private WeakReference<InstantMeetingActivity> activityRef;
        
        MeetingHandler(InstantMeetingActivity activity) {
            activityRef = new WeakReference<InstantMeetingActivity>(activity);
        }

        @Override
        public final void handleMessage(Message msg) {
            
            // Once the activity has been collected, the message is dropped with no effect.
            final InstantMeetingActivity activity = activityRef.get();
            if (activity == null) {
                return;
            }
            if (msg.what == 1) {
                // 更新UI
                int meetingNum = InstantMeetingActivity.getConference(activity).getMemberCount();
                // Counts only CALLING and INCALL members; e.g. members CALLING, INCALL and HUNGUP
                // give a title ending in (2/3).
                int currentOnline = 0;
                if (meetingNum > 0) {
                    for (int i = 0; i < meetingNum; i++) {
                        if (InstantMeetingActivity.getConference(activity).getMemberByIndex(i).status == ConferenceMemberDataType.Status.CALLING || InstantMeetingActivity.getConference(activity).getMemberByIndex(i).status == ConferenceMemberDataType.Status.INCALL) {
                            currentOnline++;
                        }
                    }
                }
                
                String meetingNumTotal = activity.getString(R.string.cnf_meeting_num);
                activity.titleView.setTitle(meetingNumTotal + "(" + currentOnline + "/" + meetingNum + ")");

                // 记录与会人员的状态
                Iterator<Map.Entry<String, ConferenceMemberDataType>> memberDataIterator = InstantMeetingActivity.getConference(activity).getIteratorOfMemberData();
                // A second pass over the member map where any status other than HUNGUP counts as
                // online, so onlineCount can exceed currentOnline.
                int onlineCount = 0;
                int leftCount = 0;
                
                while (memberDataIterator.hasNext()) {
                	ConferenceMemberDataType simpleMember = memberDataIterator.next().getValue();
                	if (simpleMember.status == ConferenceMemberDataType.Status.HUNGUP) {
                		leftCount++;
                		continue;
                	} else {
                		onlineCount++;
                	}
                }
                
                // 全部挂断状况
                if (meetingNum == 0 || leftCount == meetingNum) {
                    // Reached when there are no members or every member is HUNGUP; the button goes
                    // back to start.
                    activity.start = false;
                    activity.titleView.setRightText(activity.getString(R.string.dialog_start));
                }else if (onlineCount == meetingNum){
                    // Only when no member is HUNGUP does the button switch to end; e.g. 3 members
                    // with 1 HUNGUP gives leftCount 1 and onlineCount 2, so neither branch runs
                    // and start keeps its value.
                    activity.start = true;
                    activity.titleView.setRightText(activity.getString(R.string.end));
                }
                // The list is redrawn first, then the balance, then the list view height is set
                // from the refreshed adapter.
                activity.mAdapter.notifyDataSetChanged();
                InstantMeetingActivity.updateBalance(activity);
                
                AppUtils.setListViewHeight(activity.listView);
            } else if (msg.what == 2) {
                activity.titleView.setRightText(activity.getString(R.string.dialog_start));
            } else if (msg.what == 3) {
                activity.titleView.setRightText(activity.getString(R.string.end));
            } else if (msg.what == 4) {
                activity.showToastRes(R.string.cnf_no_meeting_room);
            }else if (msg.what == 5) {
                activity.showToastRes(R.string.cnf_no_enough_balance);
            } else if (msg.what == 7) {
                activity.callTypeToggle.setChecked(true);
            } else if (msg.what == 6) {
                activity.callTypeToggle.setChecked(false);
            }
            super.handleMessage(msg);
        }
    }

    /** Called when the activity is first created. */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.app_meeting);
        titleView = (TitleView) findViewById(R.id.app_meeting_title);
        listView = (CNFListView) findViewById(R.id.app_meeting_list);
        listView.setCacheColorHint(Color.TRANSPARENT);
        listView.setBackgroundColor(Color.WHITE);
        mobileEdit = (EditText) findViewById(R.id.app_meeting_mobile);
        contactButton = (Button) findViewById(R.id.app_meeting_contact);
        contactButton.setOnClickListener(this);
        mobileInputButton = (Button) findViewById(R.id.app_meeting_mobile_input);
        mobileInputButton.setOnClickListener(this);
        chargeButton = (Button) findViewById(R.id.app_meeting_charge);
        chargeButton.setOnClickListener(this);

        balanceView = (TextView) findViewById(R.id.app_meeting_balance_value);
        callTypeToggle = (ToggleButton) findViewById(R.id.app_meeting_calltype);
        callTypeToggle.setOnCheckedChangeListener(this);

        // Called once with the application before the no-argument getInstance calls below use the
        // same singleton.
        AccountData.getInstance(MyApplication.getInstance());
        AccountData.getInstance().setUsername(UserSession.getInstance().username);
        AccountData.getInstance().setPassword(UserSession.getInstance().password);

        Log.TAG = "com.ralreno.cqyd";
        String username = AccountData.getInstance().getUsername();
        // The account username serves as both id and number, with the host label as display name;
        // typed members use the formatted id, the typed text and the raw text.
        ConferenceMemberDataType host = new ConferenceMemberDataType(username, getString(R.string.cnf_host) , username);
        
        // The conference comes from a singleton, so the adapter, this activity and the background
        // tasks all work on one object; its host is replaced on every onCreate.
        conference = ConferenceData.getInstance().getConference();
        conference.host = host;
        mAdapter = new ConferenceMemberAdapter(this, conference, this, handler, listView);
        listView.setAdapter(mAdapter);

        // The start task runs on its own thread, so onCreate returns before the conference is set
        // up.
        new Thread(new ConferenceStartTask(this,  host)).start();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Because onNewIntent calls setIntent, these extras can come from the latest intent, not
        // only the one that created the activity.
        Bundle b = getIntent().getExtras();
        if (b != null) {
            // Launch code 5 is the extra the contact button sends; the snapshot's label holds
            // comma-separated ids and its text the matching names, paired by index, e.g. label
            // "a,b" with text "A,B" yields members for a and b named A and B.
            if (b.containsKey("launch") && b.getInt("launch") == 5) {
                ComposeDraftStore.getInstance();
                RequestParams params = ComposeDraftStore.buildSnapshot();
                if (!TextUtils.isEmpty(params.label)) {
                    String[] onconids = params.label.split(",");
                    String[] names = params.text.split(",");
                    if (onconids != null && onconids.length > 0) {
                        // Set only when a new member is added, so a single refresh message is sent
                        // after the loop; each duplicate gets its own toast.
                        boolean isModify = false;
                        for (int i = 0; i < onconids.length; i++) {
                        	String onconid = OnconIdUtil.formatOnconIdWithCountryCode(onconids[i]);
                        	if (conference.containsMemberByOnconid(onconid)) {
                                // 检测该联系人是否已存在
                                showToastRes(R.string.cnf_contact_number_exists);
                            } else {
                                ConferenceMemberDataType member = new ConferenceMemberDataType(
                                		onconid, names[i], onconids[i]);
                                conference.putMember(member);
                                
                                isModify = true;
                            }
                        }
                        if (isModify) {
                        	handler.sendEmptyMessage(1);
                        }
                    }
                }
                // Reset whenever launch is 5, even if nothing was picked, so a later onResume
                // reads an empty snapshot.
                ComposeDraftStore.getInstance().reset();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears any picked contacts left over so they are not carried into a later meeting
        // screen.
        ComposeDraftStore.getInstance().reset();
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back and Home both open the end dialog and return true, consuming the key; every other
        // key goes to the base class.
        boolean isKeyBack = true;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            showEndDialog();
        } else if (keyCode == KeyEvent.KEYCODE_HOME) {
            showEndDialog();
        } else {
            isKeyBack = super.onKeyDown(keyCode, event);
        }
        return isKeyBack;
    }

    private void showEndDialog() {
        // Each of the three buttons gets its own listener built with this activity, and the dialog
        // can be cancelled without pressing any.
        new AlertDialog.Builder(this).setCancelable(true).setTitle(R.string.memo).setMessage(R.string.cnf_end_cnf)
            .setPositiveButton(R.string.confirm, new EndMeetingOkListener(this))
            .setNegativeButton(R.string.cancel, new DismissDialogListener(this))
            .setNeutralButton(R.string.cnf_min, new EndMeetingConfirmListener(this)).show();

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.common_title_TV_left: {
                showEndDialog();
            }
                break;
            case R.id.app_meeting_contact: {
                // 跳转到联系人列表
                Intent intent = new Intent(InstantMeetingActivity.this, ContactMsgCenterActivity.class);
                // Launch 5 is the same value onResume checks before reading picked contacts from
                // the draft store.
                intent.putExtra("launch", 5);
                startActivity(intent);

            }
                break;
            case R.id.app_meeting_mobile_input: {
                String mobile = mobileEdit.getText().toString();
                // Only a fully empty field is rejected; any other text is formatted into an id for
                // the duplicate check.
                if (mobile.equals("")) {
                    showToast(getString(R.string.please_enter) + getString(R.string.cnf_contact_number));
                } else {
                	String onconid = OnconIdUtil.formatOnconIdWithCountryCode(mobile);
                    // The field is cleared and the keyboard hidden before the duplicate check, so
                    // a duplicate number is discarded too.
                    mobileEdit.setText("");
                    hideKeyboard(this, mobileEdit);
                    
                    if (conference.containsMemberByOnconid(onconid)) {
                    	// 检测该onconid是否已存在
                        showToastRes(R.string.cnf_contact_number_exists);
                    } else {
                        ConferenceMemberDataType member = new ConferenceMemberDataType(
                        		onconid, mobile, mobile);
                        conference.putMember(member);
                        handler.sendEmptyMessage(1);
                    }
                }
                
            }
                break;
            case R.id.common_title_TV_right: {
                // With no network the click only shows a toast and start keeps its value.
                if (!NetworkChecker.isAvailable(this)) {
                    showToastRes(R.string.im_warning_network_check2);
                    return;
                }
                // Message 3 is queued before message 1, so the end label is set first and message
                // 1 may then change it again from the members' states.
                if (start == false) {
                    start = true;
                    handler.sendEmptyMessage(3);
                    CoreImpl.inviteAllMember(conference);
                    
                    handler.sendEmptyMessage(1);
                    
                    return;
                }
                // Ending mirrors starting: flag cleared, start label queued, all members kicked,
                // then a full refresh.
                start = false;
                handler.sendEmptyMessage(2);
                // 挂断全部电话
                CoreImpl.kickAllMember(conference);
                handler.sendEmptyMessage(1);
            }
                break;
        }
    }

    /**
     * Static accessors let the handler and tasks outside this class reach private state.
     */
    public static MeetingHandler getHandler(InstantMeetingActivity activity) {
		return activity.handler;
	}

	public static ConferenceDataType getConference(InstantMeetingActivity activity) {
		return activity.conference;
	}

	@Override
    public final void onMemberRemoved() {
        // Adapter callback; the refresh is posted, not run inline.
        handler.sendEmptyMessage(1);
    }

    public static void startInviting(InstantMeetingActivity activity) {
    	// Every call starts a new polling thread.
    	new Thread(new StatusPollTask(activity)).start();
    }

    /** Shows the conference the setup task left, and polls its members' states while it runs. */
    public static void onConferenceStarted(InstantMeetingActivity activity) {
        activity.handler.sendEmptyMessage(1);
        startInviting(activity);
    }

    public static void stopMeeting(InstantMeetingActivity activity) {
    
        // 更改会议状态为未开始，并关闭会议
    	activity.conference.status = ConferenceDataType.Status.PREPARING;
        
        CoreImpl.stopConference(activity.conference);
	}

    @Override
    public void conferenceStatusUpdate() {
        // Whatever thread calls this listener, the refresh runs on the handler's thread.
        handler.sendEmptyMessage(1);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
    }

    static void updateBalance(InstantMeetingActivity activity) {
        // An empty or null balance leaves the previous text in place; a value is shown through the
        // cnf_minute format string.
        String balance = AccountData.getInstance().getBalance();
        System.out.println("balance========" + balance);
        if (balance != null && !balance.equals("")) {

            activity.balanceView.setText(activity.getString(R.string.cnf_minute, AccountData.getInstance().getBalance()));
        }
        // 检测余额是否充足，如果余额不足则提示
        if (!AccountData.getInstance().isBalanceEnough()) {
            // The flag is set once message 5 is queued, so the toast is not repeated until the
            // balance becomes enough and clears it.
            if (!balanceAlertSent) {
                activity.handler.sendEmptyMessage(5);
                balanceAlertSent = true;
            }

        } else {
            balanceAlertSent = false;
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if (isChecked) {
			// useSIP follows the toggle; messages 6 and 7 set the toggle from code, which also
			// lands here.
			conference.useSIP = true;
		}
		else
		{
			conference.useSIP =false;
		}
		// A refresh follows every toggle change, including the ones messages 6 and 7 make.
		handler.sendEmptyMessage(1);
	}
}
