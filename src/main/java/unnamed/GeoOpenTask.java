package unnamed;

final class GeoOpenTask implements LoadingDialogTask.DialogTask {
	    private NetworkDialogTask owner;
		private final String pubAccountId;
		private final String openType;

		GeoOpenTask(NetworkDialogTask owner, String pubAccountId, String openType) {
			this.owner = owner;
		    this.pubAccountId = pubAccountId;
		    this.openType = openType;
		}

		@Override
		public final ApiResult call() {
			// The two arguments reach setGeoOpen in the order NetworkDialogTask.setGeoOpen got them.
			return ((PublicAccountApi)owner.loader).setGeoOpen(pubAccountId, openType);
		}
	}
