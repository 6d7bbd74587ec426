/*
 * List adapter that shows one row per Enterprise with its name, an edit icon and a review status.
 * Rows are recycled through ListItemHolder. The edit icon is visible only when authority is "1",
 * and it opens the enterprise tree through EnterpriseClickListener, which reads this adapter's
 * context and networkChecker. Status text and color are picked by matching reviewStatus against
 * the four status code strings.
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralreno.cqyd.R;

import java.util.ArrayList;

public final class EnterpriseListAdapter extends BaseAdapter {
	 
   private ArrayList<Enterprise> items;
 	public Context context;
 	
 	/**
 	 * These status codes are compared with Enterprise.reviewStatus as strings. A status matching
 	 * none of them leaves the row's status text and color as they were.
 	 */
 	private static String statusNo="0";//企业创建成功，提交审核前
	private static String statusValidating="1";//企业认证审核中
	private static String statusPass="2";//企业认证审核通过
	private static String statusUnpass="3";//企业认证审核未通过
	 
	 public final Object getItem(int position) {
       return items.get(position);
   }


    
     /**
      * The list is held by reference. One NetworkChecker built from the same context is shared by
      * every row's click listener.
      */
     public EnterpriseListAdapter(Context context, ArrayList<Enterprise> enterpriseList) {
     	this.context = context;
     	this.items = enterpriseList;
     	networkChecker=new NetworkChecker(this.context);
     	 
     }

     public final int getCount() {
         // A null list counts as empty, so getView and getItem are not reached for it.
         return (items == null) ? 0 : items.size();
     }

     public final long getItemId(int position) {
         return position;
     }

     public final View getView(int position, View convertView, ViewGroup parent) {
    	 
    	 
    	 
   	     ListItemHolder holder;
         Enterprise entry = items.get(position);

         if (convertView == null) {
        	 	LayoutInflater inflater = LayoutInflater.from(context);
             convertView = inflater.inflate(R.layout.enter_validate_list_item, null);
             holder=new ListItemHolder();
             holder.nameText=(TextView)convertView.findViewById(R.id.enterpriseName);
             holder.statusText=(TextView)convertView.findViewById(R.id.validateStatus);
             holder.editIcon=(ImageView)convertView.findViewById(R.id.editIcon);
             convertView.setTag(holder);
         } else {
        	 holder=(ListItemHolder)convertView.getTag();
         }

         holder.nameText.setText(entry.name);//名称
         if("1".equals(entry.authority)){
        	 holder.editIcon.setVisibility(View.VISIBLE);//显示“铅笔”图标
         }else{
        	 // INVISIBLE rather than GONE keeps the icon's space in the row layout.
        	 holder.editIcon.setVisibility(View.INVISIBLE);//隐藏“铅笔”图标
         }
         
         // A fresh listener per bind ties the click to the Enterprise currently shown in a
         // recycled row.
         holder.editIcon.setOnClickListener(new EnterpriseClickListener(this,entry));//事件
         
        //企业状态
        if(statusPass.equals(entry.reviewStatus)){
        	// Only the passed status uses the resource color; not passed, not submitted and under
        	// review all use red.
        	holder.statusText.setText(context.getString(R.string.enter_validate_pass));
        	holder.statusText.setTextColor(context.getResources().getColor(R.color.reg_enterprise_status_color));
        }else if(statusUnpass.equals(entry.reviewStatus)){
    		holder.statusText.setText(context.getString(R.string.enter_validate_unpass));
        	holder.statusText.setTextColor(Color.RED);
    	} else if (statusNo.equals(entry.reviewStatus)) {
    		holder.statusText.setText(context.getString(R.string.enter_validate_no));
        	holder.statusText.setTextColor(Color.RED);
    	} else if (statusValidating.equals(entry.reviewStatus)) {
    		holder.statusText.setText(context.getString(R.string.enter_validateing));
    		holder.statusText.setTextColor(Color.RED);
    	}

         return convertView;
     }
     static final class ListItemHolder {
   	  TextView nameText;//企业名称
   	  TextView statusText;//审核状态
   	  ImageView editIcon;//编辑图标
   	  
     }
 
     /**
      * Created once in the constructor and read by EnterpriseClickListener on each click.
      */
     NetworkChecker networkChecker;
 
}
