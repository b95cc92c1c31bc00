package com.qualador.phonechecksystem.base

/**
 * A screen part (fragment) that hears of the back key through its host activity
 * (PropertyTestActivity.onBackPressed calls handleBackPressed on each fragment).
 */
interface BackPressHandler {

    /** What the part does on back; nothing by default. */
    fun onBackPress() {}

    /** Tells the part of the back key; returns whether it took the press itself (it never does). */
    fun handleBackPressed(): Boolean {
        onBackPress()
        return false
    }
}
