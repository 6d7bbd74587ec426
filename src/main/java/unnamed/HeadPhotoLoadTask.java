/*
 * AsyncTask that loads a user's large head photo. The background step decodes the cached file when
 * one exists, or otherwise asks the server and stores the reply. The bitmap field carries the
 * picture from doInBackground to onPostExecute, which shows it or a default image.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;

import com.ralreno.cqyd.R;
import com.ralreno.oncon.activity.HeadBigActivity;
import com.ralreno.oncon.application.MyApplication;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

public final class HeadPhotoLoadTask extends AsyncTask {
    private HeadBigActivity activity;
    private final String userId;
    private Bitmap bitmap;

    public HeadPhotoLoadTask(HeadBigActivity activity, String userId) {
        super();
        this.activity   = activity;
        this.userId     = userId;
    }

    @Override
    protected final Object doInBackground(Object ... params) {
        String filePath = BitmapCache.getInstance().getBigHeadPicPath(userId);

        // When the cached file exists, its bitmap is the one displayed, and the cache is then
        // asked to fetch the photo from the server anyway.
        if ((new File(filePath)).exists()) {
            bitmap  = BitmapFactory.decodeFile(filePath);

            BitmapCache.getInstance().fetchPhotoFromServer(userId);
        } else {
            ImApiClient apiClient   = new ImApiClient(MyApplication.getInstance().getApplicationContext());
            JSONObject jsonObject   = apiClient.queryContactPhotoAlt(userId, "1", UserSession.getInstance().token);
            if (jsonObject != null) {
                try {
                    // Only status "0" leads to decoding photo_content; any other status, or a
                    // missing key, leaves bitmap null.
                    if ("0".equals(jsonObject.getString("status"))) {
                        bitmap  = BitmapCache.getInstance().decodeAndStoreBigHead(userId, jsonObject.getString("photo_content"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        // The return value is not used; the result travels through the bitmap field.
        return null;
    }

    @Override
    protected final void onPostExecute(Object o) {
        super.onPostExecute(o);

        // A null bitmap, from a failed decode or request, shows the fallback image instead.
        if (bitmap != null) {
            activity.headView.setImageBitmap(bitmap);
        } else {
            activity.headView.setImageResource(R.drawable.qmen);
        }
    }
}
