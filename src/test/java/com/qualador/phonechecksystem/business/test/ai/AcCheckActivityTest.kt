package com.qualador.phonechecksystem.business.test.ai

import android.content.Intent
import android.view.InflateException
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * V2b: the old 007 page started by intent. On this host it gets as far as inflating its layout: the
 * CameraView in it needs CameraView's GL library (com.otaliastudios.opengl:egloo-android), which no
 * registry serves, so the page stops there. When that library comes in, this test should become the
 * page's run with the box stand-in (address code shown, box connects to SocketManager.SocketController).
 */
@RunWith(RobolectricTestRunner::class)
class AcCheckActivityTest {

    @Test
    fun startedByIntentItStopsAtItsCameraViewWithoutTheGlLibrary() {
        val app = RuntimeEnvironment.getApplication()
        val intent = Intent(app, AcCheckActivity::class.java).putExtra("camera", true).putExtra("checkable", true)

        val error = assertThrows(InflateException::class.java) {
            Robolectric.buildActivity(AcCheckActivity::class.java, intent).setup()
        }

        val causes = generateSequence(error as Throwable) { it.cause }.map { it.toString() }.toList()
        assertTrue(causes.toString(), causes.any { it.contains("com/otaliastudios/opengl") || it.contains("com.otaliastudios.opengl") })
    }
}
