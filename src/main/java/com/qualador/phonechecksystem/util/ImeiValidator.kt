package com.qualador.phonechecksystem.util

/** The IMEI check under the name MainActivityV3 uses: app.core.ImeiValidator (15 or 17 digits, Luhn). */
object ImeiValidator {
    val validator: app.core.ImeiValidator get() = app.core.ImeiValidator
}
