/*
 * Wrapper for a JSON body whose notifications sit in an array under the key v1.
 */
package com.torroren.android.sdk.pushnotification

data class PnDataV1List(
    val v1: List<PnDataV1>
)
