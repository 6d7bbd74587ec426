/*
 * Records the tapped topic type as the activity's selection, taking typeId and typeName from the
 * type at the clicked position.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.ralreno.oncon.app.blog.TopicTypeActivity;

/**
 * 帖子类型列表点击回调方法
 * 
 */
public final class TopicItemClickListener implements AdapterView.OnItemClickListener {
    private TopicTypeActivity activity;

    /**
     * 构造方法
     * 
     * @param activity
     *            TopicTypeActivity对象
     */
    public TopicItemClickListener(TopicTypeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        TopicTypeActivity.setTypeId(activity, ((TopicType) TopicTypeActivity.getTypes(activity).get(position)).typeId);
        TopicTypeActivity.setTypeName(activity, ((TopicType) TopicTypeActivity.getTypes(activity).get(position)).typeName);
        // The id is read back through getTypeId, so the adapter checks whichever row matches what
        // the activity stored, and setSelectedId triggers the redraw.
        TopicTypeActivity.getAdapter(activity).setSelectedId(TopicTypeActivity.getTypeId(activity));
    }
}
