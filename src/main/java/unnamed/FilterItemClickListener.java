/*
 * Responds to a tap in the filter list by showing the original image again or starting a filter
 * task for the chosen effect.
 */
package unnamed;

import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.AdapterView;

import com.ralreno.oncon.activity.ImageFilterActivity;

public final class FilterItemClickListener implements AdapterView.OnItemClickListener {
    private ImageFilterActivity activity;
    private final ImageFilterActivity.FilterAdapter adapter;

    public FilterItemClickListener(ImageFilterActivity activity, ImageFilterActivity.FilterAdapter adapter) {
        this.activity   = activity;
        this.adapter    = adapter;
    }

    @Override
    public final void onItemClick(AdapterView parent, View view, int position, long id) {
        ImageFilterActivity.FilterItem chosenItem   = adapter.getFilterItem(position);

        // The original-image entry re-decodes the file at imagePath at full size, with no
        // sampling, and shows it at once.
        if ("原图".equals(chosenItem.name)) {
            activity.bitmap  = BitmapFactory.decodeFile(activity.imagePath);
            ImageFilterActivity.getImageView(activity).setImageBitmap(activity.bitmap);
        } else {
            FilterEffect imageFilter   = chosenItem.filter;
            // Any other entry starts a new FilterTask, created as an inner instance of the
            // activity, with that entry's effect.
            activity.new FilterTask(imageFilter).execute(new Void[0]);
        }
    }
}
