package unnamed;

import com.torroren.android.china.R;

public final class MenuIds {
    /**
     * There are two consecutive values: av_main is av_mail_send plus one.
     */
    public static final int av_mail_send = 2131623936;
    public static final int av_main = 2131623937;
    /** The web page's menu of the newer campaign screen, from the generated R. */
    public static final int av_web_view = R.menu.av_web_view;
    public static final int av_scan_screen = R.menu.av_scan_screen;
}
