/*
 * Drives the shared BitmapCache from list scroll-state changes; onScroll leaves per-frame position
 * updates unhandled.
 */
package unnamed;

import android.widget.AbsListView;

public final class ScrollListener implements AbsListView.OnScrollListener
{
   @Override
   public final void onScroll(final AbsListView absListView, final int firstVisibleItem, final int visibleItemCount, final int totalItemCount) {
   }

   @Override
   public final void onScrollStateChanged(final AbsListView absListView, final int scrollState) {
      // Idle clears the cancelled flag and wakes threads waiting on lock. Touch scroll and fling
      // cancel every pending load.
      switch (scrollState) {
         case SCROLL_STATE_IDLE: {
            final BitmapCache instance = BitmapCache.getInstance();
            // The flag is cleared before notifyAll, so woken threads already see loading allowed
            // again.
            instance.cancelled.set(false);
            // notifyAll needs the lock's monitor held, hence the synchronized block.
            synchronized (instance.lock) {
               instance.lock.notifyAll();
               return;
            }
         }

         case SCROLL_STATE_TOUCH_SCROLL: {
            BitmapCache.getInstance().cancelAll();
            return;
         }

         case SCROLL_STATE_FLING: {
            // Fling is the last case, so no return is needed after it.
            BitmapCache.getInstance().cancelAll();

         }
      }
   }
}
