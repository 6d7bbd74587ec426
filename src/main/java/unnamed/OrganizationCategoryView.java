/*
 * Builds section header views for a sectioned list. Each header reuses a recycled view when one is
 * offered, keeps its single TextView in a holder, and either shows the section name or hides it
 * for one marker value.
 */
package unnamed;

import android.view.View;
import android.widget.TextView;

import com.ralreno.oncon.activity.OrganizationActivity;

/**
 * 分类显示.
 *
 */
public final class OrganizationCategoryView extends BaseSectionAdapter {
    private OrganizationActivity activity;

    public OrganizationCategoryView(OrganizationActivity activity) {
        this.activity = activity;
    }

    @Override
    protected final View getSectionView(String language, View convertView) {
        CategoryViewHolder holder;
        // A null convertView means nothing can be recycled, so the header layout is inflated and
        // its TextView is cached in a holder set as the view tag; later reuse then skips
        // findViewById.
        if (convertView == null) {
            holder = new CategoryViewHolder();
            convertView = activity.getLayoutInflater().inflate(
                    com.ralreno.cqyd.R.layout.category_title, null);
            holder.categoryText = (TextView) convertView
                    .findViewById(com.ralreno.cqyd.R.id.bigCategory);
            convertView.setTag(holder);
        } else {
            holder = (CategoryViewHolder) convertView.getTag();
        }
        // The literal "recommend_notitle" marks a section with no visible title. Because views are
        // recycled, the other branch must set the TextView visible again. The section name must be
        // non-null, since equals is called on it.
        if (language.equals("recommend_notitle")) {
            holder.categoryText.setVisibility(View.GONE);
        } else {
            holder.categoryText.setVisibility(View.VISIBLE);
            holder.categoryText.setText(language);
        }
        return convertView;
    }

    final class CategoryViewHolder {
        TextView categoryText;
    }
}
