/*
 * Holds a single boolean flag named abnormal, with no @Keep annotation.
 */
package com.qualador.phonechecksystem.service.model

data class RespAbnormalAppCode(val abnormal: Boolean)
