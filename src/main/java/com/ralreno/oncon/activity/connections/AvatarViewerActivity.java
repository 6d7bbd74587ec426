/*
 * Shows one image full screen: onCreate passes the address from the intent's "avatar" extra to
 * GlideImageLoader, which loads it into the PhotoView, with the face_loading drawable also passed
 * along.
 */
package com.ralreno.oncon.activity.connections;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.ralreno.cqyd.R;
import com.ralreno.oncon.widget.photoview.PhotoView;

import unnamed.GlideImageLoader;

public class AvatarViewerActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_photoview);

        Intent intent = getIntent();

        PhotoView mPhotoView = (PhotoView) findViewById(R.id.iv_photo);

        GlideImageLoader.display(this, intent.getStringExtra("avatar"), "", R.drawable.face_loading, mPhotoView);
    }
}
