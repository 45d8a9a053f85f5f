/*
 * Pairs each scan outcome with a result layout from LayoutRes and a detail text. An authentication
 * result shows its constant name, and an error shows its state and message.
 */
package unnamed;

import com.torroren.core.Core;

/**
 * The results that the scan screen shows for each outcome, as DefaultFlowController builds them.
 */
public class ResultItems {

    public static ErrorResult contradictingEvidence(Core.AuthenticationResult result) {
        // Contradicting evidence and timeout share a layout, so only the result name in the detail
        // text tells them apart.
        return new ErrorResult(LayoutRes.result_could_not_authenticate, result.name());
    }

    public static ErrorResult standard2DCode(Core.AuthenticationResult result) {
        return new ErrorResult(LayoutRes.result_standard_2dcode, result.name());
    }

    public static ErrorResult unsupportedLabel(Core.AuthenticationResult result) {
        return new ErrorResult(LayoutRes.result_unsupported_label, result.name());
    }

    public static ErrorResult timeout(Core.AuthenticationResult result) {
        return new ErrorResult(LayoutRes.result_could_not_authenticate, result.name());
    }

    /**
     * For a state "A" and a message "B", the detail text is "A: B".
     */
    public static ErrorResult error(String state, String message) {
        return new ErrorResult(LayoutRes.result_crashed_unexpected_error, state + ": " + message);
    }

    public static ErrorResult updateRequired(String state) {
        return new ErrorResult(LayoutRes.result_update_required, state);
    }
}
