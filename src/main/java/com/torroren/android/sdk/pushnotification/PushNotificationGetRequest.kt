package com.torroren.android.sdk.pushnotification

import com.fasterxml.jackson.module.kotlin.jacksonObjectMapper
import com.fasterxml.jackson.module.kotlin.readValue
import org.androidannotations.annotations.AfterInject
import org.androidannotations.annotations.EBean
import org.androidannotations.annotations.sharedpreferences.Pref
import unnamed.ActivityHelper
import unnamed.AppConfigManager
import unnamed.Logger
import unnamed.ParsedUrl
import unnamed.RequestBuilder

@EBean(scope = EBean.Scope.Singleton)
open class PushNotificationGetRequest : PostRequest() {



    @Pref
    open lateinit var preferences: ActivityHelper

    @AfterInject
    override fun afterInject() {
        super.afterInject()
    }

    /**
     * Returns the parsed notifications only on HTTP 200. Any other status, or any exception, gives
     * null.
     */
    open fun getPushNotifications(lastPnId: Long) : List<PnDataV1>?{

        Logger.debug("PushNotificationGetRequest, sendPost")

        try {

            val url = String.format("%s/api/v1/notifications",
                AppConfigManager.getInstance().getBaseUrl())
            val parsedUrl = ParsedUrl.parse(url)

            // If parsing yields null, the !! throws and the catch below turns that into a null
            // result.
            val builder = parsedUrl!!.newBuilder()
            builder.addQueryParameter("install_id", preferences.installId().get())
            builder.addQueryParameter("last_pn_id", lastPnId.toString())

            val check_url = builder.build()

            val request_builder = RequestBuilder()
            val get_request_for_discoveryNumber = request_builder.url(check_url.toString()).build()

            val client = okHttpClient.newBuilder().build()
            val response = client.newCall(get_request_for_discoveryNumber).execute()

            return when(response.code() == 200) {
                true -> {
                    val mapper = jacksonObjectMapper()
                    // A 200 with no body, or with JSON that does not match PnDataV1List, throws
                    // here and also ends as null.
                    val pnData = mapper.readValue<PnDataV1List>(response.body()!!.string())
                    pnData.v1
                }
                else -> {
                    Logger.warning(String.format("PushNotificationGetRequest.sendPost(), server returned %s", response.body().toString()))
                    null
                }
            }

        } catch (exc: Exception) {

            Logger.error("PushNotificationGetRequest.sendPost()", exc.fillInStackTrace())

        }

        // Reached only after an exception was logged.
        return null
    }



}
