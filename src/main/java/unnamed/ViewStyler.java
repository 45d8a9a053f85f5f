package unnamed;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.CompoundButtonCompat;
import android.widget.Button;
import android.widget.CheckBox;

import com.torroren.android.china.R;

import org.androidannotations.annotations.EBean;

/**
 * Gives the newer screens' controls the theme colours.
 */
@EBean(scope = EBean.Scope.Singleton)
public class ViewStyler {

    /** A button that leads on, filled with the colour. */
    public void stylePrimaryButton(Button button, int background, int text) {
        ViewCompat.setBackgroundTintList(button, ColorStateList.valueOf(background));
        button.setTextColor(text);
    }

    /** A button that goes back or removes, drawn in the colour on the page. */
    public void styleSecondaryButton(Button button, int background, int text) {
        ViewCompat.setBackgroundTintList(button, ColorStateList.valueOf(background));
        button.setTextColor(text);
        button.setAlpha(0.87f);
    }

    /** A button that cannot be pressed yet, in grey. */
    public void styleDisabledButton(Button button) {
        ViewCompat.setBackgroundTintList(button, ColorStateList.valueOf(ContextCompat.getColor(button.getContext(), R.color.button_disabled)));
        button.setTextColor(Color.WHITE);
    }

    public void styleCheckBox(CheckBox checkBox, int box, int checkmark) {
        CompoundButtonCompat.setButtonTintList(checkBox, new ColorStateList(
                new int[][]{{android.R.attr.state_checked}, {}}, new int[]{checkmark, box}));
    }

    /** A round background filled with a gradient, edged in the colour. */
    public Drawable createCircleDrawable(Context context, int edge, int gradientStart, int gradientEnd) {
        GradientDrawable circle = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
                new int[]{gradientStart, gradientEnd});
        circle.setShape(GradientDrawable.OVAL);
        circle.setStroke((int) (4 * context.getResources().getDisplayMetrics().density), edge);
        return circle;
    }
}
