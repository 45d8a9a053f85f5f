/*
 * Runs push messages through the app's registered messaging services and checks what comes out:
 * the system notification, the stored row, the list opened from a tap, and the link each card
 * opens. deliver resolves the manifest's service for an intent and runs it through Robolectric.
 * sendMessage wraps a message in the messaging intent, and stored reads every row back, so tests
 * can wait for a background write before checking it. The last test covers the newer list, which
 * is fetched from the local server and counted into the badge.
 */
package unnamed;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.torroren.android.AppTest;
import com.torroren.android.Host;
import com.torroren.android.sdk.ui.activities.AuthenticResultTemplateActivity_;
import com.torroren.android.sdk.ui.activities.MainTemplateActivity_;
import com.torroren.android.sdk.ui.fragments.PushNotificationFragment;
import com.google.firebase.iid.FirebaseInstanceId;
import com.torroren.stubs.LocalServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PushNotificationTest extends AppTest {

    private LocalServer server;
    private SdkPreferences prefs;

    @Before
    public void setUp() throws Exception {
        server = LocalServer.start(0, "authentic");
        Host.usesServer(server);
        prefs = new SdkPreferences(Host.app());
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Hands the intent to the service that the manifest registers for its action. */
    private static void deliver(Intent intent) throws Exception {
        // Exactly one service must match the intent. Its class is loaded by name and run through
        // create and one start command, with flags 0 and start id 1.
        List<ResolveInfo> services = Host.app().getPackageManager().queryIntentServices(intent, 0);
        assertEquals(1, services.size());
        @SuppressWarnings("unchecked")
        Class<? extends Service> service = (Class<? extends Service>) Class.forName(services.get(0).serviceInfo.name);
        Robolectric.buildService(service, intent).create().startCommand(0, 1);
    }

    private void sendMessage() throws Exception {
        sendMessage("New label");
    }

    private void sendMessage(String title) throws Exception {
        // The message fields travel as one JSON string in the v1 extra, with the link and the
        // image pointing at the local server.
        JSONObject v1 = new JSONObject().put("title", title).put("description", "Scan the new label")
                .put("link", server.url("/campaign")).put("image_uri", server.url("/image"));
        deliver(new Intent("com.google.firebase.MESSAGING_EVENT").putExtra("from", "local").putExtra("v1", v1.toString()));
    }

    private List<PushNotification> stored() {
        return new PushNotificationDbHelper(Host.app()).getAllNotifications();
    }

    @Test
    public void messageIsNotifiedStoredListedAndOpened() throws Exception {
        // Messages are only handled with this preference switched on.
        prefs.edit().getIsFirebaseEnabledEditor().put(true).apply();
        sendMessage();
        Host.waitFor(() -> stored().size() == 1);
        // The stored row must carry an image, fetched from the server's /image URL given in the
        // message.
        assertNotNull(stored().get(0).image);

        NotificationManager manager = (NotificationManager) Host.app().getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("New label", shadowOf(notification).getContentTitle());

        // The notification's pending intent keeps the intent it wraps. Starting the main activity
        // with that intent must open the notification list page.
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        MainTemplateActivity_ main = Robolectric.buildActivity(MainTemplateActivity_.class, tap).setup().get();
        ShadowLooper.idleMainLooper();
        assertTrue(main.getSupportFragmentManager().findFragmentById(ViewIds.content_frame) instanceof PushNotificationFragment);
        RecyclerView list = (RecyclerView) main.findViewById(ViewIds.rvNotifications);
        // The list is measured and laid out by hand, because it has no rows until then.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        assertEquals(View.GONE, main.findViewById(ViewIds.rlNoPushNotification).getVisibility());
        View card = list.getChildAt(0);
        TextView title = (TextView) card.findViewById(ViewIds.tvTitle);
        assertEquals("New label", title.getText().toString());
        // While the entry is still unopened, its title is shown in bold.
        assertEquals(Typeface.BOLD, title.getTypeface().getStyle());

        // Clicking the card must start the result activity with the stored link in the
        // isPushNotificationLink extra, and mark the row as opened.
        card.findViewById(ViewIds.cvPushNotification).performClick();
        Intent link = shadowOf(Host.app()).getNextStartedActivity();
        assertEquals(AuthenticResultTemplateActivity_.class.getName(), link.getComponent().getClassName());
        assertEquals(server.url("/campaign"), link.getStringExtra("isPushNotificationLink"));
        assertTrue(stored().get(0).wasOpened);

        // a card moved down by a newer entry still opens its own notification
        PushNotification newer = new PushNotification();
        newer.title = "Newer";
        newer.description = "";
        newer.link = server.url("/newer");
        newer.timeStamp = "";
        ((PushNotificationAdapter) list.getAdapter()).insertNotification(0, newer);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        card.findViewById(ViewIds.cvPushNotification).performClick();
        assertEquals(server.url("/campaign"), shadowOf(Host.app()).getNextStartedActivity().getStringExtra("isPushNotificationLink"));

        // the next message's tap carries that message
        sendMessage("Second label");
        Host.waitFor(() -> stored().size() == 2);
        Intent secondTap = shadowOf(shadowOf(manager).getAllNotifications().get(0).contentIntent).getSavedIntent();
        // The notification read at index 0 must carry the new message's title under
        // pushnotification_data in its tap intent.
        assertEquals("Second label", secondTap.getStringExtra("pushnotification_data"));
    }

    @Test
    public void switchedOffStoresAndShowsNothing() throws Exception {
        // Messaging stays enabled while push notifications are switched off.
        prefs.edit().getIsFirebaseEnabledEditor().put(true).getIsPushNotificationsOnEditor().put(false).apply();
        sendMessage();
        // A check that nothing happens has nothing to wait for, so a fixed half-second pause gives
        // the service time before the store and the notification manager are checked as empty.
        Thread.sleep(500);
        assertTrue(stored().isEmpty());
        NotificationManager manager = (NotificationManager) Host.app().getSystemService(Context.NOTIFICATION_SERVICE);
        assertTrue(shadowOf(manager).getAllNotifications().isEmpty());

        MainTemplateActivity_ main = Robolectric.buildActivity(MainTemplateActivity_.class,
                new Intent(Host.app(), MainTemplateActivity_.class).putExtra("pushnotification_data", "none")).setup().get();
        assertEquals(View.VISIBLE, main.findViewById(ViewIds.rlNoPushNotification).getVisibility());
    }

    @Test
    public void refreshedTokenIsStoredAndSentWithTheScan() throws Exception {
        // The push id is cleared first, so the check below shows that the token-refresh service
        // wrote it.
        prefs.edit().getPushNotificationIdEditor().put("").apply();
        deliver(new Intent("com.google.firebase.INSTANCE_ID_EVENT"));
        String token = FirebaseInstanceId.getInstance().getToken();
        assertEquals(token, prefs.getPushNotificationIdField().get());
        // The refresh must also leave core settings that contain an endpoints entry.
        assertTrue(prefs.getCoreSettingsField().get().contains("\"endpoints\""));

        // The server is set again before the scan. The first /api/ request the scan sends must
        // contain the refreshed token.
        Host.usesServer(server);
        Robolectric.buildActivity(MainTemplateActivity_.class).setup();
        Host.scanUntilStarted(Host.startPreview(), AuthenticResultTemplateActivity_.class);
        assertTrue(server.received("/api/").get(0).body.contains(token));
    }

    @Test
    public void newerListShowsTheNotificationsTheServerAnswers() {
        MainTemplateActivity_ main = Robolectric.buildActivity(MainTemplateActivity_.class).setup().get();
        ShadowLooper.idleMainLooper();
        com.torroren.android.sdk.pushnotification.PushNotificationFragment_ page = new com.torroren.android.sdk.pushnotification.PushNotificationFragment_();
        // The newer list fragment is swapped into the content frame. It fetches from
        // /api/v1/notifications asynchronously, first with last_pn_id=0, shows a loading dialog
        // meanwhile, and stores what the server answers.
        main.getSupportFragmentManager().beginTransaction().replace(ViewIds.content_frame, page).commitNow();
        RecyclerView list = (RecyclerView) main.findViewById(ViewIds.rvNotifications);
        Host.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1);
        assertTrue(server.received("/api/v1/notifications").get(0).path.contains("last_pn_id=0"));
        assertEquals("Loading…", shadowOf((android.app.ProgressDialog) ShadowDialog.getLatestDialog()).getMessage().toString());
        assertEquals(View.GONE, main.findViewById(ViewIds.rlNoPushNotification).getVisibility());
        assertEquals("Local news", new com.torroren.android.sdk.pushnotification.data.PnDbHelper(Host.app()).getDataFromDB().get(0).title);

        // a refresh asks only for newer notifications, and there are none
        page.onOptionsItemSelected(new org.robolectric.fakes.RoboMenuItem(ViewIds.menu_refresh));
        Host.waitFor(() -> server.received("/api/v1/notifications").size() == 2);
        assertTrue(server.received("/api/v1/notifications").get(1).path.contains("last_pn_id=7"));
        Host.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals(1, new com.torroren.android.sdk.pushnotification.data.PnDbHelper(Host.app()).getDataFromDB().size());

        // leaving the list keeps the badge at its one unread notification
        main.getSupportFragmentManager().beginTransaction().remove(page).commitNow();
        // The last broadcast sent when the page is removed must carry a badge_count of 1; the -1
        // default would show the extra was absent.
        List<Intent> broadcasts = shadowOf(Host.app()).getBroadcastIntents();
        assertEquals(1, broadcasts.get(broadcasts.size() - 1).getIntExtra("badge_count", -1));
    }
}
