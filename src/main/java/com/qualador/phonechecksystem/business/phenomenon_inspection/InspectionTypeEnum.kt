/*
 * Maps three inspection row kinds to the integer codes 0, 1 and 2.
 */
package com.qualador.phonechecksystem.business.phenomenon_inspection

enum class InspectionTypeEnum(val type:Int) {
    TITLE(0),
    ITEM(1),
    FOOT(2),
}
