/*
 * Enumerates connection progress and failure states, with separate unsupported cases for general
 * and 5G.
 */
package com.qualador.niubi007.entity

import androidx.annotation.Keep

@Keep
enum class State {
    CONNECTING, CONNECTED, SHOW_ERROR_MSG,
    FAIL, NONSUPPORT, NONSUPPORT5G
}
