/*
 * Base for menu fragments that pass user choices to an ItemSelectionListener and swap fragments in
 * the activity's content frame. Result events and page requests reach the handler only when one is
 * set. openPage hands the same handler to the new fragment so that it can report upward too.
 */
package com.torroren.android.sdk.ui.fragments;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;

import unnamed.ErrorResult;
import unnamed.ItemSelectionListener;
import unnamed.PageType;
import unnamed.SdkLog;
import unnamed.ViewIds;

public abstract class AbstractHandlingFragment extends Fragment {

    protected ItemSelectionListener eventHandler;

    public void setEventHandler(ItemSelectionListener eventHandler) {
        SdkLog.debug("AbstractHandlingFragment setEventHandler");
        this.eventHandler = eventHandler;
    }




    public void onResultEvent(ErrorResult result) {
        SdkLog.debug("AbstractHandlingFragment onResultEvent: " + result.messageResId + ", "  +result.message);
        // Without a handler the result is only logged.
        if(eventHandler != null) {
            eventHandler.onSelect(result);
        }

    }

    /*
    PageType indicates a specific page of the menu should be opened.
     */
    protected void onPage(PageType page) {
        SdkLog.debug("AbstractHandlingFragment onPage: " + page);
        if(eventHandler != null) {
            eventHandler.onSelect(page);
        }
    }

    /**
     * Needs the fragment to be attached, since getActivity() supplies the fragment manager. Both
     * branches tag the fragment and name its back stack entry with the page type's string.
     */
    public void openPage(Fragment fragment, PageType type) {
        SdkLog.debug("AbstractHandlingFragment MenuActivity open: " + type.toString());
        FragmentTransaction trans = getActivity().getSupportFragmentManager().beginTransaction();
        trans.replace(ViewIds.content_frame, fragment);
        // Pages other than scan are stacked on top of the current one with a transition set.
        if(type != PageType.SCAN) {
            trans
                    .replace(ViewIds.content_frame, fragment, type.toString())
                    .setTransition(4097)
                    .addToBackStack(type.toString())
                    .commit();
        } else {
            // clear the back stack before opening the scan page
            popBackStack();

            trans
                    .replace(ViewIds.content_frame, fragment, type.toString())
                    .addToBackStack(type.toString())
                    .commit();
        }

        // Only handling fragments receive the handler; other fragments open without one.
        if(fragment instanceof AbstractHandlingFragment) {
            ((AbstractHandlingFragment) fragment).setEventHandler(eventHandler);
        }
    }

    private void popBackStack() {
        getActivity().getSupportFragmentManager().popBackStack(null, 1);
    }
}
