/*
 * Stand-in for the scan core's network interface: the core hands each request to the app, which
 * answers through NetworkDelegate.
 */
package com.torroren.core;

public interface INetwork {

    void sendNetworkRequest(long networkRequestId, String url, byte[] data);
}
