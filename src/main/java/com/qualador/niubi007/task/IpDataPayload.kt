/*
 * Holds an IP string and an integer port and is visible only inside this file.
 */
package com.qualador.niubi007.task

import androidx.annotation.Keep

@Keep
private data class IpDataPayload(
    val ip: String,
    val port: Int
)
