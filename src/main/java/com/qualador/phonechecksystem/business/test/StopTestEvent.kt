package com.qualador.phonechecksystem.business.test

/**
 * Posted on EventBus when the running test is stopped (TestManager.stop); a running
 * AbstractTestRunner stops on it.
 */
class StopTestEvent
