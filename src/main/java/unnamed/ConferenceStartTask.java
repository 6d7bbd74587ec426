/*
 * Runs the start-up sequence of an instant meeting and reports progress to the activity through
 * its handler. It first authorises with the server. If the account balance suffices, it either
 * adopts the conference returned by the query or starts the one held by ConferenceData. It then
 * makes sure the initiating member is in the conference and finally tells the activity the
 * conference has started. All reads and writes go through InstantMeetingActivity's static
 * accessors on one shared conference object.
 */
package unnamed;

import com.ralreno.cqyd.R;
import com.ralreno.oncon.app.cnf.ui.InstantMeetingActivity;
import com.ralreno.onconference.data.AccountData;
import com.ralreno.onconference.data.ConferenceData;
import com.ralreno.onconference.data.ConferenceDataType;
import com.ralreno.onconference.data.ConferenceMemberDataType;
import com.ralreno.onconference.net.HttpInterface;

public final class ConferenceStartTask implements Runnable {
    private InstantMeetingActivity activity;
    private final ConferenceMemberDataType member;

    /**
     * 构造方法
     * 
     * @param activity
     *            行为创建者
     * @param member
     *            会议成员
     */
    public ConferenceStartTask(InstantMeetingActivity activity, ConferenceMemberDataType member) {
        this.activity = activity;
        this.member = member;
    }

    @Override
    public final void run() {
        // 先向服务端授权
        HttpInterface.conferenceAuth();
        // 余额足够时查询是否有预开会议
        if (AccountData.getInstance().isBalanceEnough() == true) {
            ConferenceDataType conference = HttpInterface.conferenceQuery();
            // A non-null query result has its ids, host and record file name copied onto the
            // activity's conference, which is then marked MEETING. Its datas map is replaced
            // wholesale, clear then putAll, so no entries from before remain.
            if (null != conference) {
                InstantMeetingActivity.getConference(activity).confid = conference.confid;
                InstantMeetingActivity.getConference(activity).confno = conference.confno;
                InstantMeetingActivity.getConference(activity).host = conference.host;
                InstantMeetingActivity.getConference(activity).recordFilename = conference.recordFilename;

                InstantMeetingActivity.getConference(activity).status = ConferenceDataType.Status.MEETING;
                InstantMeetingActivity.getConference(activity).datas.clear();
                InstantMeetingActivity.getConference(activity).datas.putAll(conference.datas);
            } else {
                // With no conference returned, the ConferenceData conference is started, and only
                // that object is marked MEETING on success; any other result sends message 4.
                ConferenceDataType tempConference = ConferenceData.getInstance().getConference();
                HttpInterface.Result preOpenResult = HttpInterface.conferenceStart(tempConference);
                if (preOpenResult == HttpInterface.Result.SUCCESS) {
                    tempConference.status = ConferenceDataType.Status.MEETING;
                } else {
                    InstantMeetingActivity.getHandler(activity).sendEmptyMessage(4);
                }
            }
        } else {
            // Message 5 is sent when the balance check fails, and execution still goes on to add
            // the initiator and send message 6 or 7.
            InstantMeetingActivity.getHandler(activity).sendEmptyMessage(5);
        }
        // 加入发起者
        if (!InstantMeetingActivity.getConference(activity).containsMemberByOnconid(this.member.onconid)) {
            InstantMeetingActivity.getConference(activity).putMember(this.member);
        } else {
            InstantMeetingActivity.getConference(activity).getMemberByOnconid(this.member.onconid).nickname = activity
                    .getString(R.string.cnf_host);
        }
        // Message 7 is sent when the conference uses SIP, message 6 otherwise; onConferenceStarted
        // is called last, after the member list is settled.
        if (InstantMeetingActivity.getConference(activity).useSIP == true) {
            InstantMeetingActivity.getHandler(activity).sendEmptyMessage(7);
        } else {
            InstantMeetingActivity.getHandler(activity).sendEmptyMessage(6);
        }
        InstantMeetingActivity.onConferenceStarted(activity);
    }
}
