/*
 * Static holder for the picker's shared selection state. selectedMap keeps selected images by path
 * in insertion order, next to a list, a pending DomainFeed and a last path. collectSelected
 * appends the map's images whose file still exists. getSelectedImages copies every non-null image,
 * returning null rather than an empty list when nothing is selected.
 */
package unnamed;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 选择图片临时类
 */
public final class SelectedImages {

    /** 已选中的图片 */
    public static LinkedHashMap<String, ImageItem> selectedMap = new LinkedHashMap<String, ImageItem>();
    public static ArrayList<ImageItem> selectedList = new ArrayList<ImageItem>();

    public static DomainFeed pendingUpload = null;

    public static String lastPath = "";


    /**
     * A non-null argument is appended to and returned, keeping its existing items without checking
     * for duplicates. Images with a blank path or a missing file are skipped. A null argument is
     * replaced by a new list.
     */
    public static List<ImageItem> collectSelected(ArrayList<ImageItem> selectedImages) {
        if (selectedImages == null) {
            selectedImages = new ArrayList<ImageItem>();
        }

        if (selectedMap != null ) {
            Iterator iter = selectedMap.entrySet().iterator();
            while (iter.hasNext()) {
                Map.Entry entry = (Map.Entry) iter.next();
                ImageItem b= (ImageItem)entry.getValue();
                if(AppUtils.isBlank(b.imagePath) ||  ! new File(b.imagePath).exists()) {
                    continue;
                }
                selectedImages.add(b);
            }
        }
        return selectedImages;
    }


    public static List<ImageItem> getSelectedImages() {
        List<ImageItem> mData=null;//选中的图片列表

        // An empty map leaves mData null, so callers must handle a null return as well as a list.
        if (SelectedImages.selectedMap != null && SelectedImages.selectedMap.size() > 0) {
            mData = new ArrayList<ImageItem>();
            Iterator iter = SelectedImages.selectedMap.entrySet().iterator();
            while (iter.hasNext()) {
                Map.Entry entry = (Map.Entry) iter.next();
                ImageItem b= (ImageItem)entry.getValue();
                if(b != null){
                    mData.add(b);
                }
            }
        }
        return mData;
    }

}
