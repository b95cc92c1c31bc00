/*
 * Receives a finished test result together with a callback for the implementer.
 */
package com.qualador.niubi007

import com.qualador.niubi007.entity.TestDone

interface TestDoneListener {
    fun onTestDone(testDone: TestDone, callback: () -> Unit)
}
