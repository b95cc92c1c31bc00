/*
 * Holds the same four product fields as ChooseProductEntity but has no Parcelable support.
 */
package com.qualador.inspectioncore.entity

data class ChooseProductList(
    val categoryId: Int,
    val productId: Int,
    val productName: String,
    val inspectionScene: Int)
