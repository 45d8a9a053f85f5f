/*
 * Holds the title and entries of one group of the page list and decides what choosing an entry
 * does. A start or campaign type starts that activity. Any other type opens the entry's result
 * when it has one, and otherwise opens the page of that type in the main activity.
 */
package unnamed;

import android.content.Intent;

import com.torroren.android.sdk.AVApplication;
import com.torroren.android.sdk.campaign.CampaignActivity_;
import com.torroren.android.sdk.ui.activities.MainTemplateActivity;

import java.util.List;

/**
 * A titled group of the page list. Choosing an entry opens its page in the main activity, its
 * result, or starts its activity.
 */
public class PageSection {
    public final String title;
    public final List<PageItem> items;
    private final MainTemplateActivity activity;

    public PageSection(String title, List<PageItem> items, MainTemplateActivity activity) {
        this.title = title;
        this.items = items;
        this.activity = activity;
    }

    public void open(PageItem item) {
        // START_ACTIVITY takes its class from the application at the time of the tap, not from the
        // entry.
        switch (item.pageType) {
            case START_ACTIVITY:
                activity.startActivity(new Intent(activity, AVApplication.getInstance().getStartActivityClass()));
                break;
            case CAMPAIGN_ACTIVITY:
                activity.startActivity(new Intent(activity, CampaignActivity_.class));
                break;
            default:
                // A result takes precedence over the page type, so an entry with a result never
                // reaches openPage.
                if (item.result != null) {
                    activity.openResult(item.result);
                } else {
                    activity.openPage(item.pageType);
                }
        }
    }
}
