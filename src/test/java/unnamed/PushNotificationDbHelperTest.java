package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.List;

import com.torroren.android.AppTest;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class PushNotificationDbHelperTest extends AppTest {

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
}
