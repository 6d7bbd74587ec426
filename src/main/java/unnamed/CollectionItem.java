package unnamed;

import java.io.Serializable;

/**
 * 我的收藏中的一条（表 mycoll 的一行）。msgType 为消息种类 ContentType 的序号文字。
 */
public class CollectionItem implements Serializable {
    private static final long serialVersionUID = 1L;

    public String id;
    public String fromFlag;
    public String msgType;
    /** 发送者帐号 */
    public String who;
    public String groupName;
    public String receiveTime;
    public String title;
    public String textDetail;
    public String thumbnailPath;
    public String imagePath;
    public String imageFileId;
    public String longitude;
    public String latitude;
    public String locInfo;
    public String voicePath;
    public String voiceFileId;
    public String voiceTime;
    /** 收藏时间（毫秒） */
    public String collectTime;
}
