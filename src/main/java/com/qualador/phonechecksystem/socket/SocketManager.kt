package com.qualador.phonechecksystem.socket

/**
 * The old 007 page's handle on its box socket: SocketController is the server on the old 007 port
 * (10123) that the box connects to, the same one the earlier home starts.
 */
object SocketManager {
    @JvmField
    val SocketController: com.qualador.phonechecksystem.socket.SocketController =
        com.qualador.phonechecksystem.socket.SocketController.instance
}
