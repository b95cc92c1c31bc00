package com.qualador.phonechecksystem.util.event

/**
 * Posted when the user asks for the report after a run whose items are not supported by the
 * app: needUpload tells whether the report goes on to the 007 check first.
 */
class ReportStateEvent(val needUpload: Boolean)
