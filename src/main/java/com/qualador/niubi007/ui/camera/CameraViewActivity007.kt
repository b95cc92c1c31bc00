package com.qualador.niubi007.ui.camera

import android.Manifest
import android.content.pm.PackageManager
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import com.qualador.niubi007.LogUtil

/**
 * The 007 session's camera page. Started with "camera-permission" (AcCheckActivityV2.checkCamera on phones
 * that must grant the camera before the box's camera items), it asks for the camera permission and closes
 * once it is answered.
 */
class CameraViewActivity007 : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val askPermission = intent.getBooleanExtra("camera-permission", false)
        val granted = ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED
        LogUtil.logInfo("CameraViewActivity007 camera-permission=$askPermission granted=$granted")
        if (askPermission && !granted) {
            ActivityCompat.requestPermissions(this, arrayOf(Manifest.permission.CAMERA), REQUEST_CAMERA)
        } else {
            finish()
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == REQUEST_CAMERA) finish()
    }

    private companion object {
        const val REQUEST_CAMERA = 0x07
    }
}
