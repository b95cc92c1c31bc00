/*
 * Pairs a rectangle with a flag recording whether a touch has reached it.
 */
package com.qualador.niubi007.ui.view

import android.graphics.RectF

data class DrawPoint(val rectF: RectF, var isTouched: Boolean)
