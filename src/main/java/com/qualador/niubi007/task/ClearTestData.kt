/*
 * Holds a list of integer item ids, kept by @Keep during shrinking.
 */
package com.qualador.niubi007.task

import androidx.annotation.Keep

@Keep
data class ClearTestData(val itemIds: List<Int>)
