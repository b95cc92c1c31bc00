/*
 * Holds one double distance value and is visible only inside this file.
 */
package com.qualador.niubi007.task

import androidx.annotation.Keep

@Keep
private data class DistancePayload(val distance: Double)
