package unnamed;

import android.content.Context;

/**
 * A new ScanPresenter for each page.
 */
public final class ScanPresenter_ extends ScanPresenter {

    public static ScanPresenter_ getInstance_(Context context) {
        return new ScanPresenter_();
    }
}
