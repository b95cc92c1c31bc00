/*
 * Carries a key code and an integer id together as one immutable value.
 */
package com.qualador.inspectioncore.test.event

data class TestFinishMessageEvent(val keyCode: String,val id:Int)
