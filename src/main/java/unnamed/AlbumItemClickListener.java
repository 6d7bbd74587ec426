/*
 * Toggles selection of one grid item on click while keeping the shared AlbumGridState list of
 * selected paths within the grid's maximum count. One listener is built per cell with that item's
 * index. It updates both the item's flag and the tapped icon's image, then reports the new
 * selection to the state's listener.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;

import com.linj.album.view.AlbumGridView;
import com.linj.cameralibrary.R;

public final class AlbumItemClickListener implements View.OnClickListener {

    private AlbumGridView.AlbumGridState adapterState;
    private final int position;

    public AlbumItemClickListener(AlbumGridView.AlbumGridState state, int index) {

        adapterState = state;
        position = index;
    }

    @Override
    public final void onClick(View view) {

        // The clicked view must be an ImageView, since its image is swapped to show the new state.
        ImageView selectedView = (ImageView) view;
        AlbumItem item = adapterState.items.get(position);
        String path = item.path;
        // Below the limit any tap toggles; for example, with a maximum of 9 and 8 selected,
        // selecting a ninth is allowed.
        if (adapterState.selectedPaths.size() < AlbumGridView.getMaxSelectCount(AlbumGridView.AlbumGridState.getGridView(adapterState))) {
            item.selected = !item.selected;
            if (item.selected) {
                selectedView.setImageResource(R.drawable.fc_select_image);
                adapterState.selectedPaths.add(path);
            } else if (!item.selected) {
                selectedView.setImageResource(R.drawable.fc_no_select_image);
                adapterState.selectedPaths.remove(path);
            }
        } else if (adapterState.selectedPaths.size() >= AlbumGridView.getMaxSelectCount(AlbumGridView.AlbumGridState.getGridView(adapterState))) {
            if (item.selected) {
                item.selected = false;
                selectedView.setImageResource(R.drawable.fc_no_select_image);
                adapterState.selectedPaths.remove(path);
            } else if (adapterState.listener != null) {
                adapterState.listener.onLimitReached();
            }
        }
        // Reported after every click, including one refused at the limit.
        if (adapterState.listener != null) {
            adapterState.listener.onSelectionChanged(adapterState.selectedPaths);
        }
    }
}
