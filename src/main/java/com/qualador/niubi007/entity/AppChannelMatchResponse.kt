/*
 * Kept data class holding the matched app id, channel and operational centre id.
 */
package com.qualador.niubi007.entity

import androidx.annotation.Keep

@Keep
data class AppChannelMatchResponse(val appId: String, val channel: String, val operationalCentreId: Int)
