/*
 * Builds a browsable catalog of SDK screens: a themed top bar over a RecyclerView whose
 * PageAdapter holds five titled sections. Each section's items come from scanning an inclusive
 * range of PageType ids between two named endpoints, keeping only ids that resolve to a type. The
 * result section expands RESULT into several items, each carrying a prepared result for a
 * different authentication outcome or error state. setupViews runs after the views are bound and
 * needs the host activity to be a MainTemplateActivity, because every section is given it.
 */
package com.torroren.android.sdk.ui.fragments;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torroren.android.sdk.ui.activities.MainTemplateActivity;
import com.torroren.core.Core;
import com.torroren.core.IDelegate;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

import unnamed.AppConfigManager;
import unnamed.PageAdapter;
import unnamed.PageItem;
import unnamed.PageSection;
import unnamed.PageType;
import unnamed.ResultItems;
import unnamed.ScreenUtils;
import unnamed.ThemeColors;

@EFragment(resName = "fragment_all_pages_in_sdk")
public class AllAvailablePagesFragment extends AbstractHandlingFragment {

    @ViewById
    protected TextView titleView;

    @ViewById
    protected RelativeLayout topBar;

    @ViewById
    protected RecyclerView recyclerView;

    protected PageAdapter adapter;

    @AfterViews
    protected void setupViews() {
        ThemeColors themeColors = AppConfigManager.getInstance().getThemeColors();
        this.topBar.setBackgroundColor(themeColors.getBackgroundColor());
        // The height from ScreenUtils is cast to int, which drops any fractional part.
        this.topBar.getLayoutParams().height = (int) ScreenUtils.getTopBarHeight();
        this.titleView.setTextColor(themeColors.getTextColor());

        LinearLayoutManager layoutManager = new LinearLayoutManager(this.getContext());
        recyclerView.setLayoutManager(layoutManager);

        // The RecyclerView's own size does not depend on the adapter contents
        recyclerView.setHasFixedSize(true);

        // Each cast throws ClassCastException if the hosting activity is not a
        // MainTemplateActivity.
        PageSection activities = new PageSection("ACTIVITIES", getActivityPages(), (MainTemplateActivity) getActivity());
        PageSection mainpages = new PageSection("MAIN PAGES", getMainPages(), (MainTemplateActivity) getActivity());
        PageSection secondarypages = new PageSection("SECONDARY PAGES", getSecondaryPages(), (MainTemplateActivity) getActivity());
        PageSection toolpages = new PageSection("TOOL PAGES", getToolPages(), (MainTemplateActivity) getActivity());
        PageSection resultpages = new PageSection("RESULT PAGES", getResultPages(), (MainTemplateActivity) getActivity());

        adapter = new PageAdapter();
        adapter.addSection(activities);
        adapter.addSection(mainpages);
        adapter.addSection(secondarypages);
        adapter.addSection(toolpages);
        adapter.addSection(resultpages);
        // The adapter is attached only after all five sections have been added to it.
        recyclerView.setAdapter(adapter);
    }

    // region list of activities, pages and result components

    private List<PageItem> getActivityPages() {
        List<PageItem> activities = new ArrayList<>();

        // Walks every id from START_ACTIVITY to CAMPAIGN_ACTIVITY inclusive. Ids with no PageType
        // are skipped and MAIN_ACTIVITY is left out, so changing the ids in PageType changes which
        // types land in this section.
        for (int i = PageType.START_ACTIVITY.getId(); i <= PageType.CAMPAIGN_ACTIVITY.getId(); ++i) {
            PageType pageType = PageType.fromId(i);
            if (pageType != null && pageType != PageType.MAIN_ACTIVITY) {
                // The label is the type's toString, and activities carry no prepared result.
                activities.add(new PageItem(pageType.toString(), PageType.fromId(i), null));
            }
        }

        return activities;
    }

    private List<PageItem> getMainPages() {
        List<PageItem> mainPages = new ArrayList<>();

        // Same inclusive scan from SCAN to EULA; if EULA's id were below SCAN's, the loop would
        // not run and the section would be empty.
        for (int i = PageType.SCAN.getId(); i <= PageType.EULA.getId(); ++i) {
            PageType pageType = PageType.fromId(i);
            if (pageType != null) {
                mainPages.add(new PageItem(pageType.toString(), PageType.fromId(i), null));
            }
        }

        return mainPages;
    }

    private List<PageItem> getSecondaryPages() {
        List<PageItem> secondaryPages = new ArrayList<>();

        // Inclusive scan from TROUBLESHOOTING_WEB to PRIVACY_POLICY, skipping ids that do not
        // resolve.
        for (int i = PageType.TROUBLESHOOTING_WEB.getId(); i <= PageType.PRIVACY_POLICY.getId(); ++i) {
            PageType pageType = PageType.fromId(i);
            if (pageType != null) {
                secondaryPages.add(new PageItem(pageType.toString(), PageType.fromId(i), null));
            }
        }

        return secondaryPages;
    }

    private List<PageItem> getToolPages() {
        List<PageItem> toolPages = new ArrayList<>();

        // Inclusive scan from INCIDENT_SERVICE to RECORDING_MODULE, skipping ids that do not
        // resolve.
        for (int i = PageType.INCIDENT_SERVICE.getId(); i <= PageType.RECORDING_MODULE.getId(); ++i) {
            PageType pageType = PageType.fromId(i);
            if (pageType != null) {
                toolPages.add(new PageItem(pageType.toString(), PageType.fromId(i), null));
            }
        }

        return toolPages;
    }

    private List<PageItem> getResultPages() {
        List<PageItem> resultPages = new ArrayList<>();

        for (int i = PageType.RESULT.getId(); i <= PageType.RECORDING_RESULT_PAGE.getId(); ++i) {
            PageType pageType = PageType.fromId(i);
            if (pageType != null) {
                // RESULT becomes six items, one per outcome. Each suffix is appended with no
                // separator, so if toString returned "RESULT" one label would read
                // "RESULTTimeout".
                if (pageType == PageType.RESULT) {
                    resultPages.add(new PageItem(pageType.toString() + "Contradicting Evidence", PageType.fromId(i),
                            ResultItems.contradictingEvidence(Core.AuthenticationResult.ContradictingEvidence)));
                    resultPages.add(new PageItem(pageType.toString() + "Standard2DCode", PageType.fromId(i),
                            ResultItems.standard2DCode(Core.AuthenticationResult.Standard2DCode)));
                    resultPages.add(new PageItem(pageType.toString() + "Unsupported Label", PageType.fromId(i),
                            ResultItems.unsupportedLabel(Core.AuthenticationResult.UnsupportedLabel)));
                    resultPages.add(new PageItem(pageType.toString() + "Timeout", PageType.fromId(i),
                            ResultItems.timeout(Core.AuthenticationResult.Timeout)));
                    // The last two items are built from IDelegate.State names rather than an
                    // AuthenticationResult, and the error one carries a fixed test message.
                    resultPages.add(new PageItem(pageType.toString() + "Crash Unexpected Error", PageType.fromId(i),
                            ResultItems.error(IDelegate.State.Error.name(), "Test Error")));
                    resultPages.add(new PageItem(pageType.toString() + "Update Required", PageType.fromId(i),
                            ResultItems.updateRequired(IDelegate.State.UpdateRequired.name())));
                } else {
                    // Every other type in the range gets a single item with a null result.
                    resultPages.add(new PageItem(pageType.toString(), PageType.fromId(i), null));
                }
            }
        }

        return resultPages;
    }

    // endregion

}
