/*
 * Holds two reassignable fields, primary and secondary, each starting as a new i<String>.
 */
package com.qualador.phonechecksystem.business.test.bean

import androidx.databinding.i

class ObservableText {
    @JvmField
    var primary: i<String> = i<String>()

    @JvmField
    var secondary: i<String> = i<String>()

}
