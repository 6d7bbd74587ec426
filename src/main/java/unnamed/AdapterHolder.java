package unnamed;

/**
 * 持有系统消息列表的适配器，供在主线程刷新某一行（ViewRefreshRunnable）。
 */
final class AdapterHolder {
    final SysMessageAdapter adapter;

    AdapterHolder(SysMessageAdapter adapter) {
        this.adapter = adapter;
    }
}
