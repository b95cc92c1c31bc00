package com.qualador.phonechecksystem.business.test

import java.util.concurrent.ConcurrentHashMap

/**
 * The results that key screens hand to the 007 box in an AI test (operation 1007), kept by the test's
 * json key: 1 when the key was pressed, 2 when not. The latest result of a key replaces the earlier one.
 */
class AiTestResultHolder {
    companion object {
        private val results = ConcurrentHashMap<String, Int>()

        fun put(jsonKey: String?, result: Int) {
            if (jsonKey != null) results[jsonKey] = result
        }
    }
}
