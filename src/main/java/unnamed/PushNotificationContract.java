package unnamed;

import android.provider.BaseColumns;

/**
 * Contracts of the database / table containing the info of currently received push notifications.
 */
public class PushNotificationContract implements BaseColumns {
	
	/**
	 * Name of the push notification database table.
	 */
	public static final String TABLE_NAME = "pntable";
	
	/**
	 * Name of the {@link android.graphics.Bitmap} column in the table.
	 */
	public static final String COLUMN_IMAGE = "image";
	
	/**
	 * Name of the title column in the table.
	 */
	public static final String COLUMN_TITLE = "title";
	
	/**
	 * Name of the description column in the table.
	 */
	public static final String COLUMN_DESCRIPTION = "description";
	
	/**
	 * Name of the link column in the table.
	 */
	public static final String COLUMN_LINK = "link";
	
	/**
	 * Name of the reception timestamp column in the table.
	 */
	public static final String COLUMN_TIMESTAMP = "timeStamp";
	
	/**
	 * Name of the boolean column to detect if the push notification was already opened.
	 */
	public static final String COLUMN_WAS_OPENED = "wasOpened";
	
}
