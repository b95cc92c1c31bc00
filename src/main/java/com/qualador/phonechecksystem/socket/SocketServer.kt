package com.qualador.phonechecksystem.socket

/** The current app's socket service runs the same 007 box server as the SDK. */
typealias SocketServer = com.qualador.niubi007.socket.SocketServer

/** Asks SocketService to restart the server (the SDK's event, so either service hears it). */
typealias RestartEvent = com.qualador.niubi007.socket.RestartServerEvent
