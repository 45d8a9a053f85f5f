/*
 * Shows the tilt scan's starting bracket in the image that matches the app's scanner type,
 * recoloured flat to the bracket colour, as this view's background. Only the owner and the context
 * go to the parent class; the image is chosen here.
 */
package unnamed;

import android.content.Context;
import android.graphics.LightingColorFilter;
import android.graphics.drawable.Drawable;

import com.torroren.android.sdk.AVApplication;

public class TiltBracketView extends BracketView {

    final BracketAnimator owner;

    public TiltBracketView(BracketAnimator owner, Context context) {
        super(owner, context);
        this.owner = owner;
        int scannerType = AVApplication.getInstance().getScannerType();
        // This image stays in place for any scanner type not listed below.
        Drawable d = getResources().getDrawable(DrawableIds.bracket_1_init);

        // The hybrid and DataMatrix branches pick the same image as the default, so only the Q and
        // D tag scanners look different.
        if(scannerType == ScannerType.HybridScanner.getValue()) {
            d = getResources().getDrawable(DrawableIds.bracket_1_init);
        } else if(scannerType == ScannerType.QTagScanner.getValue()) {
            d = getResources().getDrawable(DrawableIds.bracket_1_init_q);
        } else if(scannerType == ScannerType.DTagScanner.getValue()) {
            d = getResources().getDrawable(DrawableIds.bracket_1_init_d);
        } else if(scannerType == ScannerType.DataMatrixScanner.getValue()) {
            d = getResources().getDrawable(DrawableIds.bracket_1_init);
        }

        // A multiply of zero and an add of the bracket colour make every pixel's RGB that colour,
        // while alpha is kept, so the image's shape shows in one flat colour.
        d.setColorFilter(new LightingColorFilter(0x00000000, getResources().getColor(ColorIds.bracket_color_1)));
        this.setBackgroundDrawable(d);
    }
}
