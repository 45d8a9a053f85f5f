package unnamed;

import android.content.Context;
import android.content.Intent;

/**
 * The unread count on the launcher icon, sent as the badge broadcast that launchers with badges
 * listen for.
 */
public class BadgeUtils {

    public static void setBadgeCount(Context context, int count) {
        Intent badge = new Intent("android.intent.action.BADGE_COUNT_UPDATE");
        badge.putExtra("badge_count", count);
        badge.putExtra("badge_count_package_name", context.getPackageName());
        badge.putExtra("badge_count_class_name", AppConfigManager.getInstance().getMainActivityClass().getName());
        context.sendBroadcast(badge);
    }
}
