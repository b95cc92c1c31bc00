package com.qualador.niubi007.socket

import app.core.LocalHttpServer
import app.core.NettyServerHandler
import app.core.Packet
import app.core.PacketCodec
import app.core.SdkContext
import app.core.StorageDirs
import app.core.TestSession
import app.core.getEvents
import com.qualador.niubi007.Niubi007Helper
import com.qualador.niubi007.entity.AiTestDoneEvent
import com.qualador.niubi007.entity.TestDone
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.launch
import com.qualador.niubi007.LogUtil
import io.netty.bootstrap.ServerBootstrap
import io.netty.channel.Channel
import io.netty.channel.ChannelHandlerContext
import io.netty.channel.ChannelInboundHandlerAdapter
import io.netty.channel.ChannelInitializer
import io.netty.channel.ChannelOption
import io.netty.channel.EventLoopGroup
import io.netty.channel.nio.NioEventLoopGroup
import io.netty.channel.socket.SocketChannel
import io.netty.channel.socket.nio.NioServerSocketChannel
import io.netty.channel.socket.nio.NioSocketChannel
import io.netty.util.concurrent.DefaultThreadFactory

/**
 * The phone's TCP server for the 007 box (Netty), on port 10125 (the port AcCheckActivityV2 shows): each
 * connection decodes packets (PacketCodec) into NettyServerHandler, which answers heartbeats and runs the
 * other requests as TaskFactory's tasks; their answers go to the box connected last (`send`).
 */
object SocketServer {
    const val DEFAULT_PORT = 10125

    /** The port to listen on (a setting: 0 lets the system pick one, see `boundPort`). */
    @Volatile
    var port: Int = DEFAULT_PORT

    private var bossGroup: EventLoopGroup? = null
    private var workerGroup: EventLoopGroup? = null
    private var serverChannel: Channel? = null

    @Volatile
    private var boxChannel: Channel? = null

    fun isRunning(): Boolean = serverChannel?.isActive == true

    /** The port bound, or -1 when not running. */
    fun boundPort(): Int = (serverChannel?.localAddress() as? java.net.InetSocketAddress)?.port ?: -1

    /** (Re)starts the server: a running one is closed first. */
    @Synchronized
    fun startServer() {
        stopServer()
        val boss = NioEventLoopGroup(1)
        val worker = NioEventLoopGroup(2)
        try {
            serverChannel = ServerBootstrap()
                .group(boss, worker)
                .channel(NioServerSocketChannel::class.java)
                .option(ChannelOption.SO_REUSEADDR, true)
                .childOption(ChannelOption.TCP_NODELAY, true)
                .childHandler(BoxConnection())
                .bind(port).sync().channel()
            bossGroup = boss
            workerGroup = worker
            LogUtil.logInfo("SocketServer listening on ${boundPort()}")
        } catch (e: Exception) {
            LogUtil.logError(e, "SocketServer start failed")
            boss.shutdownGracefully()
            worker.shutdownGracefully()
        }
    }

    fun onServiceCreated() {
        LogUtil.logInfo("SocketServer service created, running=${isRunning()} port=${boundPort()}")
        // the box downloads the phone's files (the logs as /log.zip) from the file server beside it
        StorageDirs.init(SdkContext.getContext())
        LocalHttpServer.startServer()
        watchSessionDone()
    }

    private var doneWatcher: Job? = null

    /**
     * The box's finish (AiBoxFinishCommandTask's AiTestDoneEvent) ends a running 007 session: the results
     * recorded for it go to the app (Niubi007Helper.doneAndReturn, the app's TestDoneListener).
     */
    private fun watchSessionDone() {
        if (doneWatcher?.isActive == true) return
        doneWatcher = CoroutineScope(Dispatchers.IO).launch {
            getEvents().filter { it.event is AiTestDoneEvent }.collect {
                if (TestSession.isRunning) {
                    LogUtil.logInfo("007 session done, results to the app")
                    // waits for the app's callback apart, so the event stream keeps flowing meanwhile
                    launch { Niubi007Helper.getInstance().doneAndReturn(TestDone()) }
                }
            }
        }
    }

    /** Writes a packet to the box; false when no box is connected. */
    fun send(packet: Packet): Boolean {
        val channel = boxChannel?.takeIf { it.isActive } ?: run {
            LogUtil.logWarning("no box connected, dropped $packet")
            return false
        }
        channel.writeAndFlush(packet)
        return true
    }

    @Synchronized
    fun stopServer() {
        serverChannel?.close()?.syncUninterruptibly()
        serverChannel = null
        boxChannel?.close()
        boxChannel = null
        bossGroup?.shutdownGracefully()
        workerGroup?.shutdownGracefully()
        bossGroup = null
        workerGroup = null
    }

    /** The loop of the box connections another server accepted: they outlive this server's restarts. */
    private val acceptedElsewhere by lazy { NioEventLoopGroup(1, DefaultThreadFactory("box-connections", true)) }

    /** Speaks the box protocol on a connection another server accepted (SocketController, on the old 007 page's port). */
    fun serve(connection: java.nio.channels.SocketChannel) {
        acceptedElsewhere.register(NioSocketChannel(connection).apply { pipeline().addLast(BoxConnection()) })
    }

    // The current app's socket service (socket/SocketService.kt) calls the server by these names.
    fun start() = startServer()

    fun refresh() = onServiceCreated()

    /** The box protocol on a connection: its packets (PacketCodec) go to NettyServerHandler. */
    private class BoxConnection : ChannelInitializer<SocketChannel>() {
        override fun initChannel(ch: SocketChannel) {
            ch.pipeline()
                .addLast(PacketCodec.frameDecoder())
                .addLast(PacketCodec.Decoder())
                .addLast(PacketCodec.Encoder())
                .addLast(BoxChannelTracker())
                .addLast(NettyServerHandler())
        }
    }

    private class BoxChannelTracker : ChannelInboundHandlerAdapter() {
        override fun channelActive(ctx: ChannelHandlerContext) {
            boxChannel = ctx.channel()
            super.channelActive(ctx)
        }

        override fun channelInactive(ctx: ChannelHandlerContext) {
            if (boxChannel === ctx.channel()) boxChannel = null
            super.channelInactive(ctx)
        }
    }
}

/** Asks SocketService to restart the server. */
class RestartServerEvent
