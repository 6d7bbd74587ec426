/*
 * Lists topic types by name and shows a check image on rows whose typeId equals selectedId. The
 * constructor stores the caller's list by reference, so the caller's later changes appear after
 * the next notifyDataSetChanged. Selection changes go through setSelectedId, which stores the id
 * and triggers a redraw. selectedId starts as null, so no row is checked at first.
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

import java.util.ArrayList;

/**
 * 帖子类型适配器
 * 
 */
public final class TopicTypeAdapter extends BaseAdapter {
    /** 帖子类型 */
    private ArrayList<TopicType> topicTypes = new ArrayList<TopicType>();

    private LayoutInflater inflater;

    /** 被选中类型的typeId */
    private String selectedId;

    /**
     * 构造方法
     * 
     * @param context
     * @param topicTypes
     *            帖子类型列表
     */
    public TopicTypeAdapter(Context context, ArrayList<TopicType> topicTypes) {
        inflater = LayoutInflater.from(context);
        this.topicTypes = topicTypes;
    }

    public final int getCount() {
        // A null list, which the constructor accepts, counts as zero rows.
        if (null == topicTypes) {
            return 0;
        } else {
            return topicTypes.size();
        }
    }

    public final Object getItem(int i) {
        if (null == topicTypes || i >= topicTypes.size() || i < 0) {
            return null;
        } else {
            return topicTypes.get(i);
        }
    }

    public final long getItemId(int i) {
        return i;
    }

    public final View getView(int i, View convertView, ViewGroup viewGroup) {
        ViewHolder holder = null;
        if (null == convertView) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.app_blog_topic_type_item, null);
            holder.nameView = (TextView) convertView.findViewById(R.id.name);
            
            holder.checkView = (ImageView) convertView.findViewById(R.id.choose);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        TopicType type = topicTypes.get(i);
        holder.nameView.setText(type.typeName);
        
        // typeId is dereferenced, so every TopicType needs a non-null typeId; comparing it with a
        // null selectedId is simply false and hides the check.
        if (type.typeId.equals(selectedId)) {
            holder.checkView.setVisibility(View.VISIBLE);
        } else {
            holder.checkView.setVisibility(View.GONE);
        }
        
        return convertView;
    }

    /**
     * 设置被选中项的分组ID
     * 
     * @param id
     *            被选中帖子类型的ID
     */
    public final void setSelectedId(String id) {
        this.selectedId = id;
        // notifyDataSetChanged makes visible rows rebind, so the previously checked row hides its
        // mark and the newly selected one shows it.
        notifyDataSetChanged();
    }

    static final class ViewHolder {
        /** 类型名字的TextView对象 */
        public TextView nameView;
        public ImageView checkView;
    }
}
