/*
 * Mutable holder pairing a nullable URL with an optional list of integer ids.
 */
package com.qualador.phonechecksystem.service.entity

class DataBean {
    var url: String? = null
    var pricePropertyNameIds: List<Int>? = null
}
