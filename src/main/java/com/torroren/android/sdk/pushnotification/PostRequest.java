/*
 * Builds the OkHttp client that request classes share. The timeouts come from the static fields in
 * milliseconds, and host-name checks are handed to TrustConfig.
 */
package com.torroren.android.sdk.pushnotification;

import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLContext;

import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import unnamed.TrustConfig;

public class PostRequest
{
    /**
     * These are read only when afterInject builds the client, so a change made after that leaves
     * an existing client untouched.
     */
    public static int REQUEST_CONNECT_TIMEOUT = 10000;
    public static int REQUEST_READ_TIMEOUT = 30000;
    public static int REQUEST_WRITE_TIMEOUT = 10000;

    protected OkHttpClient okHttpClient;
    protected SSLContext sslContext;

    public PostRequest()
    {
    }

    public void afterInject()
    {
        // Must run before any request uses okHttpClient, because the field stays null until then.
        okHttpClient = new OkHttpClient.Builder().connectTimeout(
                PostRequest.REQUEST_CONNECT_TIMEOUT,
                TimeUnit.MILLISECONDS).writeTimeout(
                PostRequest.REQUEST_WRITE_TIMEOUT,
                TimeUnit.MILLISECONDS).readTimeout(
                PostRequest.REQUEST_READ_TIMEOUT,
                TimeUnit.MILLISECONDS).hostnameVerifier(
                new TrustConfig()).protocols(
                Arrays.asList(Protocol.HTTP_2,
                              Protocol.SPDY_3,
                              Protocol.HTTP_1_1)).build();
    }
}
