/*
 * Briefly exercises the camera and microphone from a fragment whose only view is a SurfaceView.
 * After the view is created, a Handler timeline opens the camera with facing 0 and starts a
 * preview. At 200 ms it reopens the camera with facing 1, and at 500 ms it releases everything.
 * Meanwhile a short audio recording runs on its own for about 200 ms. The camera and recorder
 * fields are shared by these steps, and onDestroyView cancels pending steps before releasing.
 */
package com.qualador.phonechecksystem.widget

import android.hardware.Camera
import android.media.MediaRecorder
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.SurfaceView
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.qualador.phonechecksystem.util.StoragePaths
import com.qualador.phonechecksystem.util.log.logError
import com.qualador.phonechecksystem.util.log.logInfo
import java.io.File

class CameraInitFragment :Fragment(){

    /**
     * Every delayed step below runs on the looper of the thread that constructs the fragment.
     */
    private val handler = Handler()

    /**
     * Compared with Camera.CameraInfo.facing, where 0 is the back camera and 1 is the front
     * camera.
     */
    private var cameraFacing :Int = 0
        get() {
            return field
        }

    private var mediaRecorder : MediaRecorder? = null

    /**
     * Opens a camera only when none is held, so a facing switch must release and null the old
     * camera first. If no camera matches, nothing is previewed.
     */
    private val initCameraRunnable = Runnable {
        if(null == camera){
            camera = getCameraInstance()
        }
        camera?.let {
            val parameters = it.parameters
            parameters.setPreviewSize(1,1)
            it.parameters = it.parameters
            it.setPreviewDisplay(textureView?.holder)
            it.startPreview()
        }
    }

    /**
     * Returns the first camera whose facing equals cameraFacing. It returns null if no camera
     * matches or if opening throws.
     */
    private fun getCameraInstance() : Camera? {
        var c:Camera? = null
        try {
            val camerasum = Camera.getNumberOfCameras()
            for (i in 0 until camerasum){
                val info = Camera.CameraInfo()
                Camera.getCameraInfo(i,info)
                if(info.facing==cameraFacing){
                    c = Camera.open(i)
                    break
                }
            }
        }catch (e : Exception){
            //camera不存在或已被其他进程占用会抛出异常
        }
        return c
    }

    /**
     * Records from the mic into recorder.amr under storageDir, deleting any old file first. Any
     * failure is logged and no recording happens.
     */
    private fun recordPrepare(){
        try{
            mediaRecorder = MediaRecorder().apply {
                setAudioSource(MediaRecorder.AudioSource.MIC)//设置音频录入源
                setOutputFormat(MediaRecorder.OutputFormat.AMR_NB)//输出格式
                setAudioSamplingRate(44100)//设置音频采样频率
                setAudioChannels(2)
                setAudioEncodingBitRate(16);
                val file = File(StoragePaths.Companion.storageDir(),"recorder.amr")
                try {
                    if(!file.exists()){
                        file.parentFile.mkdir()
                    }else{
                        file.delete()
                    }
                }catch (e : Exception){
                    logError(e)
                }
                setOutputFile(file.absolutePath)//设置录音输出路径
                setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB)//设置音频录制的编码格式
                // This caps the recording at 1000 ms, but the posted teardown below stops it at
                // 200 ms.
                setMaxDuration(1000)
            }
            mediaRecorder?.prepare()
            mediaRecorder?.start()
            handler.postDelayed({
                mediaRecorder?.reset()
                mediaRecorder?.release()
                mediaRecorder = null
            },200)
        }catch (e : Exception){
            logError(e)
        }
    }

    /**
     * Nulls each field after releasing it, so a later call to this method does nothing.
     */
    private fun release(){
        try {
            camera?.release()
            camera = null

            mediaRecorder?.reset()
            mediaRecorder?.release()
            mediaRecorder = null
        }catch (e : Exception){
            logError(e)
        }
    }

    private var camera : Camera?=null

    private var textureView : SurfaceView? = null
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        textureView = SurfaceView(context)
        return textureView
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the pending facing switch and release so that they cannot run after the view is
        // gone.
        handler.removeCallbacksAndMessages(null)
        logInfo("onDestroyView cameraInit view")
        release()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Order of events: the back camera opens at 0 ms, the front camera at 200 ms, and
        // everything is released at 500 ms. The recorder starts right away, before the first
        // posted step runs.
        handler.post(initCameraRunnable)
        handler.postDelayed({
            cameraFacing = 1
            camera?.release()
            camera = null
            handler.post (initCameraRunnable)
        }, 200)

        handler.postDelayed({
            release()
        },500)

        recordPrepare()
    }
}
