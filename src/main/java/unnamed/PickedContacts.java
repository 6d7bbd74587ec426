package unnamed;

import java.util.HashMap;
import java.util.Map;

/**
 * The contacts picked on the contact chooser, kept across the screens that use them (new group,
 * SMS, MMS, meetings): key, a mobile number or employee id, to what was picked under it, its
 * name or the contact itself. Cleared when the job that used them ends.
 */
public final class PickedContacts {
    private static PickedContacts instance;

    private final HashMap<String, Object> entries = new HashMap<String, Object>();

    public static synchronized PickedContacts getInstance() {
        if (instance == null) {
            instance = new PickedContacts();
        }
        return instance;
    }

    public HashMap<String, Object> getEntries() {
        return entries;
    }

    public boolean containsKey(String key) {
        return entries.containsKey(key);
    }

    public void clear() {
        entries.clear();
    }

    /** Forgets the picked contacts, as clear(). */
    public void reset() {
        entries.clear();
    }

    /** A copy of the picked contacts as key to name, a contact without a name given by its key. */
    public static Snapshot buildSnapshot() {
        Snapshot snapshot = new Snapshot();
        for (Map.Entry<String, Object> entry : getInstance().entries.entrySet()) {
            Object value = entry.getValue();
            String name = value instanceof String ? (String) value : entry.getKey();
            snapshot.selectedMobiles.put(entry.getKey(), name);
        }
        snapshot.recipients.putAll(snapshot.selectedMobiles);
        return snapshot;
    }

    /** The picked contacts as number to name; the MMS screen reads one map, the SMS screen the other. */
    public static final class Snapshot {
        public final HashMap<String, String> selectedMobiles = new HashMap<String, String>();
        public final HashMap<String, String> recipients = new HashMap<String, String>();
    }
}
