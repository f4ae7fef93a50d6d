package MelnoVio;

import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;

/**
 * Values kept in the midlet's record store, one "key=value" record each.
 */
final class Prefs {
    private static final String STORE_NAME = "Prefs";

    private Prefs() {
    }

    /**
     * Gives the value stored under key, or "" when the store or the key is missing.
     */
    static String get(String key) {
        String prefix = key + "=";
        try {
            RecordStore store = RecordStore.openRecordStore(STORE_NAME, false);
            try {
                RecordEnumeration records = store.enumerateRecords(null, null, false);
                while (records.hasNextElement()) {
                    String record = new String(records.nextRecord(), "UTF-8");
                    if (record.startsWith(prefix)) {
                        return record.substring(prefix.length());
                    }
                }
            }
            finally {
                store.closeRecordStore();
            }
        }
        catch (Exception exception) {}
        return "";
    }
}
