/*
 * Thread body that stops, then restarts, the recommendation attention service.
 */
package unnamed;

final class RecommendServiceStarter implements Runnable {
	
	RecommendServiceStarter(OrganizationFragment owner) {

	}

	@Override
	public final void run() {
		OrganizationFragment.restartRecommendService();
	}
}
