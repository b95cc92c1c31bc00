package com.qualador.phonechecksystem.business.test

/**
 * Posted by the speaker test (app.core.SpeakerTestFragment) once the tester has answered: [result]
 * is true when the tapped number is the one played, [speakerType] tells which output was tested
 * (65537 the loudspeaker, any other value the earpiece).
 */
class SpeakerTestEvent(val result: Boolean, val speakerType: Int)
