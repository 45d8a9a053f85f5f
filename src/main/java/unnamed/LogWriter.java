/*
 * Keeps a ring of MAX_ENTRIES scan slots, scan_0 to scan_19, as one JSON string in SdkPreferences,
 * with a counter preference naming the current slot. On first use, log creates the slots, and it
 * advances the counter when an installID key is logged into a slot that already holds it. It then
 * wraps the counter to 0 and calls writeEntry, which reparses the string, updates the current slot
 * and saves the whole string back. prefs must be set before log runs.
 */
package unnamed;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.sharedpreferences.Pref;
import org.json.JSONException;
import org.json.JSONObject;

@EBean (scope = EBean.Scope.Singleton)
public class LogWriter {

    public static final int MAX_ENTRIES = 20;
    // Static, so shared by all instances. When true, the next write replaces the current slot
    // instead of adding to it. It starts true, so the first write after the process starts also
    // resets its slot.
    private static boolean newBatch = true;
    @Pref
    protected SdkPreferences prefs;
    private JSONObject json;

    public void log(String key, String value) {

        // An empty stored string means no slots exist yet, so all of them are created before the
        // slot lookup below.
        if (prefs.getScanLogDataField().get().isEmpty()) {
            try {
                initEntries();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        try {
            json = new JSONObject(prefs.getScanLogDataField().get());
            JSONObject currentEntry = json.getJSONObject(StorageKey.scan.toString() + "_" + prefs.getScanLogCounterField().get());

            //an installID key already present in the current slot moves logging on to the next slot
            if ((key.contains(StorageKey.installID.toString()) && currentEntry.has(key))) { //installID marks a new scan
                // Example: with counter 3 and scan_3 already holding this key, the counter becomes
                // 4 and writeEntry starts scan_4 afresh. From 19 the counter becomes 20, which is
                // wrapped below.
                newBatch = true;
                int index = prefs.getScanLogCounterField().get();
                prefs.edit().getScanLogCounterEditor().put(index + 1).apply();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        //check if you reached end of ring buffer
        if (prefs.getScanLogCounterField().get() < MAX_ENTRIES) {
            writeEntry(key, value);
        } else {
            // A counter of 20 wraps to 0, so the oldest slot, scan_0, is written next.
            prefs.edit().getScanLogCounterEditor().put(0).apply();
            writeEntry(key, value);
        }
    }

    private void writeEntry(String key, String value) {
        try {
            json = new JSONObject(prefs.getScanLogDataField().get());
            JSONObject currentEntry = json.getJSONObject(StorageKey.scan.toString() + "_" + prefs.getScanLogCounterField().get());

            // Discards the slot's earlier keys and starts it again with the current timestamp plus
            // this key and value.
            if (newBatch) {
                newBatch = false;
                json.remove(StorageKey.scan.toString() + "_" + prefs.getScanLogCounterField().get());
                JSONObject data = new JSONObject();
                data.put(StorageKey.time.toString(), currentTimestamp());
                data.put(key, value);
                json.put(StorageKey.scan.toString() + "_" + prefs.getScanLogCounterField().get(), data);
            } else {
                // Adds to the existing slot, replacing any earlier value under the same key.
                currentEntry.put(key, value);
                json.remove(StorageKey.scan.toString() + "_" + prefs.getScanLogCounterField().get());
                json.put(StorageKey.scan.toString() + "_" + prefs.getScanLogCounterField().get(), currentEntry);
            }
            // Slots are nested objects already, so the text is stored as JSON writes it; values
            // with quotes or braces keep their escapes.
            String jsonstr = json.toString();

            prefs.edit().getScanLogDataEditor().put(jsonstr).apply();
        } catch (Exception e) {
            e.printStackTrace();
        }

        SdkLog.debug("LogWriter-data (" + prefs.getScanLogCounterField().get() + "): " + prefs.getScanLogDataField().get());
    }

    // Overwrites the stored data with twenty empty slots; the counter is left as it is.
    private void initEntries() throws JSONException {

        JSONObject scanLogData = new JSONObject();
        for (int i = 0; i < MAX_ENTRIES; i++) {
            JSONObject data = new JSONObject();
            scanLogData.put(StorageKey.scan.toString() + "_" + i, data);
        }
        prefs.edit().getScanLogDataEditor().put(scanLogData.toString()).apply();
    }

    // Formats the current time in the default time zone as year-month-day with a 24-hour clock;
    // the result is null only if formatting throws.
    public static String currentTimestamp() {

        String timestamp = null;
        try {
            SimpleDateFormat dt = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            timestamp = dt.format(new Date());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return timestamp;
    }
}
