package unnamed;

import android.content.res.ColorStateList;
import android.widget.ProgressBar;

/**
 * Colours a progress bar: its progress in one colour, the track behind it in another.
 */
public class IndicatorStyler {

    public void applyStyle(ProgressBar bar, int progress, int track) {
        bar.setProgressTintList(ColorStateList.valueOf(progress));
        bar.setProgressBackgroundTintList(ColorStateList.valueOf(track));
    }
}
