/*
 * Callbacks through which CoreDelegate reports scan states. It also lists the result and error
 * screens that an implementation must be able to show, and is usually based on
 * DefaultFlowController.
 */
package unnamed;

import com.torroren.core.Core.AuthenticationResult;

public interface FlowController {

	void onLabelDetected();

	void showUnsupportedLabel();

	void showStandard2DCodeDetected();

	void showUpdateRequired();

	void onAuthenticating();

	void showUnexpectedError(String message, boolean enableAnimations);

	void showAuthenticationError(String message);

	void onConnectionFailure();

	void showResult(AuthenticationResult authenticationResult);

	void showAuthenticationTooLong();

	void onResult(ErrorResult errorResult);

	void showAnimatedErrorResult(ErrorResult errorResult);

	void onAuthenticationCompleted(AuthenticationResult authenticationResult);
}
