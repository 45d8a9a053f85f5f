/*
 * Copies the four slide animation ids from the app's R class into constants for code in this
 * package.
 */
package unnamed;

import com.torroren.android.china.R;

/**
 * Animation ids, taken from the generated R.
 */
public final class AnimIds {
    public static final int pull_in_left = R.anim.pull_in_left;
    public static final int pull_in_right = R.anim.pull_in_right;
    public static final int push_out_left = R.anim.push_out_left;
    public static final int push_out_right = R.anim.push_out_right;
}
