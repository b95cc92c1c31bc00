/*
 * Parses the comma-separated mappedProperty into integer ids; JvmName makes Java see this as a
 * static method of InspectionEntity.
 */
@file:JvmName("InspectionEntity")

package com.qualador.inspectioncore.entity

import android.text.TextUtils

fun SelectedPricePropertyEntity.getSelectedPricePropertyIdList(): List<Int> =
        mappedProperty
                ?.split(",")
                ?.filter {
                    // For example "3,,x,12" yields [3, 12], and a null string yields an empty
                    // list.
                    it.isNotEmpty() && TextUtils.isDigitsOnly(it)
                }
                ?.map { it.toInt() }
                ?: emptyList()
