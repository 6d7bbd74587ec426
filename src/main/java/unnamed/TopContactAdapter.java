/*
 * Lists top contacts with head image, name, hot count, an expandable description and phone and
 * message buttons. Each bind attaches new click listeners that carry the adapter and the row
 * position, and those listeners read items, context, nameResolver and callHelper from the adapter
 * directly, so these fields stay package-visible. Expansion state lives on each TopContact and is
 * reset to collapsed on every bind.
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
import com.ralreno.oncon.widget.HeadImageView;

import java.util.ArrayList;

public final class TopContactAdapter extends BaseAdapter {
	// 上下文
	Context context;
	// 适配器数据
	ArrayList<TopContact> items;
	// 联系人名称解析
	ContactResolver nameResolver;
	// 好友操作辅助
	DefaultContactActionHelper callHelper;

	/**
	 * 构造方法
	 * 
	 * @param context
	 * @param items
	 */
	public TopContactAdapter(Context context, ArrayList<TopContact> items) {
		this.context = context;
		this.items = items;
		this.nameResolver = new ContactResolver(context);
		this.callHelper = new DefaultContactActionHelper(context);
	}

	/**
	 * 设置数据
	 * 
	 * @param items
	 */
	public final void setData(ArrayList<TopContact> items) {
		// Replaces the list reference and redraws; listeners already attached keep their position
		// and read from whichever list the adapter holds when clicked.
		this.items = items;
		notifyDataSetChanged();
	}

	@Override
	public final int getCount() {
		return this.items.size();
	}

	@Override
	public final Object getItem(int position) {
		return this.items.get(position);
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		TopContactViewHolder holder = null;
		if (convertView == null){
			LayoutInflater inflater = LayoutInflater.from(this.context);
			convertView = inflater.inflate(R.layout.top_contact_list_item, null);
			holder = new TopContactViewHolder();
			holder.headView = (HeadImageView) convertView.findViewById(R.id.top_headpic);
			holder.phoneButton = (ImageView) convertView.findViewById(R.id.top_func_phone);
			holder.messageButton = (ImageView) convertView.findViewById(R.id.top_func_message);
			convertView.findViewById(R.id.top_func_url);// 超链接
			holder.nameView = (TextView) convertView.findViewById(R.id.top_name);
			holder.hotNumView = (TextView) convertView.findViewById(R.id.top_hotnum);
			holder.descView = (TextView) convertView.findViewById(R.id.top_desc);

			convertView.setTag(holder);
		} else {
			holder = (TopContactViewHolder) convertView.getTag();
		}

		holder.headView.setHeadImage(this.items.get(position).phone);
		// An empty name falls back to the name that nameResolver derives from the phone number.
		if (!TextUtils.isEmpty(this.items.get(position).name)) {
			holder.nameView.setText(this.items.get(position).name);
		} else {
			holder.nameView.setText(this.nameResolver.resolveName(this.items.get(position).phone));
		}
		holder.hotNumView.setText(this.items.get(position).communicationTimes);
		String desc = items.get(position).desc;
		if (!TextUtils.isEmpty(desc)) {
			// Each "|||" becomes a CRLF line break, so "a|||b" is shown as two lines; the pipes
			// are escaped because replaceAll takes a regular expression.
			if (desc.contains("|||")) {
				System.out.println("before:=====" + desc);
				desc = desc.replaceAll("\\|\\|\\|", "\r\n");
				System.out.println("after:=====" + desc);
				holder.descView.setText(desc);
			} else {
				holder.descView.setText(desc);
			}
		} else {
			holder.descView.setText(R.string.top_contact_no_info);
		}

		// 介绍信息的展开与收缩
		holder.descView.setMaxLines(2);
		holder.descView.requestLayout();
		// With the two-line limit set just above, clearing expanded on every bind keeps a reused
		// row from carrying over another contact's expanded height and makes the first tap expand.
		this.items.get(position).expanded = false;

		holder.headView.setOnClickListener(new TopHeadClickListener(this, position));
		holder.descView.setOnClickListener(new TopDescClickListener(this, position, holder));
		holder.phoneButton.setOnClickListener(new TopPhoneClickListener(this, position));
		holder.messageButton.setOnClickListener(new TopMessageClickListener(this, position));

		return convertView;
	}

	// 热门联系人 viewholder
	static final class TopContactViewHolder {
		HeadImageView headView;// 头像
		ImageView phoneButton;// 电话
		ImageView messageButton;// 短信
		TextView nameView;// 姓名
		TextView hotNumView;// 热度
		TextView descView;// 简介
	}
}
