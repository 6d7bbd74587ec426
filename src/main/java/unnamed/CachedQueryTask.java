/*
 * Keeps one cache key and, when run on the owner's worker thread, fetches primary entry info for
 * it through the owner's loader.
 */
package unnamed;

final class CachedQueryTask implements LoadingDialogTask.DialogTask {
	    private CachedDialogTask owner;
		private final String key;
		CachedQueryTask(CachedDialogTask owner, String key) {
			this.owner = owner;
		    this.key = key;
		}

		@Override
		public final ApiResult call() {
			return ((PrimaryEnterInfoApi)owner.loader).getPrimaryEnterInfo(key);
		}
	}
