/*
 * Renders a mixed list of organization items. OrgGroupItem rows show a name and a forward arrow.
 * CustomerItem rows show a head image loaded from the mobile number, plus an edit button when the
 * customer's privType is "M". The department fields are filled in by the owning screen, and
 * EmployeeEditClickListener reads them when the edit button is pressed.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralreno.cqyd.R;
import com.ralreno.oncon.widget.HeadImageView;

import java.util.ArrayList;

public final class OrgTreeAdapter extends BaseAdapter {
    public String deptId;
    public String deptName;
    Context context;
    public String enterCode;
    /**
     * A raw list holding OrgGroupItem and CustomerItem objects.
     */
    private ArrayList items;
    
    
    public OrgTreeAdapter(Context context, ArrayList items) {
        this.context = context;
        this.items = items;
    }
    
    @Override
    public final int getCount() {
        return items == null ? 0 : items.size();
    }
    @Override
    public final Object getItem(int position) {
        // Returns null when no list was given. Otherwise it indexes directly.
        return items == null ? null : items.get(position);
    }
    @Override
    public final long getItemId(int position) {
        return position;
    }
    
    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.app_contact_customer_org_tree_item, null);
            viewHolder = new ViewHolder();
            viewHolder.headImage = (HeadImageView) convertView.findViewById(R.id.head);
            viewHolder.nameText = (TextView) convertView.findViewById(R.id.name);
            viewHolder.rightArrow = (ImageView) convertView.findViewById(R.id.right);
            viewHolder.editButton = (ImageView) convertView.findViewById(R.id.edit);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // View holders are shared between row types, so every visibility below is set explicitly
        // for the type being shown.
        final Object org = items.get(position);
        if (org instanceof OrgGroupItem) {
            viewHolder.nameText.setText(((OrgGroupItem) org).name);
            viewHolder.headImage.setVisibility(View.GONE);
            viewHolder.rightArrow.setVisibility(View.VISIBLE);
        } else if (org instanceof CustomerItem) {
            viewHolder.nameText.setText(((CustomerItem) org).name);
            // The default drawable is set first, so a recycled row shows a placeholder until
            // setHeadImage supplies the picture for the mobile number.
            viewHolder.headImage.setImageResource(R.drawable.qmen);
            viewHolder.headImage.setVisibility(View.VISIBLE);
            viewHolder.headImage.setHeadImage(((CustomerItem) org).mobile);
            viewHolder.rightArrow.setVisibility(View.GONE);
            // The comparison ignores case, so "m" also shows the edit button. A new listener is
            // attached with the current item each time.
            if ("M".equalsIgnoreCase(((CustomerItem) org).privType)) {
                viewHolder.editButton.setVisibility(View.VISIBLE);
                viewHolder.editButton.setOnClickListener(new EmployeeEditClickListener(this, org));
                return convertView;
            }
        } else {
            // Rows of any other type are returned with their views unchanged.
            return convertView;
        }
        // Groups, and customers without the "M" privilege, reach this point. The edit button is
        // hidden because a recycled row may have shown it.
        viewHolder.editButton.setVisibility(View.GONE);
        return convertView;
    }
    
    
    static final class ViewHolder {
        HeadImageView headImage;
        TextView nameText;
        ImageView rightArrow;
        ImageView editButton;
        
        ViewHolder() {
        }
    }
}
