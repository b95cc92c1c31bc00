package com.qualador.phonechecksystem.business.test

/**
 * Posted on EventBus when the phenomenon (appearance) answers of a property test are complete;
 * PropertyTestActivity closes on it.
 */
class PhenomenonFinishEvent(val propertyId: Int = 0)
