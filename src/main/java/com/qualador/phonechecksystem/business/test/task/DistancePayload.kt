/*
 * Holds one distance value as a Double and is private to this file.
 */
package com.qualador.phonechecksystem.business.test.task

import androidx.annotation.Keep

@Keep
private data class DistancePayload(val distance: Double)
