package app

/** The SDK's log helpers (LogUtil.kt) name the SDK's logger type from here. */
typealias Logger = app.core.Logger
