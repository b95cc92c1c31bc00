package com.qualador.phonechecksystem.util.data

import java.util.UUID

object AppIdProvider {
    /** A new install id for the "app-id" header; the caller saves it once in AppConfig. */
    fun getAppId(): String = UUID.randomUUID().toString()
}
