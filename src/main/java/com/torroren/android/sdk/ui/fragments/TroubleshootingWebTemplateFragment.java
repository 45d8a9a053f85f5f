/*
 * Shows one of six troubleshooting pages in a WebView. It reads an HTML template from a raw
 * resource chosen by an int fragment argument, swaps the template's fixed colour attribute for the
 * theme colour, replaces placeholder tokens with localized strings, and loads the result as data.
 * The loading panel is made visible before this work starts and hidden from the WebView client's
 * onPageFinished callback, so it covers the view until the page is drawn. initViews runs after the
 * views are bound and calls loadTroubleshootingPage, which can also be called again later to
 * rebuild and reload the page.
 */
package com.torroren.android.sdk.ui.fragments;

import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

import unnamed.ColorIds;
import unnamed.RawIds;
import unnamed.RawResourceReader;
import unnamed.ResourceIds;

/**
 * The layout is named by resource name; the subclass inflates fragment_troubleshooting_web when
 * its superclass supplies no view, and binds the two fields below from it.
 */
@EFragment(resName = "fragment_troubleshooting_web")
public class TroubleshootingWebTemplateFragment extends AbstractHandlingFragment {

    /**
     * Bundle key for the page index, read with getInt. A missing key or missing arguments gives 0,
     * the first page. Any value other than 0 to 4, negatives included, falls to the sixth page.
     */
    public static final String ARG_TROUBLESHOOTING_PAGE = "TROUBLESHOOTING_PAGE";

    /**
     * Bound by the subclass from the id wvTroubleshooting, not from the field name.
     * loadTroubleshootingPage uses it without a null check, so the layout must contain that id.
     */
    @ViewById
    protected WebView webView;

    /**
     * Bound from loadingPanelEula. Both uses are null-checked, so the page still loads if the
     * layout lacks it, and the subclass sets it back to null in onDestroyView.
     */
    @ViewById
    protected RelativeLayout loadingPanel;

    /**
     * Runs after the views are bound on each view creation, so a recreated view reads the
     * arguments again and shows the same page.
     */
    @AfterViews
    protected void initViews() {
        loadTroubleshootingPage();
    }

    /**
     * Public so a caller can rebuild the page, but it needs webView to be bound. It replaces both
     * WebView clients on each call.
     */
    public void loadTroubleshootingPage() {
        if (loadingPanel != null) {
            loadingPanel.setVisibility(View.VISIBLE);
        }

        Bundle args = getArguments();
        // Example: arguments holding 3 select troubleshooting_4 below, 7 or -1 select
        // troubleshooting_6, and null arguments select troubleshooting_1.
        final int pageNum = args != null ? args.getInt(ARG_TROUBLESHOOTING_PAGE, 0) : 0;

        String html;

        Resources resources = getResources();

        // Index n maps to raw resource n+1 for n from 0 to 4. Both switches must keep the same
        // cases, since the second picks the tokens for the template the first one loaded.
        switch (pageNum) {
            case 0:
                html = RawResourceReader.readRawResource(resources, RawIds.troubleshooting_1);
                break;
            case 1:
                html = RawResourceReader.readRawResource(resources, RawIds.troubleshooting_2);
                break;
            case 2:
                html = RawResourceReader.readRawResource(resources, RawIds.troubleshooting_3);
                break;
            case 3:
                html = RawResourceReader.readRawResource(resources, RawIds.troubleshooting_4);
                break;
            case 4:
                html = RawResourceReader.readRawResource(resources, RawIds.troubleshooting_5);
                break;
            default:
                html = RawResourceReader.readRawResource(resources, RawIds.troubleshooting_6);
                break;
        }

        // Replace the template's default color and placeholders with the themed color and localized strings
        switch (pageNum) {
            case 0:
                // getColor yields an ARGB int. The mask drops the alpha byte and %06X pads to six
                // upper-case hex digits, so 0xFF1A2B3C becomes #1A2B3C and 0x80000ABC becomes
                // #000ABC. String.replace changes every exact, case-sensitive occurrence of the
                // attribute text, so a template written with other spacing or upper-case hex keeps
                // its colour. The token replacements run in order on the growing string, so a
                // localized string that contains a later token is substituted too.
                html = html.replace(
                        "color=\"#00a8d0\"",
                        "color=\"" + String.format("#%06X", (0xFFFFFF & getResources().getColor(ColorIds.std_color_1))) + "\""
                ).replace("TroubleshootingText1Title1", resources.getString(ResourceIds.TroubleshootingText1Title1))
                        .replace("TroubleshootingText1Text1", resources.getString(ResourceIds.TroubleshootingText1Text1))
                        .replace("TroubleshootingText1Title2", resources.getString(ResourceIds.TroubleshootingText1Title2))
                        .replace("TroubleshootingText1Text2", resources.getString(ResourceIds.TroubleshootingText1Text2))
                        .replace("TroubleshootingText1Title3", resources.getString(ResourceIds.TroubleshootingText1Title3))
                        .replace("TroubleshootingText1Text3", resources.getString(ResourceIds.TroubleshootingText1Text3))
                        .replace("TroubleshootingText1Title4", resources.getString(ResourceIds.TroubleshootingText1Title4))
                        .replace("TroubleshootingText1Text4", resources.getString(ResourceIds.TroubleshootingText1Text4))
                        .replace("TroubleshootingText1Title5", resources.getString(ResourceIds.TroubleshootingText1Title5))
                        .replace("TroubleshootingText1Text5", resources.getString(ResourceIds.TroubleshootingText1Text5))
                        .replace("TroubleshootingText1Title6", resources.getString(ResourceIds.TroubleshootingText1Title6))
                        .replace("TroubleshootingText1Text6", resources.getString(ResourceIds.TroubleshootingText1Text6));


                break;
            case 1:
                // Second template: five title and text pairs. A token absent from the HTML is a
                // no-op, and a token in the HTML but not listed here stays as literal text.
                html = html.replace(
                        "color=\"#00a8d0\"",
                        "color=\"" + String.format("#%06X", (0xFFFFFF & getResources().getColor(ColorIds.std_color_1))) + "\""
                ).replace("TroubleshootingText2Title1", resources.getString(ResourceIds.TroubleshootingText2Title1))
                        .replace("TroubleshootingText2Text1", resources.getString(ResourceIds.TroubleshootingText2Text1))
                        .replace("TroubleshootingText2Title2", resources.getString(ResourceIds.TroubleshootingText2Title2))
                        .replace("TroubleshootingText2Text2", resources.getString(ResourceIds.TroubleshootingText2Text2))
                        .replace("TroubleshootingText2Title3", resources.getString(ResourceIds.TroubleshootingText2Title3))
                        .replace("TroubleshootingText2Text3", resources.getString(ResourceIds.TroubleshootingText2Text3))
                        .replace("TroubleshootingText2Title4", resources.getString(ResourceIds.TroubleshootingText2Title4))
                        .replace("TroubleshootingText2Text4", resources.getString(ResourceIds.TroubleshootingText2Text4))
                        .replace("TroubleshootingText2Title5", resources.getString(ResourceIds.TroubleshootingText2Title5))
                        .replace("TroubleshootingText2Text5", resources.getString(ResourceIds.TroubleshootingText2Text5));

                break;
            case 2:
                // Third template: one title and text pair.
                html = html.replace(
                        "color=\"#00a8d0\"",
                        "color=\"" + String.format("#%06X", (0xFFFFFF & getResources().getColor(ColorIds.std_color_1))) + "\""
                ).replace("TroubleshootingText3Title1", resources.getString(ResourceIds.TroubleshootingText3Title1))
                        .replace("TroubleshootingText3Text1", resources.getString(ResourceIds.TroubleshootingText3Text1));

                break;
            case 3:
                // Fourth template: two pairs.
                html = html.replace(
                        "color=\"#00a8d0\"",
                        "color=\"" + String.format("#%06X", (0xFFFFFF & getResources().getColor(ColorIds.std_color_1))) + "\""
                ).replace("TroubleshootingText4Title1", resources.getString(ResourceIds.TroubleshootingText4Title1))
                        .replace("TroubleshootingText4Text1", resources.getString(ResourceIds.TroubleshootingText4Text1))
                        .replace("TroubleshootingText4Title2", resources.getString(ResourceIds.TroubleshootingText4Title2))
                        .replace("TroubleshootingText4Text2", resources.getString(ResourceIds.TroubleshootingText4Text2));

                break;
            case 4:
                // Fifth template: one pair.
                html = html.replace(
                        "color=\"#00a8d0\"",
                        "color=\"" + String.format("#%06X", (0xFFFFFF & getResources().getColor(ColorIds.std_color_1))) + "\""
                ).replace("TroubleshootingText5Title1", resources.getString(ResourceIds.TroubleshootingText5Title1))
                        .replace("TroubleshootingText5Text1", resources.getString(ResourceIds.TroubleshootingText5Text1));

                break;
            default:
                // Sixth template, also used for every out-of-range index: three pairs.
                html = html.replace(
                        "color=\"#00a8d0\"",
                        "color=\"" + String.format("#%06X", (0xFFFFFF & getResources().getColor(ColorIds.std_color_1))) + "\""
                ).replace("TroubleshootingText6Title1", resources.getString(ResourceIds.TroubleshootingText6Title1))
                        .replace("TroubleshootingText6Text1", resources.getString(ResourceIds.TroubleshootingText6Text1))
                        .replace("TroubleshootingText6Title2", resources.getString(ResourceIds.TroubleshootingText6Title2))
                        .replace("TroubleshootingText6Text2", resources.getString(ResourceIds.TroubleshootingText6Text2))
                        .replace("TroubleshootingText6Title3", resources.getString(ResourceIds.TroubleshootingText6Title3))
                        .replace("TroubleshootingText6Text3", resources.getString(ResourceIds.TroubleshootingText6Text3));

                break;
        }

        // The default encoding and the charset in the MIME type passed to the WebView both declare
        // UTF-8, so non-ASCII localized text keeps its characters.
        webView.getSettings().setDefaultTextEncodingName("UTF-8");

        // A fresh chrome client replaces any set by an earlier call.
        webView.setWebChromeClient(new WebChromeClient());
        // Setting a WebViewClient keeps link navigation inside this WebView instead of handing it
        // to another app; its callback hides the panel once the page finishes.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                // The view can be destroyed before loading ends, and the subclass clears this
                // field in onDestroyView, hence the check.
                if (loadingPanel != null) {
                    // INVISIBLE rather than GONE, so the layout around the panel does not shift.
                    loadingPanel.setVisibility(View.INVISIBLE);
                }
            }
        });

        // With a base URL the data is not read as a URL, so the "#" of the colours does not cut
        // the page off.
        webView.loadDataWithBaseURL(null, html, "text/html; charset=utf-8", "UTF-8", null);
    }
}
