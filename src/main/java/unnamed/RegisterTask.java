package unnamed;

final class RegisterTask implements LoadingDialogTask.DialogTask {
	    private NetworkDialogTask owner;
		private final String nameKey;
		private final String passKey;

		RegisterTask(NetworkDialogTask owner, String nameKey, String passKey) {
			this.owner = owner;
		    this.nameKey = nameKey;
		    this.passKey = passKey;
		}

		@Override
		public final ApiResult call() {
			// The two arguments reach setGeoOpen in the order given to register.
			return ((PublicAccountApi)owner.loader).setGeoOpen(nameKey, passKey);
		}
	}
