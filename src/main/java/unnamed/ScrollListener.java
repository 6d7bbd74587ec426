package unnamed;

import android.widget.AbsListView;

public final class ScrollListener implements AbsListView.OnScrollListener
{
   @Override
   public final void onScroll(final AbsListView absListView, final int firstVisibleItem, final int visibleItemCount, final int totalItemCount) {
   }

   @Override
   public final void onScrollStateChanged(final AbsListView absListView, final int scrollState) {
      // 0 is idle: clear the cancelled flag and wake threads waiting on lock. 1 (touch scroll) and
      // 2 (fling) cancel every pending load.
      switch (scrollState) {
         case 0: {
            final BitmapCache instance = BitmapCache.getInstance();
            instance.cancelled.set(false);
            synchronized (instance.lock) {
               instance.lock.notifyAll();
               return;
            }
         }

         case 1: {
            BitmapCache.getInstance().cancelAll();
            return;
         }

         case 2: {
            BitmapCache.getInstance().cancelAll();

         }
      }
   }
}
