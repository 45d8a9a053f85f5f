package unnamed;

import android.graphics.Bitmap;

/**
 * The basic PushNotification information.
 */
public class PushNotification {
	
	/**
	 * The image shown in the thumbnail.
	 */
	public Bitmap image;
	
	/**
	 * The title shown in the thumbnail.
	 */
	public String title;
	
	/**
	 * The description shown on the push notification view.
	 */
	public String description;
	
	/**
	 * The link opened when the push notification is pressed.
	 */
	public String link;
	
	/**
	 * Reception / sending timestamp of push notification.
	 */
	public String timeStamp;
	
	/**
	 * Boolean that detects if the push notification was already opened.
	 */
	public boolean wasOpened;
	
	/**
	 * Unique ID of the push notification.
	 */
	public long id;
	
}
