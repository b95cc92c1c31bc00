/*
 * Names the fixed set of check items, one constant per item.
 */
package app.core

enum class CheckItem {
    DETECT, AC_CHECK, PRIVACY, DISPLAY, MIRROR, PRE_INSPECTION, SCREEN_EDGE_DISPLAY, RUN_IN
}
