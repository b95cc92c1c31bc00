package com.qualador.phonechecksystem.business.test

/**
 * Posted on EventBus when every test of the list has a result (TestManager); open test screens
 * such as PropertyTestActivity close on it.
 */
class AllTestFinishEvent
