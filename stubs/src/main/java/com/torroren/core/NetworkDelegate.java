/*
 * Stand-in for the scan core's network callback: routes the answer of a request that the core
 * sent through INetwork back to the core that sent it.
 */
package com.torroren.core;

public class NetworkDelegate {

    public enum NetworkErrorCode {
        NoError,
        OtherError
    }

    public static void done(long networkRequestId, byte[] data) {
        Core core = Core.takeRequest(networkRequestId);
        if (core != null) {
            core.onResponse(data);
        }
    }

    public static void failed(long networkRequestId, NetworkErrorCode networkErrorCode, int code) {
        Core core = Core.takeRequest(networkRequestId);
        if (core != null) {
            core.onFailure(networkErrorCode, code);
        }
    }
}
