package unnamed;

import java.io.Serializable;

/**
 * 帖子类型
 * 
 */
public final class TopicType implements Serializable {
    /** 分组ID */
    public String typeId;

    /** 分组名称 */
    public String typeName;
}
