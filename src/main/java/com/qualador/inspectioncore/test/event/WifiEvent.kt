/*
 * Event value with an integer state and an optional network SSID.
 */
package com.qualador.inspectioncore.test.event

class WifiEvent(val state: Int, val ssid: String?)
