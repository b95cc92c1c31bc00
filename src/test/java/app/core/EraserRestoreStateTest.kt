package app.core

import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.os.Environment
import android.provider.Settings
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowEnvironment

/**
 * The rule the eraser's temp flag rests on: a factory reset is recognised by a new device id together
 * with the temp file gone (or fewer user apps than when the flag was left).
 */
@RunWith(RobolectricTestRunner::class)
class EraserRestoreStateTest {

    private val app get() = RuntimeEnvironment.getApplication()

    private fun setDeviceId(id: String) = Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, id)

    @Test
    fun theSameDeviceWithItsTempFileIsNotRestoredAndANewIdWithoutItIs() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED)
        setDeviceId("before0000000001")
        // a user app besides this one (a phone with only the eraser on it counts as reset)
        shadowOf(app.packageManager).installPackage(PackageInfo().apply {
            packageName = "com.example.notes"
            applicationInfo = ApplicationInfo().apply { packageName = "com.example.notes" }
        })
        val vm = EraserMainViewModel(app)
        assertTrue(vm.createTempFile())
        assertEquals(RestoreState.NO, vm.determineRestoreState(2, "before0000000001"))
        // a new id while the temp file is still there, with as many apps as before: not a reset
        setDeviceId("after00000000002")
        assertEquals(RestoreState.NO, vm.determineRestoreState(2, "before0000000001"))

        File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS), "reset-temp").delete()
        assertEquals(RestoreState.CAN, vm.determineRestoreState(2, "before0000000001"))
        // the id it was left with: no reset, whatever became of the file
        assertEquals(RestoreState.NO, vm.determineRestoreState(2, "after00000000002"))
    }
}
