/*
 * List adapter that renders a flattened department tree, where each Dept row is either a
 * department or, when isDept is false, an Employee. Indentation comes from the node's level.
 * Department rows show a collapse or expand icon and open the department editor from their arrow.
 * Employee rows show name, mobile, a cached avatar and an administrator badge, and open the
 * employee detail screen. Rows are recycled through TreeItemHolder, and both click listeners start
 * activities from this adapter's context field.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralreno.cqyd.R;
import com.ralreno.oncon.activity.enterprise.EnterpriseEditTreeActivity;
import com.ralreno.oncon.widget.RoundAngleImageView;

import java.util.ArrayList;

public final class DepartmentTreeAdapter extends ArrayAdapter {
	 
	Context context;
	private LayoutInflater inflater;//页面布局加载器

	private ArrayList<Dept> items = new ArrayList<Dept>();//树形结构列表

	/**
	 * textViewResourceId is ignored because the row layout is fixed. The passed list is kept as
	 * items by reference, so changes to it appear after notifyDataSetChanged.
	 */
	public DepartmentTreeAdapter(	Context ctx, int textViewResourceId, ArrayList<Dept> objects) {
		super(ctx, R.layout.enter_edit_item, objects);
		this.context=ctx;
		inflater = LayoutInflater.from(context);
		items = objects;
		 
		collapseIcon = BitmapFactory.decodeResource(ctx.getResources(), R.drawable.tree_collapse);//关闭图标
		expandIcon = BitmapFactory.decodeResource(ctx.getResources(), R.drawable.tree_expand);//展开图标

	}

	public final int getCount() {
		return items.size();//长度
	}

	/**
	 * Returns the position itself, not the Dept at that position.
	 */
	public final Object getItem(int i) {
		return i;
	}

	public final long getItemId(int i) {
		return i;
	}

	public final View getView(int position, View convertView, ViewGroup parent) {

		Dept entry = items.get(position);//取出树形结构的节点

		TreeItemHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.enter_edit_item, null);
			holder = new TreeItemHolder();
			holder.departmentLayout = (RelativeLayout) convertView.findViewById(R.id.departmentLayout);
			holder.employeeLayout = (RelativeLayout) convertView.findViewById(R.id.employeeLayout);
			holder.text = (TextView) convertView.findViewById(R.id.text);
			holder.name = (TextView) convertView.findViewById(R.id.name);
			holder.mobile = (TextView) convertView.findViewById(R.id.mobile);
			holder.icon = (ImageView) convertView.findViewById(R.id.icon);
			holder.deptArrow = (RelativeLayout) convertView.findViewById(R.id.deptArrow);
			convertView.findViewById(R.id.icon_more);//箭头

			holder.iconEmployee = (RoundAngleImageView) convertView.findViewById(R.id.icon_employee);
			holder.authorityIcon = (ImageView) convertView.findViewById(R.id.authroityTV);
			
			convertView.setTag(holder);
			
		} else {
			holder = (TreeItemHolder) convertView.getTag();
		}

		int extraPadding = 25;//额外
		int initPadding = 15;//一般

		// Left padding grows by 25 px per level from a base of 15, so level 0 gives 15 and level 2
		// gives 65.
		holder.icon.setPadding(entry.level * extraPadding + initPadding, holder.icon.getPaddingTop(), 0, holder.icon.getPaddingBottom());//不同层级情况
		
		holder.text.setText(entry.name + "(" + entry.empNum + ")");
 	
		//不同层级显示不同
		if (entry.isDept) {//部门
			holder.departmentLayout.setVisibility(View.VISIBLE);
			holder.employeeLayout.setVisibility(View.GONE);
			if (!entry.expanded) {//不展开状态和关闭状态
				holder.icon.setImageBitmap(collapseIcon);//收起按钮
			} else if (entry.expanded) {
				holder.icon.setImageBitmap(expandIcon);//展开按钮
			}
			 
			// A new listener is attached on every bind, so a recycled row always opens the Dept it
			// currently shows.
			holder.deptArrow.setOnClickListener(new DepartmentClickListener(this,entry));//事件
		} else {//员工
			holder.departmentLayout.setVisibility(View.GONE);
			holder.employeeLayout.setVisibility(View.VISIBLE);
			// Employee rows apply the same level-based indent to the whole employee layout,
			// reusing the icon's top and bottom padding.
			holder.employeeLayout.setPadding(entry.level * extraPadding + initPadding, holder.icon.getPaddingTop(), 0,holder.icon.getPaddingBottom());

			// The cast relies on every node with isDept false being an Employee.
			Employee employee=(Employee)entry;
			 	
			holder.name.setText(employee.name);
			holder.mobile.setText(employee.mobile);

			// The avatar is looked up by mobile number. When the cache returns null, the default
			// drawable is set, which also replaces any avatar left over from a recycled row.
			Bitmap containTemp = BitmapCache.getInstance().requestBitmap(employee.mobile, false, null);//获取头像
			if (containTemp != null) {
				holder.iconEmployee.setImageBitmap(containTemp);
			} else {
				holder.iconEmployee.setImageResource(R.drawable.reg_employeeicon_big);
			}
			 
			// Requires EnterpriseEditTreeActivity.selectedEnterprise and its creator to be set
			// before any employee row is bound. The badge shows only when the creator equals this
			// employee's mobile.
			if(EnterpriseEditTreeActivity.selectedEnterprise.creator.equals(employee.mobile)){//企业管理员
				holder.authorityIcon.setVisibility(View.VISIBLE);
			}else{
				holder.authorityIcon.setVisibility(View.GONE);
			}
			
			holder.employeeLayout.setOnClickListener(new EmployeeClickListener(this,entry));// 事件

		}

		
		return convertView;//布局
	}

	/************** 树节点HOLDER *****************************************/

	final class TreeItemHolder {
		TextView text;// 部门名称
		RelativeLayout departmentLayout;
		RelativeLayout employeeLayout;

		RoundAngleImageView iconEmployee;
		TextView name;//员工姓名
		TextView mobile;//员工手机
		ImageView icon;
		RelativeLayout deptArrow;
		ImageView authorityIcon;//管理员图标
	}
	
	

	Bitmap collapseIcon;// 关闭图标
	Bitmap expandIcon;// 展开图标

}
