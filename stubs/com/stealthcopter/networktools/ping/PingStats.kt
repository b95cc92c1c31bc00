// Stand-in for the ping statistics of a ping library (AndroidNetworkTools' PingStats) under its
// obfuscated member names, as the old 007 page reads them: a() = address, b() = average time,
// c() = longest, d() = shortest (ms), e() = pings sent, f() = packets lost. No registry serves it.
package com.stealthcopter.networktools.ping

import java.net.InetAddress

class PingStats(
    private val address: InetAddress,
    private val noPings: Long,
    private val packetsLost: Long,
    private val totalTimeTaken: Float,
    private val minTimeTaken: Float,
    private val maxTimeTaken: Float,
) {
    fun a(): InetAddress = address

    fun b(): Float = if (noPings - packetsLost > 0) totalTimeTaken / (noPings - packetsLost) else 0f

    fun c(): Float = maxTimeTaken

    fun d(): Float = minTimeTaken

    fun e(): Long = noPings

    fun f(): Long = packetsLost
}
