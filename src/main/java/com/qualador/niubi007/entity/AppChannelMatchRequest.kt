/*
 * Kept data class carrying a single IP string for channel matching.
 */
package com.qualador.niubi007.entity

import androidx.annotation.Keep

@Keep
data class AppChannelMatchRequest(val ip: String)
