/*
 * Keeps four search arguments and, when run on NetworkDialogTask's worker thread, returns whatever
 * ApiResult the owner's PublicAccountApi search gives.
 */
package unnamed;

final class PublicAccountSearchTask implements LoadingDialogTask.DialogTask {
	    private NetworkDialogTask owner;
		private final String arg1;
		private final String arg2;
		private final String arg3;
		private final String arg4;

		PublicAccountSearchTask(NetworkDialogTask owner, String arg1, String arg2, String arg3, String arg4) {
			this.owner = owner;
		    this.arg1 = arg1;
		    this.arg2 = arg2;
		    this.arg3 = arg3;
		    this.arg4 = arg4;
		}

		@Override
		public final ApiResult call() {
			// Passes searchAccounts' keyword, pageNo, pageSize and lang to searchPublicAccounts in that order.
			return ((PublicAccountApi)owner.loader).searchPublicAccounts(arg1, arg2, arg3, arg4);
		}
	}
