package unnamed;

/**
 * 两个整数：更多面板中为（图标资源 id，文字资源 id）。
 */
public final class IntPair {
    public int first;
    public int second;

    public IntPair(int first, int second) {
        this.first = first;
        this.second = second;
    }
}
