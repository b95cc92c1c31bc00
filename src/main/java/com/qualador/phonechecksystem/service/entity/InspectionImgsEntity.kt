/*
 * Mutable pairing of a property name id with its image URLs.
 */
package com.qualador.phonechecksystem.service.entity

class InspectionImgsEntity(
    var propertyNameId: Int = 0,
    var imgUrl: List<String>? = null
)
