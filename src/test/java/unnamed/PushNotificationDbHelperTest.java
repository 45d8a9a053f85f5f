/*
 * Checks the older push-notification store and the newer helper that reads the same data. Rows
 * come back newest first, the opened flag survives an update, and a delete removes one row. A row
 * written by the older helper is still visible and updatable through the newer one.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.List;

import com.torroren.android.AppTest;
import com.torroren.android.sdk.pushnotification.data.PnDataDbDaoV1;
import com.torroren.android.sdk.pushnotification.data.PnDbHelper;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class PushNotificationDbHelperTest extends AppTest {

    /**
     * Builds a row whose description and link are derived from the title, stamped with the current
     * time.
     */
    private static PushNotification notification(String title) {
        PushNotification n = new PushNotification();
        n.title = title;
        n.description = "about " + title;
        n.link = "https://link/" + title;
        n.timeStamp = DateUtils.getCurrentTimestamp();
        return n;
    }

    @Test
    public void listsNewestFirstAndKeepsTheOpenedFlag() {
        PushNotificationDbHelper helper = new PushNotificationDbHelper(RuntimeEnvironment.getApplication());
        helper.insertNotification(notification("first"));
        helper.insertNotification(notification("second"));

        List<PushNotification> all = helper.getAllNotifications();
        // Rows are listed newest first, so the second insert comes back at index 0 and the first
        // at index 1.
        assertEquals("second", all.get(0).title);
        assertEquals("first", all.get(1).title);
        assertFalse(all.get(1).wasOpened);

        PushNotification first = all.get(1);
        first.wasOpened = true;
        helper.updateNotification(first);
        assertTrue(helper.getAllNotifications().get(1).wasOpened);

        helper.deleteNotification(first);
        assertEquals(1, helper.getAllNotifications().size());
    }

    @Test
    public void newerHelperUpgradesTheStoreAndKeepsItsRows() {
        PushNotificationDbHelper older = new PushNotificationDbHelper(RuntimeEnvironment.getApplication());
        older.insertNotification(notification("kept"));
        // The older helper is closed before the newer helper opens the same store.
        older.close();

        PnDbHelper newer = new PnDbHelper(RuntimeEnvironment.getApplication());
        // With only older rows present, the newer helper reports a last id of 0. It counts the
        // kept row as unread until the row is marked opened and updated.
        assertEquals(0L, (long) newer.getLastPnId());
        assertEquals(1, newer.getUnreadPnCount());
        PnDataDbDaoV1 row = newer.getDataFromDB().get(0);
        assertEquals("kept", row.title);
        row.wasOpened = true;
        newer.updateRow(row);
        assertEquals(0, newer.getUnreadPnCount());
    }
}
