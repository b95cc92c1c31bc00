/*
 * Reports whether the device's API level is at least Marshmallow or Nougat.
 */
package com.qualador.phonechecksystem.util

import android.os.Build

fun isAtLeastMarshmallow(): Boolean {
    return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
}

fun isAtLeastNougat(): Boolean {
    return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
}
