/*
 * Answers an unsupported command with a new response that carries header code 2 and the request's
 * sequence number.
 */
package com.qualador.niubi007.task

import app.core.Packet
import com.qualador.niubi007.LogUtil

/**
 * 不支持的指令
 */
class UnsupportedCommandTask(requestPacket: Packet) : BaseCommandTask(requestPacket) {
    override suspend fun run() {
        val response = newResponse()
        response.header.code = 2
        response.seq = requestPacket.seq
        LogUtil.logInfo("unSupport command")
        sendResponse(response)
    }
}
