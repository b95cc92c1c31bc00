package app.core

import com.qualador.phonechecksystem.business.task.UploadServers
import com.qualador.phonechecksystem.service.AppConfig
import com.qualador.phonechecksystem.service.entity.ImageUrlAndCode
import java.io.File
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class OssUploaderTest {

    private val app get() = RuntimeEnvironment.getApplication()
    private lateinit var servers: UploadServers

    @Before
    fun setUp() {
        servers = UploadServers()
        OssUploader.init(app)
        ImageUrlAndCode.clear()
    }

    @After
    fun tearDown() {
        servers.stop()
    }

    private fun await(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 20000
        while (!done()) {
            check(System.currentTimeMillis() < end) { "timed out" }
            Thread.sleep(20)
        }
    }

    @Test
    fun aPictureGoesIntoTheTokensFolderAndTheStoreAnnouncesItToTheGateway() {
        AppConfig.saveProductId(1002)
        val picture = File(app.cacheDir, "main.jpg").apply { writeBytes(byteArrayOf(9, 8, 7)) }
        OssUploader.uploadPictureWithCallback(picture.absolutePath, "main.jpg", "MainCamera")
        await { servers.gateway.pictureCallbacks.isNotEmpty() }

        assertArrayEquals(picture.readBytes(), servers.store.getObject("inspection-pictures", "app/pictures/main.jpg"))
        val callback = servers.gateway.pictureCallbacks.single()
        assertEquals("app/pictures/main.jpg", callback["fileNameWithoutBucket"])
        assertEquals("MainCamera", callback["appCode"])
        assertEquals("1002", callback["productId"])
        assertEquals("http://inspection-pictures.${OssUploader.getEndpoint()}/app/pictures/main.jpg?x-oss-process=image/format,jpg",
            ImageUrlAndCode.appCodeImgData["MainCamera"])
    }

    @Test
    fun aSecondTouchPictureIsKeptUnderItsKeyAndTheFirstClearsTheSecond() {
        val picture = File(app.cacheDir, "touch.jpg").apply { writeBytes(byteArrayOf(1)) }
        OssUploader.uploadPictureWithKey(picture.absolutePath, "touch2.jpg", "TouchScreen", "touchUrl2")
        await { servers.gateway.pictureCallbacks.size == 1 }
        OssUploader.uploadPictureWithKey(picture.absolutePath, "touch1.jpg", "TouchScreen", "touchUrl1")
        await { servers.gateway.pictureCallbacks.size == 2 }

        assertEquals("", ImageUrlAndCode.appCodeImgData["touchUrl2"])
        assertEquals(ImageUrlAndCode.appCodeImgData["TouchScreen"], ImageUrlAndCode.appCodeImgData["touchUrl1"])
        assertEquals(setOf("inspection-pictures/app/pictures/touch2.jpg", "inspection-pictures/app/pictures/touch1.jpg"),
            servers.store.objectNames)
    }
}
