/*
 * Turns the phone's flash LED on and off, either through a TorchController when FlashCapability
 * reports a torch API or through the android.hardware.Camera flash mode, and runs a timed flash
 * sequence on a background thread. All camera and flag state lives in the companion object, so
 * every instance shares one camera handle and one set of strobing, stop and pending flags.
 * enableFlashlight and disableFlashlight hand their work to AsyncRunner, while toggleStroboscope
 * starts or stops strobeTask on a new thread. The strobe loop polls stopRequested and, when it
 * ends, turns the light on if enableFlashlight was called while it ran. init, which the
 * constructor calls, must run before any torch call, since setTorchLight dereferences
 * torchController.
 */
package com.qualador.phonechecksystem.util

import app.core.AppLog
import android.annotation.TargetApi
import android.content.Context
import android.graphics.SurfaceTexture
import android.hardware.Camera
import android.os.Handler
import java.io.IOException

class CameraFlashlight(private val context: Context) {

    /**
     * Held in the companion object, so every CameraFlashlight instance shares these; one instance
     * can stop or release the light that another one turned on.
     */
    companion object {
        private var camera: Camera? = null
        private var useTorchApi = false
        private var cameraParameters: Camera.Parameters? = null
        /**
         * Set true on the main looper after enableFlashlight lights the LED and cleared by
         * disableFlashlight; release uses it to decide whether the light must be turned off first.
         */
        private var torchPending = false
        /**
         * Polled by the strobe loop on its own thread, hence volatile; enableFlashlight,
         * requestStop, release and destroy set it, and strobeTask clears it at its start and end.
         */
        @Volatile private var stopRequested = false
        /**
         * Records that enableFlashlight arrived during a strobe, so strobeTask keeps the camera
         * open and turns the light on once its loop ends.
         */
        private var pendingEnable = false
        @Volatile private var strobing = false
    }

    private var torchController: TorchController? = null
    private var strobeThread: Thread? = null
    /**
     * The early return stops a second thread from running the sequence while strobing is already
     * true; phase counts down from 5 to decide when the light goes on.
     */
    private val strobeTask = Runnable {
        try {
            if (strobing) {
                return@Runnable
            }
            stopRequested = false
            strobing = true
            var phase = 5
            // Trace with phase at 5: the first four passes lower it to 4, 3, 2 and 1, each turning
            // the torch off after 200 ms and then waiting 40, 30, 20 and 10 ms; the fifth pass
            // lowers it to 0, turns the torch on and leaves it at -1, after which passes change
            // nothing and only recheck stopRequested.
            if (FlashCapability.hasStrobeApi()) {
                while (!stopRequested) {
                    if (phase >= 0) {
                        phase--
                    }

                    try {
                        if (phase == 0) {
                            phase--
                            AppLog.logInfoAny("open flash light 1 ")
                            torchController!!.setTorch(true)
                        }

                        if (phase > 0) {
                            Thread.sleep(200L)
                            AppLog.logInfoAny("close flash light 1")
                            torchController!!.setTorch(false)
                            Thread.sleep(10 * phase.toLong())
                        }
                    } catch (e: Exception) {
                        // Any failure ends this loop, including the InterruptedException raised
                        // when destroy or toggleStroboscope interrupts a sleep.
                        AppLog.logException(e)
                        stopRequested = true
                        AppLog.logInfoAny("MyCameraImpl stroboscope error  ${e.localizedMessage}")
                    }

                }
            } else {
                //允许灯光开启 ，但只在此线程中跑
                if (camera == null) {
                    initCamera()
                }
                // Two separate parameter copies let the loop switch between torch and off by
                // assigning one whole set; the SurfaceTexture gives startPreview a target without
                // any visible view.
                val cpLightOn = camera!!.parameters
                val cpLightOff = camera!!.parameters
                cpLightOn.flashMode = "torch"
                cpLightOff.flashMode = "off"
                val surfaceTexture = SurfaceTexture(1)
                try {
                    camera!!.setPreviewTexture(surfaceTexture)
                } catch (e: IOException) {
                    AppLog.logErrorValue(this@CameraFlashlight, "error is ${e.message}")
                }

                camera!!.startPreview()
                // Same countdown as the torch branch, but passes with phase still at or above 0
                // use 100 ms instead of 200, so the flash is set off after 100 ms, then waits 40,
                // 30, 20 and 10 ms, and is set to torch on the fifth pass.
                while (!stopRequested) {
                    var duration= 200;
                    if (phase >= 0) {
                        phase--
                        duration= 100;
                    }
                    try {
                        //打开灯光
                        if (phase == 0) {
                            AppLog.logInfoAny("open flash light 2 ")
                            phase--
                            camera!!.parameters = cpLightOn
                        }


                        if (phase > 0) {
                            Thread.sleep(duration.toLong())
                            AppLog.logInfoAny("close flash light 2")
                            camera!!.parameters = cpLightOff
                            Thread.sleep(10 * phase.toLong())
                        }
                    } catch (e: Exception) {
                        // Unlike the torch branch, an exception here is only logged and the loop
                        // keeps running until stopRequested is set.
                        AppLog.logException(e)
                        AppLog.logInfoAny("MyCameraImpl stroboscope2 error  ${e.localizedMessage}")
                    }

                }
                // The camera stays open only when a pending enable will reuse it through the
                // camera path; with the torch API, or with no pending enable, it is released and
                // nulled.
                try {
                    if (camera != null) {
                        //关闭灯光
                        camera!!.parameters = cpLightOff
                        //如果需要开启灯光，则不关相机
                        if (!pendingEnable || useTorchApi) {
                            camera!!.release()
                            camera = null
                        }
                    }
                } catch (e: RuntimeException) {
                    AppLog.logInfoAny("MyCameraImpl stroboscope3 error  ${e.localizedMessage}")
                }

            }
            // Flags are cleared before enableFlashlight runs, so its strobing check takes the
            // normal path instead of parking the request again.
            strobing = false
            stopRequested = false
            // 只有用户明确要求开灯时，停止闪光结束后自动开灯
            if (pendingEnable) {
                enableFlashlight()
                
                pendingEnable = false
            }
        } catch (e: Exception) {
            // An unexpected failure drops the strobing flag and releases the camera so that a
            // later toggle can reopen it.
            AppLog.logException(e)
            AppLog.logInfoAny("MyCameraImpl stroboscope4 error  ${e.localizedMessage}")
            strobing = false
            camera?.release()
            camera = null
        }

    }

    init {
        // Written into shared state, so the most recently constructed instance decides the mode
        // for all of them.
        useTorchApi = FlashCapability.hasTorchApi()
        init()
    }


    /**
     * Does nothing while a strobe runs. torchPending is cleared before release() is called, so
     * release does not call back into this method.
     */
    private fun disableFlashlight() {
        AsyncRunner.run({ if (strobing) {
            // nothing to do while strobing
            return@run
        } else if (useTorchApi) {
            setTorchLight(false)
        } else {
            if (camera == null || cameraParameters == null) {
                return@run
            }
            cameraParameters!!.flashMode = "off"
            camera!!.parameters = cameraParameters
        }
            setTorchPending(false)
            release()
         }, DisableFlashlightErrorHandler)

    }

    /**
     * Camera.open() takes the default camera and the flash is forced off right away; a failure is
     * only logged, so callers check camera and cameraParameters for null afterwards.
     */
    private fun initCamera() {
        try {
            AppLog.logInfoAny("MyCameraImpl initCamera ")
            val c = Camera.open()
            camera = c
            val cp = c!!.parameters
            cameraParameters = cp
            //默认关闭
            cp!!.flashMode = "off"
            camera!!.parameters = cameraParameters
        } catch (e: Exception) {
            AppLog.logException(e)
            AppLog.logInfoAny("MyCameraImpl initCamera error  ${e.localizedMessage}")
        }

    }

    private fun initCameraIfNeeded() {
        if (CameraFlashlight.useTorchApi) {
            return
        }
        if (CameraFlashlight.camera == null) {
            initCamera()
        }
    }

    @TargetApi(21)
    private fun initTorchController() {
        if (torchController == null) {
            torchController = TorchController(context)
        }
    }

    /**
     * Must run before setTorchLight or the torch strobe branch, because both dereference
     * torchController with !!.
     */
    fun init() {
        if (CameraFlashlight.useTorchApi) {
            initTorchController()
        } else {
            initCameraIfNeeded()
        }
    }


    /**
     * requestStop makes the strobe loop exit at its next check, and the interrupt cuts short any
     * sleep in progress.
     */
    fun destroy() {
        AppLog.logInfoAny("MyCameraImpl destroy ")
        try {
            requestStop()
            strobeThread?.interrupt()
        } catch (e: Exception) {
            AppLog.logException(e)
        }

    }

    fun getContext(): Context {
        return context
    }


    /**
     * stopRequested is set first so that a running strobe ends; in that case the request is parked
     * in pendingEnable and strobeTask calls this method again when its loop finishes. torchPending
     * becomes true only when the posted main-looper message runs.
     */
    fun enableFlashlight() {
        AsyncRunner.run({ stopRequested = true//先给出停闪指令
            if (strobing) {
                pendingEnable = true//记录开灯需求,然后所有判断让位给上面
                return@run
            } else if (useTorchApi) {
                setTorchLight(true)
            } else {
                initCameraIfNeeded()
                if (camera == null || cameraParameters == null) {
                    return@run
                }
                cameraParameters!!.flashMode = "torch"
                camera!!.parameters = cameraParameters
                camera!!.startPreview()
            }
            Handler(context.mainLooper).post { setTorchPending(true) }
         }, EnableFlashlightErrorHandler)
    }

    /**
     * Clears strobing before calling disableFlashlight so that method's strobing check does not
     * return early; stopRequested is left true, which also ends a running strobe loop.
     */
    fun release() {
        strobing = false
        if (torchPending) {
            disableFlashlight()
        }
        if (camera != null) {
            camera!!.release()
            camera = null
        }
        torchPending = false
        stopRequested = true
    }

    fun requestStop() {
        stopRequested = true
    }

    /**
     * Returns false only when the camera path is needed and no camera could be opened. Any
     * previous strobe thread is interrupted first; then a call made while strobing asks the loop
     * to stop, and any other call starts strobeTask on a new thread.
     */
    fun toggleStroboscope(): Boolean {
        if (!strobing) {
            disableFlashlight()
        }
        if (!FlashCapability.hasStrobeApi()) {
            if (CameraFlashlight.camera == null) {
                initCamera()
            }
            if (CameraFlashlight.camera == null) {
                return false
            }
        }
        try {
            strobeThread?.interrupt()
        } catch (e: Exception) {
            AppLog.logInfoAny("MyCameraImpl toggleStroboscope error  ${e.localizedMessage}")
        }

        if (strobing) {
            requestStop()//stop
        } else {
            strobeThread = Thread(strobeTask)
            strobeThread!!.start()
        }
        return true
    }

    private fun setTorchPending(value: Boolean) {
        torchPending = value
    }

    /**
     * Requires init() to have created torchController, which happens only when useTorchApi was
     * true.
     */
    @TargetApi(21)
    private fun setTorchLight(value: Boolean) {
        torchController!!.setTorch(value)
    }



    /**
     * Passed to AsyncRunner with disableFlashlight's block; it only logs the exception message.
     */
    object DisableFlashlightErrorHandler : Function1<Exception, Unit> {
        override fun invoke(it: Exception) {
            AppLog.logInfoAny("MyCameraImpl disableFlashlight error  ${it.localizedMessage}")

        }
    }

    object EnableFlashlightErrorHandler : Function1<Exception, Unit> {
        override fun invoke(it: Exception) {
            AppLog.logInfoAny("MyCameraImpl enableFlashlight error  ${it.localizedMessage}")
        }
    }
}
