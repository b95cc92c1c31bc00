package com.qualador.inspectioncore.test.event

/**
 * EventBus event asking the dialog of the named test (e.g. the Wi-Fi or mobile network test) to
 * close, posted when the network it waits for is connected.
 */
data class CloseDialogEvent(val testName: String)
