package unnamed;

import java.io.Serializable;

/**
 * 表情：一个表情或一个表情分类。kind "0" 为本地表情（faceDir 下的文件），"1" 为网络表情
 * （urlPrefix + fileName.extension）。
 */
public class FaceItem implements Serializable {
    private static final long serialVersionUID = 1L;

    public String categoryId;
    public String fileName;
    public String extension;
    public String kind;
    public String urlPrefix;
    public String label;

    /** 表情页中的删除按钮，分类栏与表情页末尾的“更多”按钮 */
    public boolean isAddButton = false;
    /** 分类栏中的“加载更多”按钮 */
    public boolean isLoadMore = false;
}
