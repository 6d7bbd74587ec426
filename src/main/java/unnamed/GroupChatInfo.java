/*
 * Holds a group record copied field by field from an SIXmppGroupInfo and supplies a display name
 * for it. When the group has no name, the display name is built from resolved member names. The
 * copy constructor shares the source's members list reference rather than duplicating it, and the
 * name resolver is created only on the first fallback.
 */
package unnamed;

import com.ralreno.oncon.api.SIXmppGroupInfo;
import com.ralreno.oncon.application.MyApplication;

import java.util.ArrayList;
import java.util.ConcurrentModificationException;
import java.util.Iterator;

/**
 * 群组聊天信息类
 * 
 *
 */
public final class GroupChatInfo extends SIXmppGroupInfo {
	private ContactResolver nickResolver;

	public GroupChatInfo(SIXmppGroupInfo sixmppgroupinfo) {
		groupid = sixmppgroupinfo.groupid;
		members = sixmppgroupinfo.members;
		name = sixmppgroupinfo.name;
		owners = sixmppgroupinfo.owners;
		save = sixmppgroupinfo.save;
		push = sixmppgroupinfo.push;
		tone = sixmppgroupinfo.tone;
		top = sixmppgroupinfo.top;
		thdappid = sixmppgroupinfo.thdappid;
		thdroomid = sixmppgroupinfo.thdroomid;
		dep_id = sixmppgroupinfo.dep_id;
		wspace_url = sixmppgroupinfo.wspace_url;
		mspace_url = sixmppgroupinfo.mspace_url;
	}

	public GroupChatInfo() {
	}

	public final String getName() {
		return name;
	}
	
	/**
	 * 获取显示名称，未设置名称时由成员名拼接
	 */
	public final String getDisplayName() {
		// Each resolved name is appended with a trailing comma, and the loop stops once the text
		// passes 20 characters, so long member lists are cut short. If the list changes during
		// iteration, the names gathered so far are used, which may be an empty string.
		String name = this.name;
		if (name == null || (name.equals(""))) {
			ArrayList<String> memberlist = members;
			// members must be non-null here; an empty list gives the fixed default name.
			if (memberlist.size() == 0) {
				name = "圈聊";
			} else {
				StringBuffer buffer = new StringBuffer();
				if (nickResolver == null)
					nickResolver = new ContactResolver(MyApplication.getInstance().getApplicationContext());
				try {

					Iterator iterator = memberlist.iterator();

					String onconid = null;
					while (iterator.hasNext()) {

						onconid = (String) iterator.next();

						buffer.append(nickResolver.resolveName(onconid));
						buffer.append(",");
						if (buffer.toString().length() > 20)
							break;
					}
				} catch (ConcurrentModificationException e) {

				}
				name = buffer.toString();
			}
		}
		return name;
	}

	public final String getGroupId() {
		return groupid;
	}
}
