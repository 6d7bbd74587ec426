/*
 * List adapter that draws each department as one text row and indents its label by tree level, so
 * a flat list reads as a tree. Rows are recycled through a ViewHolder kept in the view tag.
 * setItems swaps the list, after which the caller must notify the adapter.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.ralreno.cqyd.R;

import java.util.ArrayList;

public final class DeptTreeAdapter extends ArrayAdapter {
	
	private ArrayList<Dept> items = new ArrayList<Dept>();
	private LayoutInflater inflater = null;
	
	public DeptTreeAdapter(Context context, int resource, ArrayList<Dept> items) {
        super(context, R.layout.enter_edit_item, items); 
        inflater = LayoutInflater.from(context);
        this.items = items;
    }
	
	/**
	 * Only swaps the reference: getCount and getView read the new list, but nothing is redrawn
	 * until notifyDataSetChanged is called, as DeptChooseDialog.setDepts does.
	 */
	public final void setItems(ArrayList<Dept> items) {
		this.items = items;
	}
	
	
	@Override
	public final int getCount() {
		return items.size();
	}

	@Override
	public final Object getItem(int position) {
		return position;
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
        Dept dept = items.get(position);
        ViewHolder holder;
        // A new row is inflated only when no recycled view is given; otherwise the holder stored
        // in its tag is reused, so setTag and getTag must stay paired.
        if(convertView == null) {
			convertView = inflater.inflate(R.layout.enter_dept_tree_item, null);
			holder = new ViewHolder();
			holder.label = (TextView)convertView.findViewById(R.id.text);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder)convertView.getTag();
		}
        // indent the label by the depth of the department in the tree
        int leftPx = dept.level * 25 + 15;
        // Level 0 gets 15 px of left padding and level 2 gets 2*25+15 = 65 px; right padding is
        // forced to 0, while top and bottom keep the layout's values.
        holder.label.setPadding(leftPx,
        		holder.label.getPaddingTop(), 0, 
        		holder.label.getPaddingBottom());
        
        holder.label.setText(dept.name);
        return convertView;
    }
	
	final class ViewHolder {
		TextView label;
	}
}
