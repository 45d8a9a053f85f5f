/*
 * Gives default FlowController behaviour that subclasses extend. Each error-style method picks a
 * layout id through a protected ...ResId hook and wraps it, with an optional message, in an
 * ErrorResult. showAnimatedErrorResult passes it to onResult, which by default only logs, so a
 * subclass must override onResult or showAnimatedErrorResult to show anything. Subclasses can also
 * override a hook to swap layouts. A completed authentication instead starts the result activity
 * that the application names, passing whether the result was authentic.
 */
package unnamed;

import android.content.Intent;

import com.torroren.android.sdk.AVApplication;
import com.torroren.core.Core.AuthenticationResult;

public abstract class DefaultFlowController implements FlowController {

	@Override
	public void onLabelDetected() {
		SdkLog.debug("DefaultFlowController, labelDetected");
	}

	@Override
	public void onConnectionFailure() {
		SdkLog.debug("DefaultFlowController, connectionFailure");
	}

	@Override
	public void showUnsupportedLabel() {
		SdkLog.debug("DefaultFlowController, showUnsupportedLabel");
		int resId = unsupportedLabelResId();
		showAnimatedErrorResult(new ErrorResult(resId, null));
	}

	@Override
	public void showStandard2DCodeDetected() {
		SdkLog.debug("DefaultFlowController, showStandard2DCodeDetected");
		int resId = standard2DCodeResId();
		showAnimatedErrorResult(new ErrorResult(resId, null));
	}

	@Override
	public void showUpdateRequired() {
		SdkLog.debug("DefaultFlowController, showUpdateRequired");
		int resId = updateRequiredResId();
		showAnimatedErrorResult(new ErrorResult(resId, null));
	}

	@Override
	public void showAnimatedErrorResult(ErrorResult result) {
		SdkLog.debug("DefaultFlowController, showAnimatedErrorResult");
		onResult(result);
	}

	@Override
	public void showUnexpectedError(String message, boolean isAnimated) {
		SdkLog.debug("DefaultFlowController, showUnexpectedError");
		int resId = unexpectedErrorResId();
		ErrorResult errorResult = new ErrorResult(resId, message);
		// By default both branches end in onResult. They differ only when a subclass overrides
		// showAnimatedErrorResult.
		if (isAnimated) {
			showAnimatedErrorResult(errorResult);
		} else {
			onResult(errorResult);
		}
	}

	@Override
	public void showAuthenticationError(String message){
		SdkLog.debug("DefaultFlowController, showAuthenticationError");
        int resId = authenticationErrorResId();
        showAnimatedErrorResult(new ErrorResult(resId, message));
    }

	@Override
	public void onAuthenticating() {
		SdkLog.debug("DefaultFlowController, authenticating");
	}

	@Override
	public void onAuthenticationCompleted(AuthenticationResult authenticationResult) {
		SdkLog.debug("DefaultFlowController, authenticationCompleted");
		showResult(authenticationResult);
	}

	public void showResult(AuthenticationResult currentResult) {
		SdkLog.debug("DefaultFlowController, showResult");
		Intent intentNew = new Intent(AVApplication.getStoredContext(), AVApplication.getInstance().getAuthenticResultActivityClass());
		// False for every result other than Authentic, including Counterfeit.
		intentNew.putExtra("isAuthentic", currentResult == AuthenticationResult.Authentic);
        // Needed when starting an activity from a context that is not an Activity, which the
        // stored context may be.
        intentNew.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		AVApplication.getStoredContext().startActivity(intentNew);
	}

	@Override
	public void showAuthenticationTooLong() {
		SdkLog.debug("DefaultFlowController, showAuthenticationTooLong");
		int resId = authenticationTooLongResId();
		showAnimatedErrorResult(new ErrorResult(resId, null));
	}

	@Override
	public void onResult(ErrorResult errorResult) {
		SdkLog.debug("DefaultFlowController, result");
	}

	protected int unsupportedLabelResId() {
		return LayoutRes.result_unsupported_label;
	}

	protected int standard2DCodeResId() {
		return LayoutRes.result_standard_2dcode;
	}

	protected int unexpectedErrorResId() {
		return LayoutRes.result_crashed_unexpected_error;
	}

	protected int updateRequiredResId() {
		return LayoutRes.result_update_required;
	}

    protected int authenticationErrorResId() {
		return LayoutRes.result_could_not_authenticate;
	}

	/**
	 * Returns the same layout as authenticationErrorResId unless a subclass overrides it.
	 */
	protected int authenticationTooLongResId() {
		return LayoutRes.result_could_not_authenticate;
	}
}
