package com.qualador.phonechecksystem.business.task

import app.core.OssUploader
import com.qualador.phonechecksystem.service.AppConfig
import feishu.FeishuWebhook
import gateway.InspectionGateway
import java.io.File
import oss.ObjectStore

/** The servers an upload talks to, on this machine: the gateway (its token), the object store and the webhook. */
class UploadServers(gatewayPort: Int = 0) {
    var gateway: InspectionGateway = InspectionGateway.start(gatewayPort, File("stubs/gateway/data"))
    val store: ObjectStore = ObjectStore.start(0, File("stubs/gateway/data/upload-info.json"))
    val hook: FeishuWebhook = FeishuWebhook.start(0)

    init {
        AppConfig.saveBaseServerUrl(gateway.baseUrl)
        OssUploader.saveEndpointUrl(store.endpointUrl)
        FeiShuHook.saveOrigin(hook.origin)
    }

    fun stop() {
        gateway.stop()
        store.stop()
        hook.stop()
    }
}
