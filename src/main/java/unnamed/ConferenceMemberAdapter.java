/*
 * Feeds a ListView with the members of a conference, building or reusing one row per member
 * through a view holder. getView fills in the id, nickname and cached avatar, and sets the
 * buttons, colours and status image by the member's call status. Each row's holder is also its
 * click handler: it looks the member up again by id at click time and invites, kicks or deletes
 * them through CoreImpl. After an invite or kick it sends message 1 to the supplied Handler, and
 * after a delete it notifies the MemberChangeListener. A null conference gives an empty list.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.looso.sfolder.security.MD5;
import com.ralreno.cqyd.R;
import com.ralreno.oncon.app.cnf.ui.InstantMeetingActivity;
import com.ralreno.onconference.core.CoreImpl;
import com.ralreno.onconference.data.ConferenceDataType;
import com.ralreno.onconference.data.ConferenceMemberDataType;

public final class ConferenceMemberAdapter extends BaseAdapter {
    private Context context;
    private Handler handler;
    private ConferenceDataType conferenceData;

    private LayoutInflater inflater;

    private MemberChangeListener listener;

    /**
     * Called after the delete button has removed a member from the conference data.
     */
    public interface MemberChangeListener {
        public void onMemberRemoved();
    }

    public ConferenceMemberAdapter(final Context context,
                                   final ConferenceDataType conferenceData,
                                   final MemberChangeListener listener,
                                   final Handler handler,
                                   final ListView listView) {
        super();
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.conferenceData = conferenceData;
        this.listener = listener;
        this.handler = handler;
    }

    public int getCount() {
        return (conferenceData != null ? conferenceData.getMemberCount() : 0);
    }

    public Object getItem(int position) {
        return null;
    }

    public long getItemId(int position) {
        return position;
    }

    public final View getView(int position, View convertView, ViewGroup parent) {
        MemberViewHolder holder = null;
        if (convertView == null) {
            holder = new MemberViewHolder();
            // The row is inflated without a parent, so it gets explicit AbsListView layout
            // parameters.
            convertView = inflater.inflate(R.layout.app_meeting_item, null);
            convertView.setLayoutParams(new AbsListView.LayoutParams(
                    AbsListView.LayoutParams.WRAP_CONTENT, AbsListView.LayoutParams.WRAP_CONTENT));
            holder.avatar = (ImageView) convertView.findViewById(R.id.meeting_item_badge);
            holder.nicknameView = (TextView) convertView
                    .findViewById(R.id.meeting_item_textview_nickname);
            holder.onconidView = (TextView) convertView
                    .findViewById(R.id.meeting_item_textview_onconid);
            holder.deleteButton = (Button) convertView
                    .findViewById(R.id.meeting_item_button_delete);
            holder.callButton = (Button) convertView.
                    findViewById(R.id.meeting_item_button_call);
            holder
                    .sipCallButton = (Button) convertView
                    .findViewById(R.id.meeting_item_button_sip_call);
            holder.hangupButton = (Button) convertView
                    .findViewById(R.id.meeting_item_button_hungup);
            holder.statusView = (ImageView) convertView
                    .findViewById(R.id.meeting_item_loosoimage_status);
            // Listeners are bound only once per inflated row; recycled rows keep the same holder,
            // and the holder reads the onconid current at click time.
            holder.bindButtons();
            convertView.setTag(holder);
        } else {
            holder = (MemberViewHolder) convertView.getTag();
        }

        // position must be below getMemberCount(), because the result is dereferenced without a
        // null check.
        final ConferenceMemberDataType cmd = conferenceData.getMemberByIndex(position);
        // Storing the id lets onClick resolve the member this recycled row now shows, not the one
        // it was first built for.
        holder.onconid = cmd.onconid;
        holder.onconidView.setText(cmd.onconid);
        holder.nicknameView.setText(cmd.nickname);

        // 请求头像
        Bitmap avatar = BitmapCache.getInstance().requestBitmap(cmd.onconid, false, null);
        if (avatar != null) {
            holder.avatar.setImageBitmap(avatar);
        } else {
            holder.avatar.setImageResource(R.drawable.qmen);
        }
         
        // 呼叫
        if (cmd.status == ConferenceMemberDataType.Status.HUNGUP) {
        	holder.callButton.setVisibility(View.VISIBLE);
        	// The SIP call button appears only for conferences with useSIP set.
        	if(conferenceData.useSIP){
        		holder.sipCallButton.setVisibility(View.VISIBLE);
        	}else{
        		holder.sipCallButton.setVisibility(View.GONE);
        	}
            holder.hangupButton.setVisibility(View.GONE);
            holder.onconidView.setTextColor(0xff000000);
            holder.nicknameView.setTextColor(0xff000000);
            holder.statusView.setVisibility(View.GONE);
            convertView.setBackgroundColor(0x00000000);
        }
        // 呼叫中
        else if (cmd.status == ConferenceMemberDataType.Status.CALLING) {
        	holder.callButton.setVisibility(View.GONE);
        	holder.sipCallButton.setVisibility(View.GONE);
            holder.hangupButton.setVisibility(View.VISIBLE);
            holder.onconidView.setTextColor(0xffffffff);
            holder.nicknameView.setTextColor(0xffffffff);
            holder.statusView.setVisibility(View.VISIBLE);

            // 彩蛋
            if (holder.onconid != null){
            	// Members whose id hashes to this fixed MD5 get a different calling animation.
            	if ((MD5.toMd5(holder.onconid.getBytes())
                        .equals("67e3fa53d539fe4956475cda6c3bf24"))){
                	
                	holder.statusView.setImageResource(R.drawable.egg_status_calling_gif);
            	}else{
            		holder.statusView.setImageResource(R.drawable.status_calling_gif);
            	}
            }else{
            		holder.statusView.setImageResource(R.drawable.status_calling_gif);
            }
            
            convertView.setBackgroundColor(context.getResources().getColor(R.color.grey2));
        }
        // 通话中
        else if (cmd.status == ConferenceMemberDataType.Status.INCALL) {
        	holder.callButton.setVisibility(View.GONE);
        	holder.sipCallButton.setVisibility(View.GONE);
            holder.hangupButton.setVisibility(View.VISIBLE);
            holder.onconidView.setTextColor(0xffffffff);
            holder.nicknameView.setTextColor(0xffffffff);
            holder.statusView.setVisibility(View.VISIBLE);
            holder.statusView.setImageResource(R.drawable.status_incall);
            convertView.setBackgroundResource(R.drawable.bg_meeting_item_incall);
        }
        return convertView;
    }

    /**
     * Holds one row's child views and handles clicks on its four buttons; adapter is a reference
     * to the enclosing adapter.
     */
    final class MemberViewHolder implements View.OnClickListener {
        public String onconid;
        public ImageView avatar;
        public ImageView statusView;
        public TextView onconidView;
        public TextView nicknameView;
        public Button deleteButton;
        public Button callButton;
        public Button sipCallButton;
        public Button hangupButton;
        private ConferenceMemberAdapter adapter;

        public MemberViewHolder() {
            adapter = ConferenceMemberAdapter.this;
        }

        public final void bindButtons() {
            deleteButton.setOnClickListener(this);
            callButton.setOnClickListener(this);
            sipCallButton.setOnClickListener(this);
            hangupButton.setOnClickListener(this);
        }

        public final void onClick(View v) {
            // Looks the member up by id rather than by position, so a list that changed since
            // binding still acts on the right member.
            ConferenceMemberDataType cmd = adapter.conferenceData.getMemberByOnconid(onconid);
            switch (v.getId()) {
                case R.id.meeting_item_button_sip_call: {
                    // The toast is shown by casting the context, so this adapter must be created
                    // with an InstantMeetingActivity.
                    if (!NetworkChecker.isNetworkAvailable(adapter.context)) {
                        ((InstantMeetingActivity) adapter.context)
                        .showToastRes(R.string.im_warning_network_check2);
                        return;
                    }
                    // The SIP button passes true here, and the plain call button passes false.
                    CoreImpl.inviteMember(adapter.conferenceData, cmd, true);
                    adapter.handler.sendEmptyMessage(1);
                    break;
                }
                case R.id.meeting_item_button_call: {
                    if (!NetworkChecker.isNetworkAvailable(adapter.context)) {
                        ((InstantMeetingActivity) adapter.context)
                        .showToastRes(R.string.im_warning_network_check2);
                        return;
                    }
                    CoreImpl.inviteMember(adapter.conferenceData, cmd, false);
                    adapter.handler.sendEmptyMessage(1);
                    break;
                }
                case R.id.meeting_item_button_hungup: {
                    if (!NetworkChecker.isNetworkAvailable(adapter.context)) {
                        ((InstantMeetingActivity) adapter.context)
                        .showToastRes(R.string.im_warning_network_check2);
                        return;
                    }
                    CoreImpl.kickMember(adapter.conferenceData, cmd);
                    adapter.handler.sendEmptyMessage(1);
                    break;
                }
                // Delete needs no network check: it kicks the member only while CALLING or INCALL,
                // then removes them locally. If the member is no longer found, cmd is null, and
                // the caught NullPointerException skips both the removal and the listener.
                case R.id.meeting_item_button_delete:
                    try {
                        ConferenceMemberDataType.Status status = cmd.status;
                        if (status == ConferenceMemberDataType.Status.CALLING
                                || status == ConferenceMemberDataType.Status.INCALL) {
                            CoreImpl.kickMember(adapter.conferenceData, cmd);
                        }
                        adapter.conferenceData.removeMemberByOnconid(onconid);
                        if (adapter.listener != null) {
                            adapter.listener.onMemberRemoved();
                        }
                    } catch (NullPointerException ex) {

                    }
                    break;
            }
        }
    }
}
