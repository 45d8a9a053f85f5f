/*
 * Fetches push notifications from the server in one blocking GET and returns them as PnDataV1
 * items. The singleton bean builds the request URL from the configured base URL, the install id
 * from injected preferences and the caller's last id. It sends the request with the okHttpClient
 * from PostRequest and parses the body only on status 200. Any other status or any exception
 * yields null.
 */
package com.torroren.android.sdk.pushnotification

import com.fasterxml.jackson.module.kotlin.jacksonObjectMapper
import com.fasterxml.jackson.module.kotlin.readValue
import org.androidannotations.annotations.AfterInject
import org.androidannotations.annotations.EBean
import org.androidannotations.annotations.sharedpreferences.Pref
import okhttp3.HttpUrl
import okhttp3.Request
import unnamed.AppConfigManager
import unnamed.SdkLog
import unnamed.SdkPreferences

@EBean(scope = EBean.Scope.Singleton)
open class PushNotificationGetRequest : PostRequest() {



    @Pref
    open lateinit var preferences: SdkPreferences

    @AfterInject
    override fun afterInject() {
        super.afterInject()
    }

    /**
     * execute() runs synchronously, so callers must invoke this off the Android main thread.
     */
    open fun getPushNotifications(lastPnId: Long) : List<PnDataV1>?{

        SdkLog.debug("PushNotificationGetRequest, sendPost")

        try {

            val url = String.format("%s/api/v1/notifications",
                AppConfigManager.getInstance().getBaseUrl())
            val parsedUrl = HttpUrl.parse(url)

            // A malformed base URL makes parse return null, so the !! throws and the catch returns
            // null.
            val builder = parsedUrl!!.newBuilder()
            builder.addQueryParameter("install_id", preferences.getInstallIdField().get())
            // With lastPnId 42 the query ends in last_pn_id=42.
            builder.addQueryParameter("last_pn_id", lastPnId.toString())

            val notificationsUrl = builder.build()

            val requestBuilder = Request.Builder()
            val request = requestBuilder.url(notificationsUrl.toString()).build()

            val client = okHttpClient.newBuilder().build()
            val response = client.newCall(request).execute()

            // Only exactly 200 counts as success, so a 204 also returns null.
            return when(response.code() == 200) {
                true -> {
                    val mapper = jacksonObjectMapper()
                    val pnData = mapper.readValue<PnDataV1List>(response.body()!!.string())
                    pnData.v1
                }
                else -> {
                    SdkLog.warn(String.format("PushNotificationGetRequest.sendPost(), server returned %s", response.body().toString()))
                    null
                }
            }

        } catch (exc: Exception) {

            // Network, HTTP and Jackson parse errors all end here and fall through to the null
            // return.
            SdkLog.errorWithThrowable("PushNotificationGetRequest.sendPost()", exc.fillInStackTrace())

        }

        return null
    }



}
