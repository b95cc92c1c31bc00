package com.qualador.creative.eraser

import android.content.Context
import app.core.AppLogLogger
import app.core.Logger
import com.qualador.phonechecksystem.sdk.CheckerManager
import com.qualador.phonechecksystem.service.AppConfig

/**
 * Entry of the eraser sub-app: holds its configuration (context, logger, server environment and
 * inspection channel). Without an explicit init it takes the app's: the application context, the app
 * log, the environment of the current server URL and the channel of the loaded inspection info.
 */
object EraserHelper {

    class Environment(val enum: EnvEnum)

    class ChannelConfig(val channel: ChannelType)

    class Config(
        private val context: Context,
        private val logger: Logger,
        private val environment: Environment,
        private val channelConfig: ChannelConfig
    ) {
        fun context(): Context = context
        fun logger(): Logger = logger
        fun environment(): Environment = environment
        fun channelConfig(): ChannelConfig = channelConfig
    }

    @Volatile
    private var config: Config? = null

    fun init(config: Config) {
        this.config = config
    }

    fun config(): Config = config ?: Config(
        CheckerManager.context,
        AppLogLogger("Eraser"),
        Environment(AppConfig.get007Env()),
        ChannelConfig(channelOf(com.qualador.phonechecksystem.config.ChannelConfig.getChannelName()))
    ).also { config = it }

    /** The eraser channel of an inspection channel name; unknow for channels the eraser has no code for. */
    fun channelOf(channelName: String): ChannelType =
        ChannelType.values().firstOrNull { it != ChannelType.unknow && it.name.equals(channelName, true) } ?: ChannelType.unknow
}
