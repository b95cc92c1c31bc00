/*
 * Handles decoded packets on a Netty channel. Command 10000 is a heartbeat and is written straight
 * back to the sender; every other packet becomes a TaskFactory task that runs on an IO coroutine.
 * A packet is dropped when its serial number is not newer than the last accepted one. A companion
 * flag, shared by all instances, records whether a channel is registered.
 */
package app.core

import com.qualador.niubi007.LogUtil
import com.qualador.niubi007.task.TaskFactory
import io.netty.channel.ChannelHandlerContext
import io.netty.channel.SimpleChannelInboundHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class NettyServerHandler : SimpleChannelInboundHandler<Packet>(){

    companion object{
        /**
         * Shared by every handler instance, so whichever channel last registered or unregistered
         * sets its value.
         */
        private var isSocketConnect = false

        fun checkConnected() : Boolean{
            LogUtil.logInfo("NettyServerHandler isSocketConnect:    $isSocketConnect")
            return isSocketConnect
        }

        // CrashHandler calls it under this name
        fun isConnected(): Boolean = checkConnected()
    }

    /**
     * Starts at -1, so a first serial number of 0 gives diff 1 and is accepted.
     */
    private var lastReq = (-1).toShort()

    /**
     * Tasks run on this scope rather than on the event loop thread, so a long task does not hold
     * up reading.
     */
    private val coroutineScope = CoroutineScope(Dispatchers.IO)

    override fun channelRead0(context: ChannelHandlerContext?, msg: Packet) {
        LogUtil.logInfo( "NettyServerHandler request packet:        $msg ")
        // The heartbeat reply is the received packet object itself.
        val response = msg
        if (msg.header.cmd.toInt() == 10000) {
            LogUtil.logInfo( "PING - PONG[${msg.header.serialNo.toInt()}]" )
            context?.writeAndFlush(response)  // 心跳
        } else {
            // The task is created before the serial check, so createTask also runs for packets
            // that are then dropped.
            val task = TaskFactory.createTask(msg)
            val req = msg.header.serialNo
            // Short minus Short yields an Int, so the difference does not wrap. With lastReq 5,
            // req 5 gives 0 and is dropped, and req 6 gives 1 and runs. A counter restarting at 0
            // after 32767 gives -32767, which is below -10000, so it is accepted.
            val diff = req - lastReq
            LogUtil.logInfo( "NettyServerHandler diff:   serialNo=${req.toInt()}\t\tlastReq=${lastReq.toInt()}\t\tdiff=$diff")
            if (diff <= 0 && diff > -10000) {// 序列号重复或比新 在部分客户机上会出现计数从0重新计数,差值很大 所以添加差值的范围
                LogUtil.logInfo( "receive new request cmd=${msg.header.cmd}   req=${msg.header.serialNo.toInt()}   serial same or small old:${lastReq.toInt()}")
                return
            }
            // Updated only for accepted packets, and before the task is launched.
            lastReq = req
            coroutineScope.launch {
                task.execute()
            }
        }
    }

    override fun channelInactive(ctx: ChannelHandlerContext) {
        super.channelInactive(ctx)
        LogUtil.logInfo( "NettyServerHandler channelInactive ${ctx.channel()}")
    }

    override fun channelRegistered(ctx: ChannelHandlerContext) {
        super.channelRegistered(ctx)
        LogUtil.logInfo("NettyServerHandler 客户端已连接:"+ctx.channel()+" " )
        isSocketConnect = true
    }

    override fun channelUnregistered(ctx: ChannelHandlerContext?) {
        super.channelUnregistered(ctx)
        LogUtil.logInfo("NettyServerHandler 客户端断开连接:"+ctx?.channel()+" " )
        isSocketConnect = false
    }

    override fun exceptionCaught(ctx: ChannelHandlerContext?, cause: Throwable?) {
        LogUtil.logInfo( "NettyServerHandler exceptionCaught:$cause")
        // Closing the channel leads Netty to unregister it, which clears the connected flag.
        ctx?.close()
    }

    override fun userEventTriggered(ctx: ChannelHandlerContext?, evt: Any?) {
        super.userEventTriggered(ctx, evt)
        LogUtil.logInfo( "NettyServerHandler userEventTriggered:$evt")
    }
}
