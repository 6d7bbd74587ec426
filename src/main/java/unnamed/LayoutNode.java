/*
 * Mutable layout-tree node that links to its parent and children and holds grid counts, spacing,
 * size, scroll offsets and a cells array that starts as null.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public final class LayoutNode {
    LayoutNode parent;
    boolean visible;
    int rowCount;
    int columnCount;
    int spacing;
    int offset;
    int[] cells = null;
    int width;
    int height;
    public int scrollX = 0;
    public int scrollY = 0;
    List<LayoutNode> children = new ArrayList<LayoutNode>();
}
