package com.qualador.phonechecksystem.util.event

/**
 * Posted when a finished run is started again from the main list.
 */
class TestRestartEvent
