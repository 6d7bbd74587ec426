/*
 * Turns a location fix into a "lng,lat" string and reports it as a LOCATION statistics event using
 * the owning ContactManager's context.
 */
package unnamed;

final class ContactLoadCallback implements BaiduLocationManager.LocationListener {
	
    private ContactLoadTask task;
	
    ContactLoadCallback(ContactLoadTask task) {
		this.task = task;
	}

    @Override
    public final void onLocation(final String lng, final String lat) {
        String message = null;
        // If either coordinate is null or empty, null is reported; for example "116.4" and "39.9"
        // give "116.4,39.9".
        if (lng == null || lng.equals("") || lat == null || lat.equals("")) {
            message = null;
        } else {
            message = new StringBuilder(lng).append(",").append(lat).toString();
        }
        StatsReporter.report(task.owner.context2, EventIds.LOCATION, message, null);
    }
}
