/*
 * A single no-argument callback, run by calling perform, which returns nothing.
 */
package com.qualador.phonechecksystem.widget

interface Action {
    fun perform()
}
