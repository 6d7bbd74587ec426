/*
 * Supplies section header views for a sectioned list, reusing a recycled view and its tagged
 * holder when one is given. The section key "recommend_notitle" hides the title.
 */
package unnamed;

import android.view.View;
import android.widget.TextView;

import com.ralreno.cqyd.R;
import com.ralreno.oncon.app.im.contact.ContactMsgCenterActivity;

/**
 * 列表标题的适配器类
 * 
 * 
 */
public final class MsgCenterTitleAdapter extends BaseSectionAdapter {
	private ContactMsgCenterActivity activity;

    public MsgCenterTitleAdapter(ContactMsgCenterActivity acontrol) {
    	activity = acontrol;
    }

    protected final View getSectionView(String s, View view) {
        ViewHolder viewholder;
        if(view == null) {
            viewholder = new ViewHolder();
            view = activity.getLayoutInflater().inflate(R.layout.category_title, null);
            viewholder.titleView = (TextView) view.findViewById(R.id.bigCategory);
            view.setTag(viewholder);
        } else {
            viewholder = (ViewHolder) view.getTag();
        }
        // A reused view may still be GONE from an earlier hidden section, so the other branch must
        // set VISIBLE again.
        if (s.equals("recommend_notitle")) {
        	viewholder.titleView.setVisibility(View.GONE);
        } else {
        	viewholder.titleView.setVisibility(View.VISIBLE);
        	viewholder.titleView.setText(s);
        }
        return view;
    }

    /**
     * The holder is cached on the view's tag, so findViewById runs only when a header is first
     * inflated.
     */
    final class ViewHolder {
        TextView titleView;
    }

}
