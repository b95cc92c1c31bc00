package app.core

/**
 * Switches of the home screen that come with the build ([ProductInfoLoader.getConfigMap]), not from the
 * server's channel parameters:
 * - `QUALITY_CHECK_MODE`: the home opens the quality check (the main test list) instead of the
 *   pre-inspection; off unless set.
 * - `MAGIC_MIRROR`: the mirror session may be offered where the server's channel has a mirror entry; on
 *   unless set to false.
 */
object FeatureFlags {

    private const val KEY_QUALITY_CHECK_MODE = "QUALITY_CHECK_MODE"
    private const val KEY_MAGIC_MIRROR = "MAGIC_MIRROR"

    @JvmStatic
    fun isQualityCheckMode(): Boolean = flag(KEY_QUALITY_CHECK_MODE, false)

    @JvmStatic
    fun isMirrorAvailable(): Boolean = flag(KEY_MAGIC_MIRROR, true)

    private fun flag(key: String, defValue: Boolean): Boolean {
        val value = ProductInfoLoader.getConfigMap()[key] ?: return defValue
        return try {
            if (value.isJsonPrimitive) value.asBoolean else defValue
        } catch (e: Exception) {
            AppLog.logWarnValue(e, "FeatureFlags $key: ${e.message}")
            defValue
        }
    }
}
