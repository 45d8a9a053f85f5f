/*
 * Holds the subviews of one notification row, so the adapter binds them without searching the
 * layout again.
 */
package com.torroren.android.sdk.pushnotification;

import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import unnamed.ViewIds;

public class ViewHolder extends RecyclerView.ViewHolder
{
    /**
     * The card receives the taps, while the inner layout is the part that slides in.
     */
    CardView cvPushNotification;
    RelativeLayout rlPushNotification;
    TextView tvTitle;
    TextView tvDescription;
    ImageView ivIcon;
    TextView tvReceivingTime;

    /**
     * Each view is looked up once, when the row is inflated. A field stays null if the row layout
     * lacks its id.
     */
    ViewHolder(View itemView)
    {
        super(itemView);
        cvPushNotification = (CardView) itemView.findViewById(ViewIds.cvPushNotification);
        rlPushNotification = (RelativeLayout) itemView.findViewById(ViewIds.rlPushNotification);
        tvTitle = (TextView) itemView.findViewById(ViewIds.tvTitle);
        tvDescription = (TextView) itemView.findViewById(ViewIds.tvDescription);
        ivIcon = (ImageView) itemView.findViewById(ViewIds.ivIcon);
        tvReceivingTime = (TextView) itemView.findViewById(ViewIds.tvReceivingTime);
    }
}
