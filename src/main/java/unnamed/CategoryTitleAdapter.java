/*
 * Builds section header views for the contact chooser list, reusing recycled header views through
 * a tag-held holder and hiding the title text for the one special section key.
 */
package unnamed;

import android.view.View;
import android.widget.TextView;

import com.ralreno.cqyd.R;
import com.ralreno.oncon.app.contactchoose.ContactChooseActivity;

public final class CategoryTitleAdapter extends BaseSectionAdapter {
    private ContactChooseActivity activity;
    
    
    public CategoryTitleAdapter(ContactChooseActivity activity) {
        this.activity = activity;
    }
    
    @Override
    protected final View getSectionView(String itemTitle, View convertView) {
        TitleViewHolder titleViewHolder;
        if (convertView == null) {
            titleViewHolder = new TitleViewHolder();
            convertView = this.activity.getLayoutInflater().inflate(R.layout.category_title, null);
            titleViewHolder.titleText = (TextView) convertView.findViewById(R.id.bigCategory);
            convertView.setTag(titleViewHolder);
        } else {
            titleViewHolder = (TitleViewHolder) convertView.getTag();
        }
        // The key "recommend_notitle" marks a section with no visible heading. Visibility is set
        // in both branches because a recycled view may arrive with the other state.
        if (itemTitle.equals("recommend_notitle")) {
            titleViewHolder.titleText.setVisibility(View.GONE);
            return convertView;
        } else {
            titleViewHolder.titleText.setVisibility(View.VISIBLE);
            titleViewHolder.titleText.setText(itemTitle);
            return convertView;
        }
    }
    
    
    final class TitleViewHolder {
        TextView titleText;
        
        TitleViewHolder() {
        }
    }
}
