package com.qualador.phonechecksystem.widget

/** Told which entry of a [ChoiceDialog] was picked: its position and its label. */
fun interface OnValueSelectedListener {
    fun onValueSelected(position: Int, value: String)
}
