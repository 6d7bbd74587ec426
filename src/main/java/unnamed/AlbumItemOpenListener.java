package unnamed;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.ralreno.camera.AlbumAty;
import com.ralreno.camera.AlbumItemAty;

/**
 * 点击相册中的一项：打开大图/视频浏览，从这一项开始。
 */
public final class AlbumItemOpenListener implements AdapterView.OnItemClickListener {
    private AlbumAty activity;

    public AlbumItemOpenListener(AlbumAty activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Object item = parent.getItemAtPosition(position);
        if (item instanceof AlbumItem) {
            Intent intent = new Intent(activity, AlbumItemAty.class);
            intent.putExtra("path", ((AlbumItem) item).path);
            activity.startActivity(intent);
        }
    }
}
