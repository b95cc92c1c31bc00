package com.qualador.aihuishoulibrary.devicemanager

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The device manager's shell commands (ps, usbmuxd2, ideviceinfo) run through CommandUtil: a command
 * whose output is larger than the pipe holds still ends, with all of its lines.
 */
@RunWith(RobolectricTestRunner::class)
class CommandUtilTest {

    @Test(timeout = 60000)
    fun aCommandWithLongOutputEndsWithAllItsLines() {
        val response = CommandUtil.execute("head -c 300000 /dev/zero | tr '\\0' 'a' | fold -w 100")

        assertEquals(0, response.status)
        assertEquals(3000, response.resultStringList.size)
    }
}
