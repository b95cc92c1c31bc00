package com.qualador.phonechecksystem.business.task

import androidx.work.WorkInfo
import androidx.work.WorkManager
import app.core.JsonUtils
import app.core.OssUploader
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
    fun theConfigErrorMessageIsPostedToTheWebhook() {
        val request = FeiShuMessageUploadTask.createRequest("参数配置错误:wifiCheck")
        WorkManager.getInstance(app).enqueue(request)
        assertEquals(WorkInfo.State.SUCCEEDED, Work.await(app, request.id).state)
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
