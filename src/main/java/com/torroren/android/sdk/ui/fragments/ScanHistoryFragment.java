package com.torroren.android.sdk.ui.fragments;

import android.graphics.LightingColorFilter;
import android.graphics.drawable.Drawable;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torroren.android.sdk.pushnotification.RecyclerViewAdapter;
import com.torroren.android.sdk.pushnotification.data.PnDataDbDaoV1;
import com.torroren.android.sdk.pushnotification.data.PnDbHelper;

import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

import unnamed.AppConfigManager;
import unnamed.DrawableIds;
import unnamed.SdkLog;
import unnamed.ScreenUtils;
import unnamed.ThemeColors;

/**
 * Shows the entries stored in the push notification database. When there are none it shows an
 * empty-state view.
 */
@EFragment(resName = "fragment_push_notification")
public class ScanHistoryFragment extends AbstractHandlingFragment {

    //
    // VIEWS
    //

    /**
     * Title Text
     */
    @ViewById
    protected TextView titleText;

    /**
     * Description Text
     */
    @ViewById
    protected TextView descriptionText;

    /**
     * Footer Text
     */
    @ViewById
    protected TextView footerText;

    /**
     * Top bar layout
     */
    @ViewById
    protected RelativeLayout container;

    /**
     * List of the entries saved in the database
     */
    @ViewById
    protected RecyclerView recyclerView;

    /**
     * Icon shown for an empty list
     */
    @ViewById
    protected ImageView iconView;

    /**
     * Background for empty recyclerView
     */
    @ViewById
    protected RelativeLayout emptyView;


    //
    // VARIABLES
    //

    /**
     * Adapter of the recyclerView
     */
    RecyclerViewAdapter adapter;

    /**
     * Entries loaded from the database
     */
    List<PnDataDbDaoV1> scanItems;


    @AfterViews
    protected void initViews() {
        SdkLog.debug("PushNotificationFragment, init");

        getResources();

        // Style UI-Elements
        ThemeColors colors = AppConfigManager.getInstance().getThemeColors();

        // change background color of layout
        container.setBackgroundColor(colors.getTopBarBackgroundColor());

        // Uses the same height call as the recording module's top bar.
        container.getLayoutParams().height = (int) ScreenUtils.getTopBarHeight();

        titleText.setTextColor(colors.getTopBarTextColor());

        // change color of UI-Elements
        // Get image from /res/drawable and set color
        Drawable drawable = ResourcesCompat.getDrawable(getResources(), DrawableIds.ic_notifications_off_black_24dp, null);
        // Multiplying by 0 and adding the colour gives every pixel that colour's RGB while alpha
        // is kept, so the icon takes a single colour.
        drawable.setColorFilter(new LightingColorFilter(0,colors.getNoNotificationIconColor()));
        iconView.setImageDrawable(drawable);

        // The icon is a square at the value divided by 2.5. For example, 1080 gives 432.
        iconView.getLayoutParams().height = (int) (ScreenUtils.getScreenWidth(getContext()) / 2.5f);
        iconView.getLayoutParams().width = (int) (ScreenUtils.getScreenWidth(getContext()) / 2.5f);
        iconView.requestLayout();

        descriptionText.setTextColor(colors.getNoNotificationTextColor());
        footerText.setTextColor(colors.getTextColor());

    }

    @Override
    public void onResume() {
        SdkLog.debug("PushNotificationFragment, onResume");
        super.onResume();

        // Load Array: scanItems
        scanItems = loadScans();

        // Map data to fit view layout
        adapter = new RecyclerViewAdapter(scanItems, getContext());

        // Apply the new scanItems to the list
        recyclerView.setAdapter(adapter);
        // Configure Layout
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // Define item animations
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        // loadScans must not return null here. An empty list shows the empty view instead of the
        // list.
        if (scanItems.isEmpty()) {
            emptyView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.GONE);
        }

    }

    @Override
    public void onPause() {
        SdkLog.debug("PushNotificationFragment, onPause");
        super.onPause();
    }


    /**
     * Load all entries saved in the database
     * @return the loaded entries
     */
    public List<PnDataDbDaoV1> loadScans() {
        // Load all information from the database
        PnDbHelper mydb;
        // A new helper is created for every load.
        mydb = new PnDbHelper(getContext());
        return  mydb.getDataFromDB();
    }

}
