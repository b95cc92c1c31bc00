package com.qualador.niubi007.task

import app.core.Packet
import app.core.PacketHeader
import com.qualador.niubi007.LogUtil
import com.qualador.niubi007.socket.SocketServer

/**
 * A command of the 007 box (one request packet): `run` does it and answers through `sendResponse`, which
 * writes to the box's connection of the SocketServer. The task running is TaskManager's current task.
 */
abstract class BaseCommandTask(requestPacket: Packet = Packet()) {

    /** The request answered; tasks made before their packet arrives (CommandTaskBase) get it by `bind`. */
    protected var requestPacket: Packet = requestPacket
        private set

    fun bind(packet: Packet): BaseCommandTask {
        requestPacket = packet
        return this
    }

    protected abstract suspend fun run()

    suspend fun execute() {
        TaskManager.setCurrentTask(this)
        try {
            run()
        } catch (e: Exception) {
            LogUtil.logError(e, "task ${javaClass.simpleName} failed")
        } finally {
            if (TaskManager.getCurrentTask() === this) TaskManager.setCurrentTask(null)
        }
    }

    /** Ends what the task started; the base task holds nothing. */
    open fun stop() {}

    /** A response to request: its header (cmd, serial number, code), no body. */
    protected fun newResponse(request: Packet): Packet =
        Packet(PacketHeader(request.header.cmd, request.header.serialNo, request.header.code))

    /** A response with the request's cmd and nothing else set. */
    protected fun newResponse(): Packet = Packet(PacketHeader(cmd = requestPacket.header.cmd))

    protected fun sendResponse(response: Packet) {
        LogUtil.logInfo("response $response")
        SocketServer.send(response)
    }
}

/** The command task running now (the SDK's CrashHandler stops it when it restarts the check screen). */
object TaskManager {
    @Volatile
    private var currentTask: BaseCommandTask? = null

    fun getCurrentTask(): BaseCommandTask? = currentTask

    fun setCurrentTask(task: BaseCommandTask?) {
        currentTask = task
    }
}

/** Posted on the event stream by an activity a command opened, once it is created. */
open class ActivityCreatedEvent

/** ScreenColorTest is created and follows the colours. */
class ColorActivityCreatedEvent : ActivityCreatedEvent()
