package unnamed;

/**
 * Saves text as a feed for each entry of type "2222", skipping codes "7001" and "7002". An
 * exception stops the remaining entries and is only printed.
 */
final class ServiceNotifyTask implements Runnable {
    private final CodeMessage serviceInfo;
    private final String text;
    private SessionManager manager;

    ServiceNotifyTask(SessionManager manager ,CodeMessage serviceInfo, String text) {
        this.manager = manager;
        this.serviceInfo = serviceInfo;
        this.text = text;
    }

    @Override
    public final void run() {
        try {
            for (ServiceEntry entry : this.serviceInfo.entries) {
                if ("2222".equals(entry.type)) {
                    if ("7001".equals(entry.code) || "7002".equals(entry.code)) {
                        continue;
                    }

                    this.manager.appCenterManager.saveAppNotice(entry.code, this.text);
                }
            }
        } catch(Exception e) {
            e.printStackTrace();
        }
    }
}
