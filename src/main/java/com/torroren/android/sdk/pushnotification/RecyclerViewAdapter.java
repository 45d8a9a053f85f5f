/*
 * Binds stored push notifications to card rows and handles taps on them. Each row shows the title,
 * text and image, plus either a today label or the stored time stamp, and stays bold until opened.
 * A tap opens the entry's link, if it has one, through the app's configured activity. It then
 * marks the entry opened in the database and switches the row to the read style. The list is the
 * caller's own object, which insert and remove change directly.
 */
package com.torroren.android.sdk.pushnotification;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.torroren.android.sdk.pushnotification.data.PnDataDbDaoV1;
import com.torroren.android.sdk.pushnotification.data.PnDbHelper;

import java.util.List;

import unnamed.LayoutRes;
import unnamed.ResourceIds;
import unnamed.AppConfigManager;
import unnamed.DateUtils;

public class RecyclerViewAdapter extends RecyclerView.Adapter<ViewHolder>
{
    List<PnDataDbDaoV1> list;
    Context context;
    /**
     * Highest position animated so far; starting at -1 lets the first row, at position 0, animate.
     */
    private int lastPosition = -1;

    public RecyclerViewAdapter(List<PnDataDbDaoV1> pushNotificationEntryList, Context context)
    {
        this.list = pushNotificationEntryList;
        this.context = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(LayoutRes.pn_cardview_row_layout, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position)
    {
        holder.tvTitle.setText(list.get(position).title);
        holder.tvDescription.setText(list.get(position).description);
        holder.ivIcon.setImageBitmap(list.get(position).imageBitmap);
        // Matches by substring, so any time stamp that contains today's date string gets the today
        // label.
        if(list.get(position).timeStamp.contains(DateUtils.getTodayDate()))
        {
            holder.tvReceivingTime.setText(context.getString(ResourceIds.PushNotificationToday));
        }
        else
        {
            holder.tvReceivingTime.setText(list.get(position).timeStamp);
        }
        // The style is set on every bind because holders are reused and may still carry another
        // row's style.
        setPnStyle(holder, list.get(position).wasOpened);

        holder.cvPushNotification.setOnClickListener(v->
        {
            // The row's position is read at click time, as inserts and removals shift rows.
            final int current = holder.getAdapterPosition();
            if(current == RecyclerView.NO_POSITION)
            {
                return;
            }
            String link = list.get(current).link;
            if(link != null && !link.isEmpty())
            {
                // FLAG_ACTIVITY_NEW_TASK lets the activity start from the view's context even when
                // that context is not an activity.
                Intent intent = new Intent(v.getContext(), AppConfigManager.getInstance().getActivityClass());
                intent.putExtra("isPushNotificationLink", list.get(current).link);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                v.getContext().startActivity(intent);
            }

            PnDbHelper dataBaseHelper = new PnDbHelper(v.getContext());
            PnDataDbDaoV1 pnDataDbDao = list.get(current);
            // The in-memory entry is updated as well, so later binds of this row keep the read
            // style.
            pnDataDbDao.wasOpened = true;
            dataBaseHelper.updateRow(pnDataDbDao);

            setPnStyle(holder, true);
        });

        setAnimation(holder.rlPushNotification, position);
    }

    // Animates only rows that have not been shown yet
    private void setAnimation(View viewToAnimate, int position)
    {
        // Rows that scroll back into view are not animated again; for example, after reaching row
        // 10, rebinding row 2 shows it without sliding.
        if(position > lastPosition)
        {
            Animation animation = AnimationUtils.loadAnimation(context, android.R.anim.slide_in_left);
            viewToAnimate.startAnimation(animation);
            lastPosition = position;
        }
    }

    private void setPnStyle(ViewHolder holder, boolean wasOpened)
    {
        if(!wasOpened)
        {
            holder.tvTitle.setTypeface(null, Typeface.BOLD);
            holder.tvDescription.setTypeface(null, Typeface.BOLD);

            // Unread rows use the theme's unread time colour and bold text.
            holder.tvReceivingTime.setTextColor(AppConfigManager.getInstance().getThemeColors().getUnreadTimeColor());
            holder.tvReceivingTime.setTypeface(null, Typeface.BOLD);
        }
        else
        {
            holder.tvTitle.setTypeface(null, Typeface.NORMAL);
            holder.tvDescription.setTypeface(null, Typeface.NORMAL);

            holder.tvReceivingTime.setTextColor(AppConfigManager.getInstance().getThemeColors().getReadTimeColor());
            holder.tvReceivingTime.setTypeface(null, Typeface.NORMAL);
        }
    }

    @Override
    public int getItemCount()
    {
        return list.size();
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView)
    {
        super.onAttachedToRecyclerView(recyclerView);
    }

    /**
     * Position must lie between 0 and the list size inclusive, as List.add requires.
     */
    public void insert(int position, PnDataDbDaoV1 pushNotificationEntry)
    {
        list.add(position, pushNotificationEntry);
        notifyItemInserted(position);
    }

    public void remove(PnDataDbDaoV1 pushNotificationEntry)
    {
        // The entry must be in the list. It is removed from the screen first and then deleted from
        // the database.
        int index = list.indexOf(pushNotificationEntry);
        list.remove(index);
        notifyItemRemoved(index);

        new PnDbHelper(context).deleteARow(pushNotificationEntry);
    }
}
