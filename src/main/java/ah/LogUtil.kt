package ah

/**
 * The app's log helper under the name some screens import it by; it is the niubi007 LogUtil.
 */
typealias LogUtil = com.qualador.niubi007.LogUtil
