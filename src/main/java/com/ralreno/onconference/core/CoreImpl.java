package com.ralreno.onconference.core;

import com.ralreno.onconference.data.ConferenceDataType;
import com.ralreno.onconference.data.ConferenceMemberDataType;
import com.ralreno.onconference.net.HttpInterface;

import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 即时会议控制: 呼叫、挂断成员与结束会议. The member's state changes at once; the request goes
 * to the server on one worker thread, in order, so the screens may call from the UI thread.
 */
public class CoreImpl {

	/** Told when the members' call states may have changed. */
	public interface ConferenceStatusListener {
		void conferenceStatusUpdate();
	}

	private static final ExecutorService worker = Executors.newSingleThreadExecutor();

	/** Calls every member that is not already called or in the call. */
	public static void inviteAllMember(ConferenceDataType conference) {
		Iterator<Map.Entry<String, ConferenceMemberDataType>> it = conference.getIteratorOfMemberData();
		while (it.hasNext()) {
			ConferenceMemberDataType member = it.next().getValue();
			if (member.status == ConferenceMemberDataType.Status.HUNGUP) {
				inviteMember(conference, member, conference.useSIP);
			}
		}
	}

	public static void inviteMember(final ConferenceDataType conference, final ConferenceMemberDataType member,
			final boolean sip) {
		if (member == null) {
			return;
		}
		member.status = ConferenceMemberDataType.Status.CALLING;
		worker.execute(new Runnable() {
			public void run() {
				if (HttpInterface.conferenceInvite(conference, member, sip) != HttpInterface.Result.SUCCESS) {
					member.status = ConferenceMemberDataType.Status.HUNGUP;
				}
			}
		});
	}

	/** Hangs up every member that is called or in the call. */
	public static void kickAllMember(ConferenceDataType conference) {
		Iterator<Map.Entry<String, ConferenceMemberDataType>> it = conference.getIteratorOfMemberData();
		while (it.hasNext()) {
			ConferenceMemberDataType member = it.next().getValue();
			if (member.status != ConferenceMemberDataType.Status.HUNGUP) {
				kickMember(conference, member);
			}
		}
	}

	public static void kickMember(final ConferenceDataType conference, final ConferenceMemberDataType member) {
		if (member == null) {
			return;
		}
		member.status = ConferenceMemberDataType.Status.HUNGUP;
		worker.execute(new Runnable() {
			public void run() {
				HttpInterface.conferenceKick(conference, member);
			}
		});
	}

	/** Hangs up everyone and closes the conference on the server. */
	public static void stopConference(final ConferenceDataType conference) {
		Iterator<Map.Entry<String, ConferenceMemberDataType>> it = conference.getIteratorOfMemberData();
		while (it.hasNext()) {
			it.next().getValue().status = ConferenceMemberDataType.Status.HUNGUP;
		}
		worker.execute(new Runnable() {
			public void run() {
				HttpInterface.conferenceStop(conference);
			}
		});
	}

	/** Reads the members' states from the server on the calling thread, then tells listener. */
	public static void refreshConferenceStatus(ConferenceDataType conference, ConferenceStatusListener listener) {
		if (HttpInterface.conferenceStatus(conference) == HttpInterface.Result.SUCCESS && listener != null) {
			listener.conferenceStatusUpdate();
		}
	}
}
