package com.qualador.phonechecksystem.socket.server.core

import com.qualador.phonechecksystem.socket.SocketServer

/**
 * Starts the box command server (the 007 packet protocol: heartbeats and the box's commands run as
 * tasks) unless it is already running.
 */
object SocketServerManager {
    @JvmStatic
    fun start() {
        if (!SocketServer.isRunning()) SocketServer.startServer()
    }
}
