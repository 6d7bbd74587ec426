/*
 * Click handler for a pager item. It turns the clicked view's tag, treated as an image path, into
 * a video path and passes that to the pager's video play listener, showing a toast when none is
 * set. The clicked view must have a non-null tag.
 */
package unnamed;

import android.view.View;
import android.widget.Toast;

import com.linj.album.view.AlbumViewPager;
import com.linj.cameralibrary.R;

public final class VideoPlayClickListener implements View.OnClickListener {

    private AlbumViewPager.PageItem pagerState;

    public VideoPlayClickListener(AlbumViewPager.PageItem pager) {

        pagerState = pager;
    }

    @Override

    public final void onClick(View v) {

        String videoPath = v.getTag().toString();
        // Every occurrence of the Thumbnail string resource is replaced by the Video one, then
        // every ".jpg" by ".mp4"; for example, "clip.jpg" becomes "clip.mp4".
        videoPath = videoPath.replace(AlbumViewPager.PageItem.getPager(pagerState).getContext().getResources().getString(R.string.Thumbnail), AlbumViewPager.PageItem.getPager(pagerState).getContext().getResources().getString(R.string.Video));
        videoPath = videoPath.replace(".jpg", ".mp4");
        if (AlbumViewPager.getVideoPlayListener(AlbumViewPager.PageItem.getPager(pagerState)) != null)
            AlbumViewPager.getVideoPlayListener(AlbumViewPager.PageItem.getPager(pagerState)).onPlayVideo(videoPath);
        else
            Toast.makeText(AlbumViewPager.PageItem.getPager(pagerState).getContext(), "onPlayVideoListener", Toast.LENGTH_SHORT).show();
    }
}
