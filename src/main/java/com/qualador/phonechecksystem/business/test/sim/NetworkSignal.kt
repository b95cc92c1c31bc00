package com.qualador.phonechecksystem.business.test.sim

/** One SIM slot holding a card, for the network test: whether the card is active (ready). */
class SimSlotSample(val slot: Int, val isActive: Boolean)

/** The phone network for the network test: mobile data connected, a signal reported. */
class NetworkSignal(val isConnected: Boolean, val hasSignal: Boolean)
