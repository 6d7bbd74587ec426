/*
 * Shows the members of a permission setting as a head image with a resolved name, capped at a
 * fixed count. fillMembers copies at most nine ids from the caller's list. When the caller had
 * more, it appends the marker "more", which getView draws as a more icon with an empty name. The
 * constructor fills the list once; setMembers refills it and then calls notifyDataSetChanged so
 * attached views redraw.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ralreno.cqyd.R;
import com.ralreno.oncon.widget.HeadImageView;

import java.util.ArrayList;

/**
 * 权限设置成员适配器
 * 
 */
public final class MemberAdapter extends BaseAdapter {
    /** 成员列表 */
    private ArrayList<String> members = new ArrayList<String>();
    private LayoutInflater inflater;
    /**
     * Turns onconids into display names, once for every bind of a non-marker row.
     */
    private ContactResolver nameResolver;

    /**
     * 构造方法
     * 
     * @param context
     * @param members
     *            成员列表ONCONID
     */
    public MemberAdapter(Context context, ArrayList<String> members) {
        inflater = LayoutInflater.from(context);
        nameResolver = new ContactResolver(context);
        fillMembers(members);
    }

    public final int getCount() {
        if (null == members) {
            return 0;
        } else {
            return members.size();
        }
    }

    public final Object getItem(int i) {
        if (null == members || i >= members.size() || i < 0) {
            return null;
        } else {
            return members.get(i);
        }
    }

    public final long getItemId(int i) {
        return i;
    }

    public final View getView(int i, View convertView, ViewGroup viewGroup) {
        ViewHolder holder = null;
        if (null == convertView) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.app_blog_set_right_item, null);
            holder.headView = (HeadImageView) convertView.findViewById(R.id.head);
            holder.nameView = (TextView) convertView.findViewById(R.id.name);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        String onconid = members.get(i);
        // The marker is checked before anything else, so "more" is never passed to setHeadImage or
        // resolveName.
        if (onconid.equals("more")) {
            holder.headView.setImageResource(R.drawable.ic_blog_more);
            holder.nameView.setText("");
        } else {
            //更新头像
            holder.headView.setHeadImage(onconid);
            holder.nameView.setText(nameResolver.resolveName(onconid));
        }
        return convertView;
    }

    /**
     * 设置成员列表
     * 
     * @param members
     */
    public final void setMembers(ArrayList<String> members) {
        fillMembers(members);
        notifyDataSetChanged();
    }

    /**
     * 填充成员列表数据
     * 
     * @param members
     */
    private void fillMembers(ArrayList<String> members) {
        // Clearing first makes fillMembers a full replace, so repeated setMembers calls do not
        // pile up entries.
        if (this.members.size() > 0) {
            this.members.clear();
        }
        //最多显示9个成员，超出时追加“more”项
        int size = 9;
        // Worked example: 12 ids give indices 0 to 8 plus "more", 10 rows; exactly 9 ids give 9
        // rows and no marker; an empty list gives 0 rows.
        for (int i = 0; i < size && i < members.size(); i++) {
            this.members.add(members.get(i));
        }
        if (members.size() > size) {
            this.members.add("more");
        }
    }

    static final class ViewHolder {
        /** 头像HeadImageView对象 */
        public HeadImageView headView;
        /** 名字TextView对象 */
        public TextView nameView;
    }
}
