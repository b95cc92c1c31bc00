/*
 * Holds a short result, item id, list of PointBean coordinates, and integer width and height.
 */
package com.qualador.phonechecksystem.business.test.bean

import androidx.annotation.Keep
import com.qualador.phonechecksystem.business.home.beans.PointBean

@Keep
data class TouchDataBean(
    val result: Short,
    val itemId: Int,
    val coordinates: List<PointBean>,
    val width: Int,
    val height: Int
)
