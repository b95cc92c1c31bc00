package com.qualador.phonechecksystem.util.event

/**
 * The 007 box's "inspection done" event; one class, kept in socket/AiTestDoneEvent.kt.
 */
typealias AiTestDoneEvent = com.qualador.phonechecksystem.socket.AiTestDoneEvent
