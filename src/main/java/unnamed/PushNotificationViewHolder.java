package unnamed;

import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * Holder for the RecyclerView that creates and handles the push notifications view.
 */
public class PushNotificationViewHolder
	extends
		RecyclerView.ViewHolder {
	
	/**
	 * The card view as the base container.
	 */
	CardView cardView;

	/**
	 * The layout within the card view generally responsible for layouting the inner content.
	 */
	RelativeLayout container;

	/**
	 * The title of the notification.
	 */
	TextView titleView;
	
	/**
	 * The description of the notification.
	 */
	TextView descriptionView;
	
	/**
	 * The image shown in the card view.
	 */
	ImageView iconView;
	
	/**
	 * The notification receiving time shown in the card view.
	 */
	TextView timeView;
	
	
	/**
	 * Initialize the {@link android.view.View} components of the view holder.
	 *
	 * @param view The currently set {@link android.view.View} and its components
     */
	PushNotificationViewHolder(View view) {
		// Views are looked up once here and reused on every bind. The row layout must contain all
		// six ids with matching view types. Otherwise a cast throws, or a field stays null and
		// binding throws.
		super(view);
		
		cardView = (CardView) view.findViewById(ViewIds.cvPushNotification);
		container = (RelativeLayout) view.findViewById(ViewIds.rlPushNotification);
		titleView = (TextView) view.findViewById(ViewIds.tvTitle);
		descriptionView = (TextView) view.findViewById(ViewIds.tvDescription);
		iconView = (ImageView) view.findViewById(ViewIds.ivIcon);
		timeView = (TextView) view.findViewById(ViewIds.tvReceivingTime);
	}
	
}
