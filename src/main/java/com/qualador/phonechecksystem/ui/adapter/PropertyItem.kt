package com.qualador.phonechecksystem.ui.adapter

import com.qualador.inspectioncore.entity.IllustrationInterface

/** One value of the property test's item: its value id, name, whether it is the chosen one, and its illustration. */
data class PropertyItem(
    val id: Int,
    val name: String,
    val selected: Boolean = false,
    val illustration: IllustrationInterface? = null
)
