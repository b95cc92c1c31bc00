package com.qualador.niubi007

/** The mirror screen's name for the SDK's log helpers. */
typealias LogUtils = LogUtil
