/*
 * A tilt-style scan screen built on ScanFragment. After the views are bound it sizes the loading
 * spinner, colors the status text and progress bar from the theme colors, and attaches the
 * presenter. onResume starts the presenter and shows the connecting state. The scan callbacks
 * forward ScanEvents to the presenter and toggle the spinner, status and result views, and
 * onPauseCleanup stops the presenter. The spinner's visibility doubles as the record of whether
 * usability is present, and onScanStateChanged compares against it to decide which stateHandler
 * call to make.
 */
package com.torroren.android.sdk.scan;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.torroren.core.Core;
import com.torroren.core.IDelegate;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

import unnamed.AppConfigManager;
import unnamed.ScanEvent;
import unnamed.ScanPresenter;
import unnamed.ScreenUtils;
import unnamed.SpinnerDrawable;
import unnamed.ResourceIds;
import unnamed.ThemeColors;
import unnamed.SdkLog;

@EFragment(resName = "fragment_scan_tilt")
public class ScanFragmentTilt extends ScanFragment
{

    /**
     * These fields are bound by id from the fragment_scan_tilt layout and stay null until then, so
     * methods that run early must check for null.
     */
    @ViewById public ProgressBar loadingSpinner;
    @ViewById public TextView titleText;
    @ViewById public TextView subtitleText;
    @ViewById public ProgressBar progressBar;
    @ViewById public TextView statusText;
    @ViewById public ImageView resultIcon;
    @Bean public ScanPresenter presenter;

    @AfterViews
    protected void initViews() {
        SdkLog.debug("ScanFragmentTilt, init");
        final SpinnerDrawable spinner = new SpinnerDrawable();
        loadingSpinner.setIndeterminateDrawable(spinner);
        // The spinner is made square at a quarter of the screen width. For example, a width of
        // 1080 px gives 270 × 270.
        loadingSpinner.getLayoutParams().height = (int)(ScreenUtils.getScreenWidth(getContext()) / 4.0f);
        loadingSpinner.getLayoutParams().width = (int)(ScreenUtils.getScreenWidth(getContext()) / 4.0f);

        final ThemeColors colors = AppConfigManager.getInstance().getThemeColors();
        statusText.setTextColor(colors.getTextColor());
        AppConfigManager.getInstance()
                        .getIndicatorStyler()
                        .applyStyle(progressBar, colors.getAccentColor(), colors.getSecondaryColor());
        // The presenter is attached only after all views and styles are ready.
        presenter.attach(this);
    }

    @Override
    public void onResume()
    {
        SdkLog.debug("ScanFragmentTilt, onResume");
        super.onResume();
        // The presenter is started first, then the UI is reset to the connecting look on every
        // resume.
        presenter.start();
        showConnectingState();
    }

    /**
     * With REUSE, the method runs immediately when already on the UI thread and is posted to it
     * otherwise.
     */
    @UiThread(propagation = UiThread.Propagation.REUSE)
    protected void showConnectingState() {
        loadingSpinner.setVisibility(View.VISIBLE);
        statusText.setText(ResourceIds.ResultConnecting);
        statusText.setVisibility(View.VISIBLE);
        resultIcon.setVisibility(View.INVISIBLE);

        final ThemeColors colors = AppConfigManager.getInstance().getThemeColors();
        backgroundView.setBackgroundColor(colors.getBackgroundColor());
        titleText.setTextColor(colors.getTextColor());
        subtitleText.setTextColor(colors.getSubtextColor());
        // Clears any title and subtitle left over from a previous result.
        titleText.setText("");
        subtitleText.setText("");
    }

    @Override
    public void onPause()
    {
        super.onPause();
    }

    @Override
    public void onReset()
    {
        super.onReset();
    }

    /**
     * The presenter is null-checked because scan callbacks may arrive before injection or after
     * teardown.
     */
    @UiThread(propagation = UiThread.Propagation.REUSE)
    public void onScanEvent(ScanEvent pEvent) {
        if (presenter != null)
            presenter.onEvent(pEvent);
    }

    @Override
    public void showResults(){
        super.showResults();

        // A failure while revealing the result views, such as a null view after teardown, is
        // logged and not rethrown.
        try {
            resultIcon.setVisibility(View.VISIBLE);
            titleText.setVisibility(View.VISIBLE);
            subtitleText.setVisibility(View.VISIBLE);
        }
        catch (Exception ex) {
            SdkLog.errorWithThrowable(ex.getMessage(), ex);
        }
    }

    @Override
    public void onFindingStarted() {
        super.onFindingStarted();
        onScanEvent(ScanEvent.FindingLabel);
        // Hiding the spinner here also changes the state that onScanStateChanged reads.
        loadingSpinner.setVisibility(View.INVISIBLE);
        statusText.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onUsabilityIdAvailable() {
        super.onUsabilityIdAvailable();
        onScanEvent(ScanEvent.UsabilityIDAvailable);
    }

    @Override
    public void onPauseCleanup() {
        if (presenter != null)
            presenter.stop();
    }

    @Override
    public void onAuthenticationResult(Core.AuthenticationResult result, String code) {
        super.onAuthenticationResult(result, code);
        onScanEvent(ScanEvent.AuthenticationCompleted);
    }

    @Override
    public void onScanStateChanged(boolean pIsUsabilityIDAvailable, IDelegate.State pState) {
        super.onScanStateChanged(pIsUsabilityIDAvailable, pState);
        // Returns early when views are not bound. For example, with the ID available and the
        // spinner INVISIBLE, onUsabilityGained is called. With the ID absent and the spinner
        // VISIBLE, onUsabilityLost is called. Any other combination makes no call.
        if (loadingSpinner == null) return;
        // Only notify when the spinner's visibility does not yet match the new state
        if (pIsUsabilityIDAvailable && loadingSpinner.getVisibility() == View.INVISIBLE) {
            stateHandler.onUsabilityGained(this);
        } else if (!pIsUsabilityIDAvailable && loadingSpinner.getVisibility() == View.VISIBLE) {
            stateHandler.onUsabilityLost(this);
        }
    }
}
