package unnamed;

import java.io.Serializable;

/**
 * 标题栏下拉菜单的一项
 */
public class PopMenuItem implements Serializable {
    private static final long serialVersionUID = 1L;

    public String title;
}
