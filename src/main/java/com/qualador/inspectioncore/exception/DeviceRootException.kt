/*
 * Exception whose message defaults to "Device is Root" when the caller gives none.
 */
package com.qualador.inspectioncore.exception

class DeviceRootException(message: String = "Device is Root") : Exception(message)
