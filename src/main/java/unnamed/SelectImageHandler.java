/*
 * Main-thread Handler for the image picker screen, reached through the picker activity's handler
 * field. What 0 shows the selection-limit toast, 1 updates the selected-count text and preview
 * button, and 7 sets the title. What 6 loads the device images into buckets and builds the grid, 3
 * and 5 finish the picker in different ways, and 4 refreshes the grid. It reads and sets the
 * picker's state through FriendCicleSelectImageActivity's static accessors.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.ralreno.cqyd.R;
import com.ralreno.oncon.activity.fc.selectimage.FriendCicleSelectImageActivity;
import com.ralreno.oncon.activity.fc.selectimage.FriendCircleNewSendImgTxtActivity;

import java.util.ArrayList;
import java.util.List;

public final class SelectImageHandler extends Handler {
	FriendCicleSelectImageActivity activity;
    public SelectImageHandler(FriendCicleSelectImageActivity selectImageActivity) { 
    	activity = selectImageActivity; }

    @Override
    public final void handleMessage(Message message)
    {
      switch (message.what)
      {
      default:
        return;
      case 0:
    	  String limitText;
          // A non-blank limit string from the activity takes precedence and must parse as an int.
          // Otherwise the max count fills the same format string.
          if (!AppUtils.isBlank(FriendCicleSelectImageActivity.getLimitNum(activity))) {
              limitText = String.format(activity.getResources().getString(R.string.fc_message_limit_num),
                      new Object[] { Integer.valueOf(Integer.parseInt(FriendCicleSelectImageActivity.getLimitNum(activity))) });
          } else {
              limitText = String.format(activity.getResources().getString(R.string.fc_message_limit_num),
                      new Object[] { Integer.valueOf(FriendCicleSelectImageActivity.getMaxCount(activity)) });
          }
          activity.showToast(limitText);
          return;
      case 1:
        String countText = (String)message.obj;
        if (FriendCicleSelectImageActivity.getAllImages() != null)
        {
        	FriendCicleSelectImageActivity.getAllImages().size();
        }
        int selectedCount;
        // The count arrives as a string from PreviewCallback, and blank means 0. For example, "3"
        // with max count 9 fills the select text with 3 and 9 and gives the numbered preview
        // label, while 0 uses the plain preview label.
        if (!AppUtils.isBlank(countText))
          selectedCount = Integer.parseInt(countText);
        else
          selectedCount = 0;
        
        String selectText = String.format(activity.getResources().getString(R.string.fc_message_select_imagenum),
        			new Object[] { Integer.valueOf(selectedCount), Integer.valueOf(FriendCicleSelectImageActivity.getMaxCount(activity)) });
        FriendCicleSelectImageActivity.getSelectCountView(activity).setText(selectText);
        
        String previewText;
        if (selectedCount == 0)
          previewText = activity.getResources().getString(R.string.fc_preview);
        else
            previewText = String.format(activity.getResources().getString(R.string.fc_preview_select),
                    new Object[] { Integer.valueOf(selectedCount) });
        FriendCicleSelectImageActivity.getPreviewButton(activity).setText(previewText);
        return;
      case 7:
    	  String title = (String)message.obj;
          if (!AppUtils.isBlank(title))
        	  FriendCicleSelectImageActivity.getTitleView(activity).setText(title);
          return;
      case 6:
        // The static bucket map is cleared before loadBuckets(true) rebuilds the image list, and
        // the buckets are then sorted.
        ImageScanner.bucketMap.clear();
        FriendCicleSelectImageActivity.setAllImages(FriendCicleSelectImageActivity.getImageHelper(activity).loadBuckets(true));
        FriendCicleSelectImageActivity.setBuckets(FriendCicleSelectImageActivity.getImageHelper(activity).sortImages(FriendCicleSelectImageActivity.getBuckets()));
        if (FriendCicleSelectImageActivity.getAllImages() != null) {
            String fromType = FriendCicleSelectImageActivity.getFromType(activity);
            // Unless fromType is "no_show_camera", a camera placeholder item is put first in the
            // grid list. fromType must be non-null here, since equals is called on it.
            if (!fromType.equals("no_show_camera")){
                ImageItem imageItem = new ImageItem();
                imageItem.isCamera = true;
                FriendCicleSelectImageActivity.getAllImages().add(0, imageItem);
            }
          // The "all images" bucket gets a new list holding the same items, camera item included,
          // and is placed first among the buckets. The grid adapter uses the original list, so
          // adding or removing items in one list does not change the other.
          List allImages = new ArrayList();
          allImages.addAll(FriendCicleSelectImageActivity.getAllImages());
          ImageBucket bucket=new ImageBucket();
          bucket.bucketName=(activity.getResources().getString(R.string.fc_all_image));
          bucket.imageList=(allImages);
          FriendCicleSelectImageActivity.getBuckets().add(0,bucket);
          FriendCicleSelectImageActivity.setAdapter(activity,new ImageGridAdapter(activity, FriendCicleSelectImageActivity.getAllImages(), FriendCicleSelectImageActivity.getMaxCount(activity)));
          FriendCicleSelectImageActivity.getGridView(activity).setAdapter(FriendCicleSelectImageActivity.getAdapter(activity));
            // PreviewCallback routes the adapter's selection events back to this handler as
            // messages 0 and 1.
            FriendCicleSelectImageActivity.getAdapter(activity).setOnSelectListener(new PreviewCallback(this));
            FriendCicleSelectImageActivity.getLoadingView(activity).setVisibility(View.GONE);
            FriendCicleSelectImageActivity.getContentView(activity).setVisibility(View.VISIBLE);
          return;
        }
            // When no images load, the loading view is still swapped for the content view, and a
            // no-pictures toast shows.
            FriendCicleSelectImageActivity.getLoadingView(activity).setVisibility(View.GONE);
            FriendCicleSelectImageActivity.getContentView(activity).setVisibility(View.VISIBLE);
            activity.showToast(activity.getResources().getString(R.string.no_select_pic));
        return;
      case 3:
          // A blank fromType means the picker was opened for a new post, so the compose screen
          // starts. Otherwise RESULT_OK goes back to the caller. In both cases the picker
          // finishes.
          if (AppUtils.isBlank(FriendCicleSelectImageActivity.getFromType(activity))) {
            Intent intent = new Intent(activity, FriendCircleNewSendImgTxtActivity.class);
            activity.startActivity(intent);
          }else{
            activity.setResult(Activity.RESULT_OK);
          }
          
           activity.finish();
           return;
      case 4:
          // The adapter exists only after case 6 has built it, hence the null check.
          if (FriendCicleSelectImageActivity.getAdapter(activity) != null)
        	  FriendCicleSelectImageActivity.getAdapter(activity).notifyDataSetChanged();
          return;
      case 5:
          Intent resultIntent = new Intent();
          DomainFeed dynamic = (DomainFeed)message.obj;
          // With a DomainFeed in obj, it is returned under "source_Dynamic" with result code 17.
          // With a null obj, the picker finishes without setting a result here.
          if (dynamic != null)
          {
            resultIntent.putExtra("source_Dynamic", dynamic);
            activity.setResult(17, resultIntent);
          }
          
          activity.finish();
      }
        return;
    }

}
