/*
 * Turns scan events into titles, subtitles and a progress bar on one tilt page. attach() gives it
 * the page, and start() and stop() gate the events, so anything sent before attach() or start(),
 * or after stop(), changes nothing.
 */
package unnamed;

import android.view.View;

import com.torroren.android.sdk.scan.ScanFragmentTilt;

import org.androidannotations.annotations.EBean;

/**
 * Leads the user through a tilt scan on the page: what to do next, and how far the scan has got.
 */
@EBean
public class ScanPresenter {

    private ScanFragmentTilt page;
    private boolean running;

    public void attach(ScanFragmentTilt page) {
        this.page = page;
    }

    public void start() {
        running = true;
    }

    public void stop() {
        running = false;
    }

    public void onEvent(ScanEvent event) {
        // Only titleText is checked for null, so subtitleText and progressBar are used as soon as
        // the title exists.
        if (!running || page == null || page.titleText == null) {
            return;
        }
        switch (event) {
            case FindingLabel:
                page.titleText.setText(ResourceIds.Intro1_State_1);
                page.subtitleText.setText(ResourceIds.Intro2_State_1);
                // Progress returns to zero before the bar is hidden, so it starts empty when it
                // shows again.
                page.progressBar.setProgress(0);
                page.progressBar.setVisibility(View.INVISIBLE);
                break;
            case UsabilityIDAvailable:
                page.titleText.setText(ResourceIds.Intro1_QR_was_read);
                page.subtitleText.setText(ResourceIds.Intro2_QR_was_read);
                page.progressBar.setVisibility(View.VISIBLE);
                // The read label fills half the bar: a maximum of 100 gives 50.
                page.progressBar.setProgress(page.progressBar.getMax() / 2);
                break;
            case AuthenticationCompleted:
                // The texts are left as the previous event set them.
                page.progressBar.setProgress(page.progressBar.getMax());
                break;
        }
    }
}
