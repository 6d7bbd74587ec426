/*
 * Binds connection records to rows that show an image or a one-character text avatar, the name,
 * the work info and a relationship line, plus a relation icon picked by mode. Rows are recycled
 * through a ViewHolder kept in the view's tag, so the text fields are rewritten on every bind.
 * setList replaces the list without notifying, so the caller must refresh the view.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralreno.cqyd.R;
import com.ralreno.oncon.data.ConnectionsInfo;

import java.util.List;

/**
 * 人脉列表adapter
 */
public final class ConnectionsListAdapter extends BaseAdapter {

    /** 人脉列表项数据 */
    private List<ConnectionsInfo> list;
    /** 布局加载器 */
    private LayoutInflater inflater;
    /** 上下文 */
    private Context context;
    /** 显示模式： 1--直接人脉； 2--间接人脉 */
    private int mode;

    public ConnectionsListAdapter(Context context,
            List<ConnectionsInfo> list, int mode) {
        this.context = context;
        this.mode = mode;
        this.list = list;
        inflater = LayoutInflater.from(context);
    }

    public void setList(List<ConnectionsInfo> list) {
        this.list = list;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, while getItem and getView assume a non-null list.
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        ConnectionsInfo info = list.get(position);
        ViewHolder holder = null;
        // A new row is inflated against parent without being attached, and its holder is stored as
        // the tag. A recycled row reuses the holder found there.
        if (view == null) {
            view = inflater.inflate(R.layout.connections_list_item, parent,
                    false);
            holder = new ViewHolder();

            holder.avatar = (ImageView) view
                    .findViewById(R.id.connections_list_item_avatar);
            holder.avatarText = (TextView) view
                    .findViewById(R.id.connections_list_item_avatar_tv);

            holder.topText = (TextView) view
                    .findViewById(R.id.connections_list_item_top_txt);
            view.findViewById(R.id.connections_list_item_top_right_txt);

            holder.middleText = (TextView) view
                    .findViewById(R.id.connections_list_item_middle_txt);
            view.findViewById(R.id.connections_list_item_middle_right_txt);

            holder.bottomText = (TextView) view
                    .findViewById(R.id.connections_list_item_bottom_txt);
            view.findViewById(R.id.connections_list_item_bottom_right_txt);

            holder.relation = (ImageView) view
                    .findViewById(R.id.connections_list_item_relation);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        // 显示头像或名字
        if (TextUtils.isEmpty(info.image)) {
            holder.avatar.setVisibility(View.GONE);
            holder.avatarText.setVisibility(View.VISIBLE);
            holder.avatarText.setText("");
            if (!TextUtils.isEmpty(info.name)) {
                String text = AppUtils.extractLettersAndChinese(info.name);
                if (!TextUtils.isEmpty(text)) {
                    holder.avatarText.setText(text.substring(text.length() - 1));
                } else {
                    holder.avatar.setVisibility(View.VISIBLE);
                    holder.avatarText.setVisibility(View.GONE);
                    holder.avatar.setImageResource(R.drawable.avatar_img_loading);
                }
            }
        } else {
            holder.avatar.setVisibility(View.VISIBLE);
            holder.avatarText.setVisibility(View.GONE);
            GlideImageLoader.display(context, info.image,
                    "", R.drawable.avatar_img_loading,
                    holder.avatar);
        }

        // 显示top文本信息,联系人昵称
        if (!TextUtils.isEmpty(info.name)) {
            holder.topText.setText(info.name);
        } else {
            holder.topText.setText("");
        }

        // 显示middle文本信息
        StringBuilder middleTxt = new StringBuilder(info.workInfo);
        if ("1".equals(info.isMember)) {
            middleTxt.append(",").append(
                    context.getString(R.string.oncon_user));
        }
        holder.middleText.setText(middleTxt.toString());

        // 显示bottom文本信息
        StringBuilder bottomTxt = new StringBuilder();
        // 显示联系人关系
        if (mode == 1) {// 直接人脉
            if ("1".equals(info.relationship)) {
                bottomTxt.append(context
                        .getString(R.string.connections_friend));
            } else if ("2".equals(info.relationship)) {
                bottomTxt.append(context
                        .getString(R.string.connections_you_in_his_contact));
            } else {
                bottomTxt.append(info.relationship);
            }
        } else if (mode == 2) {// 间接人脉
            bottomTxt.append(info.relationship);
        }
        // 显示人脉的人脉数
        if (!"0".equals(info.friends) && mode == 1) {// 无人脉数或是间接人脉则不显示
            if (!TextUtils.isEmpty(info.friends) && !"0".equals(info.friends)) {
                bottomTxt.append(",").append(
                        String.format(
                                context.getString(R.string.nums_of_friends),
                                info.friends));
            }
        }
        holder.bottomText.setText(bottomTxt.toString());

        // In any mode other than 1 or 2, the relation icon keeps whatever it last showed.
        if (mode == 1) {// 直接人脉
            holder.relation.setImageResource(R.drawable.relation_dist1);
        } else if (mode == 2) {// 间接人脉
            holder.relation.setImageResource(R.drawable.relation_dist2);
        }
        return view;
    }

    /** ViewHolder优化列表 */
    static final class ViewHolder {
        private ImageView avatar;// 头像
        private TextView avatarText;// 头像替代文字, 取名字最后一个字
        private TextView topText;// top文本信息,联系人昵称
        private TextView middleText;// middle文本信息
        private TextView bottomText;// bottom文本信息,联系人关系, 人脉数
        private ImageView relation;// 人脉关系 1-我的直接人脉, 2-我的间接人脉
    }
}
