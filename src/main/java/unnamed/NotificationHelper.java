package unnamed;

import android.content.Context;

/**
 * Keeps the launcher badge at the number of unread notifications.
 */
public class NotificationHelper {

    public static void updateBadge(Context context, int unreadCount) {
        BadgeUtils.setBadgeCount(context, unreadCount);
    }

    public static void removeBadge(Context context) {
        BadgeUtils.setBadgeCount(context, 0);
    }
}
