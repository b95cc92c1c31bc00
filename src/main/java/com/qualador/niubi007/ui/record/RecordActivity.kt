/*
 * Runs a recording test screen that can be driven by the user's buttons or by remote operation
 * requests, both acting on one shared RecorderViewModel. onCreate inflates the layout, gives the
 * view model the AudioManager, and observes its status and progress LiveData, which
 * bindRecordState and bindRecordCount render. onAiOperation maps operation ids to recording,
 * stop-and-copy, output routing and player stop, and sends one result JSON per request. It closes
 * the screen after any failure. The pass and fail buttons stop audio, apply audio mode 3, and
 * finish with the configured result.
 */
package com.qualador.niubi007.ui.record

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.media.AudioManager
import android.os.Bundle
import android.util.Base64
import android.view.View
import androidx.activity.viewModels
import androidx.lifecycle.Observer
import app.core.DateTimeUtil
import app.core.RecordBinding
import app.core.RecordStorage
import app.core.bind
import com.qualador.creative.phonechecksource.R
import com.qualador.creative.phonechecksource.model.CodeItem
import com.qualador.niubi007.LogUtil
import com.qualador.niubi007.task.OperationRequest
import com.qualador.niubi007.ui.base.BaseTestActivity
import com.google.gson.JsonObject
import java.io.File

class RecordActivity : BaseTestActivity() {

    private val recorderViewModel by viewModels<RecorderViewModel>()
    private lateinit var binding: RecordBinding

    // Hides the view when value is null, otherwise shows it and applies the optional block
    private fun <T> View.setOptionalText(value: T?, apply: (T.() -> Unit)? = null) {
        if (value == null) {
            visibility = View.GONE
        } else {
            visibility = View.VISIBLE
            // The block runs with the non-null value as receiver. Only null hides the view, so a
            // Boolean false still shows it.
            apply?.invoke(value)
        }
    }

    /**
     * Stops both recording and playback. Back, onStop and both verdict buttons share this
     * teardown.
     */
    private fun stopRecord() {
        recorderViewModel.stopRecord(true)
        recorderViewModel.stopPlayer()
    }

    /**
     * The result holds the current time, formatted as month-day and time, and the path of the view
     * model's audio file.
     */
    override fun getNecessaryInfoForResult(): List<CodeItem> {
        val currentTime = DateTimeUtil.now().toString("MM-dd HH:mm:ss")
        val recordFileName = recorderViewModel.audioFile.path
        return listOf(
            CodeItem(0, "录音时间", currentTime),
            CodeItem(3, "录音内容", recordFileName)
        )
    }

    override fun getPropertyName(): String {

        return testConfig.propertyName
    }

    @Override
    override fun onAiOperation(payload: OperationRequest) {
        val resultJson = JsonObject()
        var isException = false
        // If the payload carries "audio", it is base64-decoded and written over the view model's
        // audio file before the id is handled, whatever the id.
        try {
            if (payload.data.data.has("audio")) {
                val base64 = payload.data.data.get("audio").asString
                val bytes = Base64.decode(base64, Base64.DEFAULT)
                val soundFile = File(recorderViewModel.audioFile.path)
                soundFile.writeBytes(bytes)
            }
            when (payload.operationId) {
                1001 -> {
                    recorderViewModel.startRecord()
                }

                // stop recording and hand the copied file back with the result
                1002 -> {
                    // On success the result is sent here and the method returns, so the final
                    // operationOver is not reached. On failure control falls through, so the error
                    // JSON is sent once below and the screen closes.
                    try {
                        recorderViewModel.stopRecord()
                        val audioFile = recorderViewModel.audioFile.path
                        LogUtil.logInfo("RecordActivity STOP_RECORDER   audioFile-$audioFile   copyTo-${RecordStorage.copyTo}")
                        val soundFile = File(recorderViewModel.audioFile.path)
                        val copyTo = File(RecordStorage.copyTo, "recorder.wav")
                        // Passing true overwrites any earlier recorder.wav in the copy directory.
                        soundFile.copyTo(copyTo, true)
                        payload.testItem?.filePath = copyTo.path
                        resultJson.addProperty("rate", 16)
                        resultJson.addProperty("encode", "wav")
                        resultJson.addProperty("filePath", RecordStorage.baseDir + "recorder.wav")
                        payload.operationOver(resultJson)
                        return
                    } catch (e: Exception) {
                        LogUtil.logError(e)
                        resultJson.addProperty("msg", "录制异常:" + e.localizedMessage)
                        resultJson.addProperty("result", 2.toShort())
                        isException = true
                    }

                }

                // Ids 1003 and 1005 differ only in the route number passed. A failure is reported
                // with a message and result 2.
                1003 -> {
                    try {
                        recorderViewModel.setOutputRoute(1)
                    } catch (e: Exception) {
                        resultJson.addProperty("msg", "播放异常:" + e.localizedMessage)
                        resultJson.addProperty("result", 2.toShort())
                        isException = true
                    }
                }

                1005 -> {
                    try {
                        recorderViewModel.setOutputRoute(2)
                    } catch (e: Exception) {
                        resultJson.addProperty("msg", "播放异常:" + e.localizedMessage)
                        resultJson.addProperty("result", 2.toShort())
                        isException = true
                    }
                }

                // These ids only stop the player and send an empty result.
                1004, 1006 -> {
                    recorderViewModel.stopPlayer()
                }
            }
        } catch (e: Exception) {
            LogUtil.logError(e)
            resultJson.addProperty("result", 2.toShort())
            isException = true
        }

        // An id that matches no branch reaches here and sends an empty JSON.
        payload.operationOver(resultJson)
        if (isException) {
            onClose()
        }
    }

    /**
     * Audio mode 3 is applied before teardown, and the same mode is applied after teardown in the
     * verdict buttons.
     */
    override fun onBackPressed() {
        recorderViewModel.applyAudioMode(3)
        stopRecord()
        super.onBackPressed()
    }

    /**
     * A null bottomText or switchState hides its button. A null goodBadButton hides the pass/fail
     * row.
     */
    private fun bindRecordState(status: RecordDisplayState) = with(binding) {
        recordIcon.setImageResource(status.icon)
        stateDescTv.setText(status.stateDesc)
        clickRecordBtn.setOptionalText(status.bottomText) {
            binding.clickRecordBtn.setText(this)
        }
        switchPlayTv.setOptionalText(status.switchState) {
            binding.switchPlayTv.setText(this)
        }
        bottomVisibilityLl.setOptionalText(status.goodBadButton)
    }

    private fun bindRecordCount(status: RecordCountState?) = with(binding) {
        numCountTv.setOptionalText(status) {
            // For example, current "2" and total "5" show "2/5". A null state hides the counter.
            binding.numCountTv.text = "$current/$total"
        }
    }


    @SuppressLint("SetTextI18n")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = RecordBinding.inflate(layoutInflater)
        val view = binding.root

        setContentView(view)
        setColorNoTranslucent(Color.WHITE)
        setSupportActionBar(binding.toolbar)
        supportActionBar?.run {
            setDisplayShowTitleEnabled(false)
            setHomeAsUpIndicator(R.drawable.ic_close_ai)
            setHomeButtonEnabled(true)
            setDisplayHomeAsUpEnabled(true)
            binding.titleTv.text = propertyName
        }
        // Assigned before any other view model call in this method.
        recorderViewModel.audioManager = getSystemService(Context.AUDIO_SERVICE) as AudioManager
        recorderViewModel.status.observe(this, Observer(::bindRecordState))
        recorderViewModel.progress.observe(this, Observer(::bindRecordCount))

        recorderViewModel.loopEnabled = false
        recorderViewModel.clearNoOp(true)


        // While recording, a tap stops the recording and plays the file back. Otherwise it starts
        // recording with 3.
        binding.clickRecordBtn.bind {
            if (recorderViewModel.isRecording) {
                recorderViewModel.stopRecord()
                recorderViewModel.playRecordFile()

            } else {
                recorderViewModel.startRecord(3)

            }
        }

        binding.switchPlayTv.bind {
            recorderViewModel.toggleOutputRoute()
        }
        // Teardown, audio mode 3 and a 500 ms delay come before the fail result is reported with
        // 2. The pass button below follows the same order.
        binding.abnormalBtn.bind {
            stopRecord()
            recorderViewModel.applyAudioMode(3)
            setDelay(500)
            setFailAndFinish(testConfig.failResult, 2)

        }
        binding.normalBtn.bind {
            stopRecord()
            recorderViewModel.applyAudioMode(3)
            setDelay(500)
            setPassAndFinish(testConfig.passResult, 2)
        }
        // Sets extras on the listener, if one exists, before the task state is reset to null.
        taskStateListener?.setExtras(mapOf("noNeedSendAudio" to true))
        setTaskState(null)
    }

    /**
     * Leaving the foreground always ends recording and playback.
     */
    override fun onStop() {
        super.onStop()
        stopRecord()
    }

    /**
     * Returning false means the screen does not report itself ready automatically.
     */
    override fun autoReady(): Boolean {
        return false
    }


}
