package app.core

/**
 * The "vipDemarcateBind" bounds sent with model matching: levels kept in DeviceInfo prefs
 * (-1 = not set) and the amount (in 万) each level stands for.
 */
object ModelStats {
    private const val KEY_BIND_MIN_LEVEL = "vip_demarcate_bind_min_level"
    private const val KEY_BIND_MAX_LEVEL = "vip_demarcate_bind_max_level"

    fun getBindMinLevel(): Int = DeviceInfo.prefs().getInt(KEY_BIND_MIN_LEVEL, -1)

    fun getBindMaxLevel(): Int = DeviceInfo.prefs().getInt(KEY_BIND_MAX_LEVEL, -1)

    fun levelToAmount(level: Int): Int = level
}
