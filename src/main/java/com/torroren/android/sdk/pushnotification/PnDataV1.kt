/*
 * One push notification read from JSON, with the snake_case keys pn_id and image_url mapped to
 * properties; image and link may be null.
 */
package com.torroren.android.sdk.pushnotification

import com.fasterxml.jackson.annotation.JsonProperty

data class PnDataV1(
    @JsonProperty("pn_id") val pnId: Long,
    val title: String,
    val message: String,
    @JsonProperty("image_url") val imageUrl: String?,
    val link: String?
)
