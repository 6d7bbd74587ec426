package com.ralreno.onconference.data;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 一次会议: 会议号、主持人、成员(按加入顺序, 以onconid为键)与会议状态
 */
public class ConferenceDataType {

	public enum Status {
		PREPARING, MEETING
	}

	public String confid;
	public String confno;
	public String recordFilename;
	public ConferenceMemberDataType host;
	public boolean useSIP = false;
	public volatile Status status = Status.PREPARING;
	public final Map<String, ConferenceMemberDataType> datas = new LinkedHashMap<String, ConferenceMemberDataType>();

	public synchronized int getMemberCount() {
		return datas.size();
	}

	/** Null when index is out of range. */
	public synchronized ConferenceMemberDataType getMemberByIndex(int index) {
		if (index < 0 || index >= datas.size()) {
			return null;
		}
		return new ArrayList<ConferenceMemberDataType>(datas.values()).get(index);
	}

	public synchronized ConferenceMemberDataType getMemberByOnconid(String onconid) {
		return datas.get(onconid);
	}

	public synchronized boolean containsMemberByOnconid(String onconid) {
		return datas.containsKey(onconid);
	}

	/** A member with the same onconid is replaced in place. */
	public synchronized void putMember(ConferenceMemberDataType member) {
		datas.put(member.onconid, member);
	}

	public synchronized void removeMemberByOnconid(String onconid) {
		datas.remove(onconid);
	}

	/** Iterates a copy, so members may change while it is read. */
	public synchronized Iterator<Map.Entry<String, ConferenceMemberDataType>> getIteratorOfMemberData() {
		return new LinkedHashMap<String, ConferenceMemberDataType>(datas).entrySet().iterator();
	}
}
