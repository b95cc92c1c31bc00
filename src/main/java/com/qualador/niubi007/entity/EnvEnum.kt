/*
 * Kept set of five environment names used as plain enum constants.
 */
package com.qualador.niubi007.entity

import androidx.annotation.Keep

@Keep
enum class EnvEnum {
    office, debug, onlineDebug, uat, fat
}
