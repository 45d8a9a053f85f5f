/*
 * Drives the contact page inside the main activity against a local server. send fills in the
 * subject and message and taps the mail menu item. Each test then checks the toast shown, the body
 * posted to /contact, or that the page can be left.
 */
package unnamed;

import android.content.Intent;
import android.widget.EditText;

import com.torroren.android.AppTest;
import com.torroren.android.Host;
import com.torroren.android.sdk.ui.activities.MainTemplateActivity_;
import com.torroren.stubs.LocalServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ContactUsTest extends AppTest {

    private LocalServer server;
    private MainTemplateActivity_ main;

    @Before
    public void setUp() throws Exception {
        server = LocalServer.start(0, "authentic");
        Host.usesServer(server);
        // The page extra makes the main activity open on the contact page instead of its default
        // page.
        Intent contact = new Intent(Host.app(), MainTemplateActivity_.class).putExtra("page", PageType.CONTACT_US);
        main = Robolectric.buildActivity(MainTemplateActivity_.class, contact).setup().get();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private void send(String subject) {
        EditText subjectField = (EditText) main.findViewById(ViewIds.etSubject);
        subjectField.requestFocus();
        // Robolectric's activity keeps the focus it reports apart from the views'
        shadowOf(main).setCurrentFocus(subjectField);
        subjectField.setText(subject);
        ((EditText) main.findViewById(ViewIds.etMessage)).setText("The scan never ends.");
        // The form is sent from the activity's options menu, so the click goes through the shadow
        // activity, not a view.
        shadowOf(main).clickMenuItem(ViewIds.menu_action_mail);
    }

    @Test
    public void emptySubjectIsRefusedAndAFilledFormIsPosted() {
        send("");
        assertEquals(main.getString(ResourceIds.AlertEmailSubjetEmpty), ShadowToast.getTextOfLatestToast());

        // The first call had an empty subject and was refused, so after this second send exactly
        // one request must reach /contact.
        send("Scan fails");
        assertEquals(main.getString(ResourceIds.ContactUsSend), ShadowToast.getTextOfLatestToast());
        Host.waitFor(() -> !server.received("/contact").isEmpty());
        assertEquals(1, server.received("/contact").size());
        String post = server.received("/contact").get(0).body;
        // The body holds the text JSON-escaped, with backslash-quotes around the subject and
        // literal \n sequences before the message.
        assertTrue(post, post.contains("-ANDROID: \\\"Scan fails\\\" (ContactUs)\\n\\nThe scan never ends."));
    }

    @Test
    public void pageIsLeftAlsoWhileNoFieldHasTheFocus() {
        // With no focused view reported, removing the contact fragment must still complete; the
        // test passes if commitNow does not throw.
        shadowOf(main).setCurrentFocus(null);
        android.support.v4.app.Fragment contact = main.getSupportFragmentManager().findFragmentById(ViewIds.content_frame);
        assertTrue(contact instanceof com.torroren.android.sdk.ui.fragments.ContactUsTemplateFragment);
        main.getSupportFragmentManager().beginTransaction().remove(contact).commitNow();
    }

    @Test
    public void serverFailureIsShown() {
        // Stopping the server first makes the post fail. The error toast appears asynchronously,
        // hence the wait instead of a direct check.
        server.stop();
        send("Scan fails");
        Host.waitFor(() -> main.getString(ResourceIds.ResultUnexpectedError).equals(ShadowToast.getTextOfLatestToast()));
    }
}
