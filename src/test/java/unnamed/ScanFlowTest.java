package unnamed;

import android.content.Intent;
import android.hardware.Camera;

import com.torroren.android.Host;
import com.torroren.android.sdk.ui.activities.AuthenticResultTemplateActivity_;
import com.torroren.android.sdk.ui.activities.MainTemplateActivity_;
import com.torroren.stubs.LocalServer;

import org.junit.After;
import org.junit.Before;
import com.torroren.android.AppTest;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class ScanFlowTest extends AppTest {

    private LocalServer server;

    @Before
    public void setUp() throws Exception {
        server = LocalServer.start(0, "authentic");
        Host.usesServer(server);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void authenticScanOpensTheAuthenticPage() {
        Robolectric.buildActivity(MainTemplateActivity_.class).setup();
        Camera camera = Host.startPreview();
        Intent result = Host.scanUntilStarted(camera, AuthenticResultTemplateActivity_.class);
        assertTrue(result.getBooleanExtra("isAuthentic", false));
        assertEquals(1, server.received("/api/").size());
    }
}
