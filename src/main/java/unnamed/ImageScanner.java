/*
 * Scans the device's external image store through MediaStore and groups readable image files into
 * ImageBucket folders keyed by bucket id. The lazily created singleton needs init(context) before
 * loadBuckets. loadBuckets queries the content resolver, fills the static bucketMap and returns
 * only buckets that hold at least one image. sortImages flattens a bucket list into one list
 * sorted newest first by DateComparator. bucketMap is static, so its entries persist across calls
 * and are shared with other code.
 */
package unnamed;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 扫描外部存储中的图片
 */
public final class ImageScanner {
	private static final String TAG = "com.example.app";

    private static ImageScanner instance;//自单例

    private Context context;
    private ContentResolver contentResolver;
    private boolean scanned = false;//是否扫描完成

    /** 所有图片分类 */
    public static HashMap<String, ImageBucket> bucketMap = new HashMap<String, ImageBucket>();



    /**
     * 构造方法
     */
    private ImageScanner() {

    }

    /**
     * 单例对象
     */
    public static ImageScanner getInstance() {
        if (instance == null) {
            instance = new ImageScanner();
        }
        return instance;
    }

    /**
     * 初始化，仅首次调用时生效
     *
     * @param context
     */
    public void init(Context context) {
        // Only the first context is kept; later calls are ignored, even with a different context.
        if (this.context == null) {
            this.context = context;
            contentResolver = context.getContentResolver();
        }
    }

    /**
     * 加载图片内容到缓存
     */
    public List<ImageBucket> loadBuckets(boolean getAll) {
        // Requires init to have run, because contentResolver is only set there.
        long start = System.currentTimeMillis();

        /** 查询指定列 */
        String[] projection = new String[]{
                MediaStore.Images.ImageColumns._ID,
                MediaStore.Images.ImageColumns.BUCKET_ID,
                MediaStore.Images.ImageColumns.PICASA_ID,
                MediaStore.Images.ImageColumns.DATA,
                MediaStore.Images.ImageColumns.DISPLAY_NAME,
                MediaStore.Images.ImageColumns.TITLE,
                MediaStore.Images.ImageColumns.SIZE,
                MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME,
                MediaStore.Images.ImageColumns.DATE_ADDED,
        };

        // A null selection returns every image row, and a null sort order leaves the provider's
        // default order.
        String sortOrder = null;

        /** 查询条件 */
        String cs = null;

        String[] selectionArgs = null;

        /** 查询数据库 */
        Cursor cursor = contentResolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, cs, selectionArgs, sortOrder);

        // An empty result skips the loop and goes straight to closing the cursor.
        if (cursor.moveToFirst()) {
            /** 获取指定列的索引 */
            int photoIDIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.ImageColumns._ID);
            int photoPathIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.ImageColumns.DATA);
            int photoNameIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.ImageColumns.DISPLAY_NAME);
            int photoTitleIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.ImageColumns.TITLE);
            int photoSizeIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.ImageColumns.SIZE);
            int bucketDisplayNameIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME);
            int bucketIdIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.ImageColumns.BUCKET_ID);
            int picasaIdIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.ImageColumns.PICASA_ID);
            int dateIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.ImageColumns.DATE_ADDED);
            int photoNum = cursor.getCount();
            Logger.debug(TAG, "图片总数：" + photoNum);

            /** 轮询取出photo数据，并封装成对象 */
            ImageItem imageItem = null;
            do {
                String _id = cursor.getString(photoIDIndex);
                String name = cursor.getString(photoNameIndex);

                String path = cursor.getString(photoPathIndex);

                String title = cursor.getString(photoTitleIndex);
                String size = cursor.getString(photoSizeIndex);
                String bucketName = cursor.getString(bucketDisplayNameIndex);
                String bucketId = cursor.getString(bucketIdIndex);
                String picasaId = cursor.getString(picasaIdIndex);
                String date = cursor.getString(dateIndex);

                // The bucket is created before the path checks, so a folder whose images all fail
                // them stays in the map with an empty list; the filter at the end drops such
                // folders from the result.
                ImageBucket bucket = bucketMap.get(bucketId);
                if (bucket == null) {
                    bucket = new ImageBucket();
                    bucketMap.put(bucketId, bucket);
                    bucket.imageList = new ArrayList<ImageItem>();
                    bucket.bucketName = bucketName;
                }

                if (AppUtils.isBlank(path)) {
                    // continue in a do-while still evaluates moveToNext, so skipped rows advance
                    // the cursor.
                    continue;
                }

                File file = new File(path);
                if (!file.exists()) {
                    continue;
                }

                /** 图像合法性校验，如果过滤掉的图片，文件夹的缩略图也会发生变化 */
                if (!ImageFileFilter.isImageFile(file, file.getName())) {
                    continue;
                }

                /** 是否可读，大小>0 */
                if (file.canRead() && file.length() > 0) {
                    // The file's modification time in milliseconds since the epoch, kept as a
                    // decimal string; DateComparator compares these as text.
                    String dateAdded = String.valueOf(file.lastModified());//最后一次修改日期
                    if (AppUtils.isBlank(dateAdded)) {
                        dateAdded = date;//使用添加日期
                    }

                    imageItem = new ImageItem();
                    imageItem.imageId = _id;
                    imageItem.imagePath = path;
                    imageItem.dateAdded = dateAdded;
                    imageItem.isCamera = false;
                    imageItem.isSelected = false;
                    bucket.imageList.add(imageItem);
                }
            } while (cursor.moveToNext());
        }

        if (cursor != null) {
            cursor.close();
        }



        scanned = true;

        long end = System.currentTimeMillis();
        Logger.debug(TAG, "use time: " + (end - start) + " ms");

        // The result follows HashMap iteration order, not folder name or date.
        List<ImageBucket> mData = new ArrayList<ImageBucket>();
        if (bucketMap != null) {
        	  Iterator iter = bucketMap.entrySet().iterator();
              while (iter.hasNext()) {
                  Map.Entry entry = (Map.Entry) iter.next();
                  ImageBucket b= (ImageBucket)entry.getValue();
                  if(b != null && b.imageList != null && b.imageList.size()>0){
                	  mData.add(b);
                  }
              }
        }
        

        
        return mData;
        
    }
    
    /**
     * Returns a new list, but the ImageItem objects are the same ones held by the buckets, so
     * changes to an item show in both. A null input gives an empty list.
     */
    public List<ImageItem> sortImages(List<ImageBucket> mData){
    	
    	List<ImageItem> allImageList =new ArrayList<ImageItem>();//所有图片
    	if (mData!= null) {
    		for(int i=0;i<mData.size();i++){
    			ImageBucket bi=mData.get(i);
    			if(bi != null && bi.imageList!=null && bi.imageList.size()>0){
    				allImageList.addAll(bi.imageList);
    			}
    		}
        }
    	// Collections.sort is stable, so images with equal dates keep their bucket order.
    	Collections.sort(allImageList, new DateComparator(this));//排序，按照时间
    	
    	return allImageList;
    }

}
