/*
 * Keeps one account id and, when run on NetworkDialogTask's worker thread, returns that account's
 * detail from the owner's PublicAccountApi loader.
 */
package unnamed;

final class FetchTask implements LoadingDialogTask.DialogTask {
	    private NetworkDialogTask owner;
		private final String key;

		FetchTask(NetworkDialogTask owner, String key) {
			this.owner = owner;
		    this.key = key;
		}

		@Override
		public final ApiResult call() {
			// The id from fetchDetail goes straight to getPublicAccountDetail.
			return ((PublicAccountApi)owner.loader).getPublicAccountDetail(key);
		}
	}
