/*
 * The phases of the scan intro in the order they occur: searching for a label, authenticating,
 * then completed.
 */
package unnamed;

public enum IntroState {
    FindingLabel,
    Authenticating,
    AuthenticationCompleted
}
