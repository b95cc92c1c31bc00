package com.qualador.phonechecksystem.business.task

import androidx.work.WorkInfo
import androidx.work.WorkManager
import app.core.JsonUtils
import app.core.OssUploader
import com.qualador.inspectioncore.exception.ApiException
import com.qualador.phonechecksystem.TestPhone
import com.qualador.phonechecksystem.service.AppConfig
import com.qualador.phonechecksystem.service.InitTestData
import gateway.InspectionGateway
import java.io.File
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class UploadWorkersTest {

    private val app get() = RuntimeEnvironment.getApplication()
    private lateinit var servers: UploadServers

    @Before
    fun setUp() {
        servers = UploadServers()
        OssUploader.init(app)
    }

    @After
    fun tearDown() {
        servers.stop()
        Work.end()
    }

    @Test
    fun aChannelParameterOutsideItsValuesFailsTheLoadAndIsPostedToTheWebhook() {
        // the gateway's channel sends wifiCheck "2", a value the app has no meaning for
        val data = File(app.cacheDir, "gateway-bad-channel").apply { mkdirs() }
        File("stubs/gateway/data").listFiles()!!.forEach { it.copyTo(File(data, it.name), overwrite = true) }
        File(data, "channel.json").apply { writeText(readText().replace("\"wifiCheck\": [\"1\"]", "\"wifiCheck\": [\"2\"]")) }
        servers.gateway.stop()
        servers.gateway = InspectionGateway.start(0, data)
        AppConfig.saveBaseServerUrl(servers.gateway.baseUrl)
        var error: Throwable? = null
        InitTestData().loadTestData(object : InitTestData.OnLoadInitialDataResult {
            override fun onError(exception: Throwable) {
                error = exception
            }

            override fun onCompleted() = Unit
        })
        TestPhone.await(20000) { error != null && servers.hook.messages.isNotEmpty() }
        assertEquals("-315", (error as ApiException).code)
        val message = servers.hook.messages.single()
        assertEquals("post", message.body.get("msg_type").asString)
        assertTrue(message.body.toString().contains("参数配置错误:wifiCheck"))
    }

    @Test
    fun aWebhookThatCannotBeReachedFailsTheMessage() {
        servers.hook.stop()
        val request = FeiShuMessageUploadTask.createRequest("lost")
        WorkManager.getInstance(app).enqueue(request)
        assertEquals(WorkInfo.State.FAILED, Work.await(app, request.id).state)
    }

    @Test
    fun aPreparedPictureIsPutIntoTheTokensBucket() {
        val picture = File(app.cacheDir, "front.jpg").apply { writeBytes(byteArrayOf(1, 2, 3, 4, 5)) }
        // the upload record takes the bucket and folder of the gateway's token
        val record = OssUploader.prepareUploadRecord(picture.absolutePath, "front.jpg", "FrontCamera")!!
        val request = ImageUploadTask.createWorkRequest(JsonUtils.toJson(record), "image_upload")
        WorkManager.getInstance(app).enqueue(request)
        assertEquals(WorkInfo.State.SUCCEEDED, Work.await(app, request.id).state)
        assertArrayEquals(picture.readBytes(), servers.store.getObject("inspection-pictures", "app/pictures/front.jpg"))
    }

    @Test
    fun aPictureWithNoUploadRecordIsNotUploaded() {
        val request = ImageUploadTask.createWorkRequest("", "image_upload")
        WorkManager.getInstance(app).enqueue(request)
        assertEquals(WorkInfo.State.FAILED, Work.await(app, request.id).state)
        assertTrue(servers.store.objectNames.isEmpty())
    }
}
