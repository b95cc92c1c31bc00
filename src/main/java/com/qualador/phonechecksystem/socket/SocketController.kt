package com.qualador.phonechecksystem.socket

import app.core.AppLog
import java.io.IOException
import java.net.InetSocketAddress
import java.net.ServerSocket
import java.net.Socket
import java.nio.channels.ServerSocketChannel
import java.util.concurrent.CopyOnWriteArrayList

/**
 * The old home screen's socket: a TCP server on the old 007 port (10123) that the inspection box
 * connects to; SocketServer speaks the box protocol on each connection. start() is idempotent;
 * accepted connections are kept until the peer closes them or stop() is called.
 */
class SocketController private constructor() {

    /** The port listened on; the old 007 page advertises 10123 in its QR code. */
    @Volatile
    var port: Int = DEFAULT_PORT

    @Volatile
    private var serverSocket: ServerSocket? = null
    private val clients = CopyOnWriteArrayList<Socket>()

    @Synchronized
    fun start() {
        if (isRunning()) return
        val server = try {
            ServerSocketChannel.open().socket().apply {
                reuseAddress = true
                bind(InetSocketAddress(port))
            }
        } catch (e: IOException) {
            AppLog.logError(TAG, "cannot listen on $port", e)
            return
        }
        serverSocket = server
        AppLog.logInfo(TAG, "listening on ${server.localPort}")
        Thread({ acceptLoop(server) }, "SocketController").apply { isDaemon = true }.start()
    }

    private fun acceptLoop(server: ServerSocket) {
        while (!server.isClosed) {
            try {
                val client = server.accept()
                AppLog.logInfo(TAG, "box connected from ${client.inetAddress.hostAddress}")
                clients.add(client)
                // the box's protocol is SocketServer's: heartbeats answered, commands run
                SocketServer.serve(client.channel)
            } catch (e: IOException) {
                if (!server.isClosed) AppLog.logError(TAG, "accept failed", e)
            }
        }
    }

    fun isRunning(): Boolean = serverSocket?.isClosed == false

    /** The old 007 page's call: makes the box's connection possible, i.e. listens (as [start]). */
    fun connect() = start()

    /** The port actually bound (differs from [port] when it was 0), or -1 when not running. */
    fun localPort(): Int = serverSocket?.takeIf { !it.isClosed }?.localPort ?: -1

    /** Whether a box is connected (an accepted connection the peer has not closed). */
    fun isConnected(): Boolean {
        clients.removeAll { it.isClosed }
        return clients.isNotEmpty()
    }

    @Synchronized
    fun stop() {
        clients.forEach { runCatching { it.close() } }
        clients.clear()
        runCatching { serverSocket?.close() }
        serverSocket = null
    }

    companion object {
        private const val TAG = "SocketController"
        const val DEFAULT_PORT = 10123

        @JvmField
        val instance = SocketController()
    }
}
