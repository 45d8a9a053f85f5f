package unnamed;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.torroren.android.sdk.AVApplication;

import android.content.Intent;

import java.util.Collections;
import java.util.List;

/**
 * The adapter that handles layout / listing of the RecyclerView.
 */
public class PushNotificationAdapter
	extends
		RecyclerView.Adapter {

	/**
	 * The context used for resources and animations.
	 */
	Context context;
	
	/**
	 * The list with push notifications that is used for the listing.
	 */
	List< PushNotification > notifications = Collections.emptyList();

	/**
	 * The position of the last animated {@link android.support.v7.widget.CardView}.
	 */
	private int lastAnimatedPosition = -1;
	
	
	/**
	 * Create the {@link android.support.v7.widget.RecyclerView.ViewHolder} with the layout.
	 *
	 * @param viewGroup The {@link android.view.ViewGroup} into which the new {@link android.view.View} will be added
	 *                  after it is bound to an adapter position.
	 * @param viewType  The view type of the new {@link android.view.View}.
	 * @return The newly created {@link android.support.v7.widget.RecyclerView.ViewHolder}.
     */
	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
		return createNotificationViewHolder(viewGroup, viewType);
	}
	
	
	/**
	 * Replace the contents of a view (invoked by the layout manager).
	 *
	 * @param viewHolder {@link android.support.v7.widget.RecyclerView.ViewHolder} which should be updated to
	 *                      represent the contents of the item at the given position in the data set.
	 * @param i          The position of the item within the adapter's data set.
     */
	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
		bindNotification((PushNotificationViewHolder) viewHolder, i);
	}

	
	/**
	 * Initialize values for the {@link android.support.v7.widget.RecyclerView.Adapter}.
	 *
	 * @param notifications The notifications that get listed / handled by the adapter.
	 * @param context       The context for inflating the card view layout.
     */
	public PushNotificationAdapter(List< PushNotification > notifications, Context context) {
		// The list is kept, not copied. insertNotification and removeNotification change it, so it
		// must be mutable.
		this.notifications = notifications;
		this.context = context;
	}
	
	
	/**
	 * Create {@link android.support.v7.widget.RecyclerView.ViewHolder} and inflate its layout to inserted
	 * {@link android.view.ViewGroup}.
	 *
	 * @param viewGroup The {@link android.view.ViewGroup} into which the new {@link
	 *                  android.view.View} will be added after it is bound to an adapter position.
	 * @param i         The view type of the new {@link android.view.View}.
	 *
	 * @return The newly created PushNotificationViewHolder.
	 */
	public PushNotificationViewHolder createNotificationViewHolder(ViewGroup viewGroup, int i) {
		View view = LayoutInflater.from(viewGroup.getContext()).inflate(LayoutRes.pn_cardview_row_layout, viewGroup, false);
		
		return new PushNotificationViewHolder(view);
	}
	
	
	/**
	 * Fill all push notification list items with the needed values.
	 *
	 * @param holder Holder with the necessary holder to fill a view with the needed values.
	 * @param i      The position of the item within the adapter's data set.
	 */
	public void bindNotification(final PushNotificationViewHolder holder, final int i) {
		holder.titleView.setText(notifications.get(i).title);
		holder.descriptionView.setText(notifications.get(i).description);
		holder.iconView.setImageBitmap(notifications.get(i).image);
		
		// Show "Today" instead of the date for notifications received today.
		if (notifications.get(i).timeStamp.contains(DateUtils.getTodayDate())) {
			// This only matches when timeStamp contains today's date in the text form returned by
			// DateUtils.getTodayDate. A null timeStamp throws in the check above.
			holder.timeView.setText(context.getString(ResourceIds.PushNotificationToday));
		} else {
			holder.timeView.setText(notifications.get(i).timeStamp);
		}
		
		// Set cardview content highlighted until it was opened.
		if (!notifications.get(i).wasOpened) {
			// Both branches set every style, because a recycled holder may still show the other
			// read state.
			holder.titleView.setTypeface(null, Typeface.BOLD);
			holder.descriptionView.setTypeface(null, Typeface.BOLD);
			holder.timeView.setTextColor(ContextCompat.getColor(
					context,
					ColorIds.push_notification_highlight_text
			));
			holder.timeView.setTypeface(null, Typeface.BOLD);
		} else {
			holder.titleView.setTypeface(null, Typeface.NORMAL);
			holder.descriptionView.setTypeface(null, Typeface.NORMAL);
			holder.timeView.setTextColor(ContextCompat.getColor(context, ColorIds.push_notification_std_text));
			holder.timeView.setTypeface(null, Typeface.NORMAL);
		}
		
		// Open the notification's link if the card is pressed.
		holder.cardView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Uses the card's position at click time, as inserts and removals shift cards. An
				// empty link opens nothing but still marks the notification as opened below. A null
				// link throws here.
				final int position = holder.getAdapterPosition();
				if (position == RecyclerView.NO_POSITION) {
					return;
				}
				if (!notifications.get(position).link.isEmpty()) {
					// Starting an activity from a non-Activity context requires
					// FLAG_ACTIVITY_NEW_TASK, set below.
					Intent intent = new Intent(AVApplication.getStoredContext(), AVApplication.getInstance().getAuthenticResultActivityClass());
					intent.putExtra("isPushNotificationLink", notifications.get(position).link);
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					AVApplication.getStoredContext().startActivity(intent);
				}

				// Set the "was opened" state of the notification to true / read.
				PushNotificationDbHelper pushNotificationDbHelper = new PushNotificationDbHelper(AVApplication.getStoredContext());
				PushNotification updateNotification = notifications.get(position);
				// Updates the shared list entry and then its database row, matched by id.
				updateNotification.wasOpened = true;
				pushNotificationDbHelper.updateNotification(updateNotification);
			}
		});


		// Apply animation to push notification item.
		startItemAnimation(holder.container, i);
	}
	
	
	/**
	 * @return The number of adapted items.
     */
	@Override
	public int getItemCount() {
		return notifications.size();
	}
	
	/**
	 * Only delegates to the superclass.
	 *
	 * @param recyclerView The RecyclerView instance passed on to the superclass.
     */
	@Override
	public void onAttachedToRecyclerView(RecyclerView recyclerView) {
		super.onAttachedToRecyclerView(recyclerView);
	}
	
	public void insertNotification(int i, PushNotification x) {
		// i must lie in 0..size, and the list must support add.
		notifications.add(i, x);
		// Update adapter
		notifyItemInserted(i);
	}
	
	public void removeNotification(PushNotification pushNotification) {
		// PushNotification does not override equals, so this looks up the same instance. An object
		// not in the list gives -1, and the remove then throws.
		int position = notifications.indexOf(pushNotification);
		notifications.remove(position);
		// Update adapter
		notifyItemRemoved(position);
		
		// The database row is deleted by id, after the entry has left the list.
		PushNotificationDbHelper pushNotificationDbHelper = new PushNotificationDbHelper(context);
		pushNotificationDbHelper.deleteNotification(pushNotification);
		
	}
	
	
	/**
	 * Start a sliding animation for the push notification view.
	 *
	 * @param viewToAnimate Views that is animated.
	 * @param position      The position of the item within the adapter's data set.
     */
	private void startItemAnimation(View viewToAnimate, int position) {
		// Only positions past the furthest one animated so far slide in. For example, after rows 0
		// to 5 have animated, rebinding row 3 does nothing and row 6 animates. Starting at -1 lets
		// row 0 animate.
		if (position > lastAnimatedPosition) {
			Animation slideInLeft = AnimationUtils.loadAnimation(context, android.R.anim.slide_in_left);
			viewToAnimate.startAnimation(slideInLeft);
			lastAnimatedPosition = position;
		}
	}
	
}
