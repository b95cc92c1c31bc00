package com.qualador.phonechecksystem.widget

/** A choice of [ChoiceDialog]: the position of the chosen value in the list shown and its text. */
fun interface OnValueSelectedListener {
    fun onValueSelected(position: Int, value: String)
}
