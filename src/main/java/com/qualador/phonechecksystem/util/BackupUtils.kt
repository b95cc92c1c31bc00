package com.qualador.phonechecksystem.util

import com.qualador.phonechecksystem.service.AppConfig
import java.util.Locale

/**
 * Region and start-up switches of the old home screen.
 */
object BackupUtils {

    private const val DEFAULT_REGION = "cn"

    /** The device's region (lower-case country code of the default locale), "cn" when unset. */
    @JvmStatic
    fun getRegion(): String = Locale.getDefault().country.lowercase(Locale.ROOT).ifEmpty { DEFAULT_REGION }

    @JvmStatic
    fun isDefaultRegion(): Boolean = getRegion() == DEFAULT_REGION

    /** The language switch is offered only outside the default region. */
    @JvmStatic
    fun isLanguageSwitchEnabled(): Boolean = !isDefaultRegion()

    /**
     * The screen-capture grant is asked for at start only when the channel captures screens (its
     * inspection-version info lists a screen-capture strategy).
     */
    @JvmStatic
    fun needsScreenCapture(): Boolean =
        !AppConfig.getInspectionVersionInfo()?.screen_capture_strategy.isNullOrEmpty()

    /**
     * The QR result screen offers the backup tool (and its exit prompt) only in the default region,
     * where that tool is published.
     */
    @JvmStatic
    fun isBackupEnabled(): Boolean = isDefaultRegion()

    /**
     * The app's service URL: the server setting (AppConfig's SERVER_URL_SERVICE_FACTORY, else the released
     * server) with the service path `opt-app-service/`; the earlier network test pings its host.
     */
    @JvmStatic
    fun getServerUrl(): String =
        AppConfig.getBaseServerUrl(ServerConfigManager.getBaseUrl()).orEmpty().trimEnd('/') + "/opt-app-service/"
}
