package com.qualador.phonechecksystem.business.test

/** Posted on the EventBus to stop every running background test runner (AbstractTestRunner). */
class StopTestEvent
