/*
 * Holds the two strings the record screen shows as current/total.
 */
package com.qualador.niubi007.ui.record

class RecordCountState(
    val current: String,
    val total: String,
)
