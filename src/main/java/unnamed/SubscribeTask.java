package unnamed;

final class SubscribeTask implements LoadingDialogTask.DialogTask {
	    private NetworkDialogTask owner;
		private final String nameKey;
		private final String passKey;

		SubscribeTask(NetworkDialogTask owner, String nameKey, String passKey) {
			this.owner = owner;
		    this.nameKey = nameKey;
		    this.passKey = passKey;
		}

		@Override
		public final ApiResult call() {
			// The two arguments reach subscribe in the order NetworkDialogTask.subscribe got them.
			return ((PublicAccountApi)owner.loader).subscribe(nameKey, passKey);
		}
	}
