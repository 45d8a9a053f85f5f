/*
 * Stand-in for the scan core's delegate interface (the native core library is not available).
 * Only the members that the app calls or implements.
 */
package com.torroren.core;

public interface IDelegate {

    enum State {
        FindingLabel,
        Authenticating,
        AuthenticationCompleted,
        NetworkError,
        UpdateRequired,
        Error
    }

    void writeSettings(String settings);

    void setUsabilityId(long usabilityId);

    void stateChanged(State state, boolean isAuthenticatedSet);

    void labelDetected();
}
