/*
 * Loads one more page of chat history into the list view's loaded-page list, then tells the list
 * view's handler to refresh with message 3011.
 */
package unnamed;

import com.ralreno.oncon.app.im.ui.common.IMMessageListView;

/**
 * 向消息列表中填充消息对象，并通知其进行更新
 */
public final class MessageHistoryLoader implements Runnable {
	private IMMessageListView listView;

	public MessageHistoryLoader(IMMessageListView listView) {
		this.listView = listView;
	}

	@Override
	public void run() {
		// 后台获取数据，偏移量动态调整
		listView.remainPages--;
		if (listView.remainPages > 0) {
			IMMessageListView.getLoadedPage(listView).addAll(
					SessionManager.getInstance().getMessagesByLimit(
							IMMessageListView.getChatId(listView),
							((listView.remainPages - 1) * 10) + listView.remainCount, 10, "asc"));
			// 通知列表刷新
			listView.handler.sendEmptyMessage(3011);
		} else if (listView.remainPages == 0) {
			IMMessageListView.getLoadedPage(listView).addAll(
					SessionManager.getInstance().getMessagesByLimit(
							IMMessageListView.getChatId(listView), 0, listView.remainCount,
							"asc"));
			listView.handler.sendEmptyMessage(3011);
		}
	}
}
