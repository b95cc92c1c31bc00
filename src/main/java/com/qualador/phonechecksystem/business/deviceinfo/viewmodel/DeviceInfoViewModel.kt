package com.qualador.phonechecksystem.business.deviceinfo.viewmodel

import android.app.Activity
import android.os.Build
import com.qualador.phonechecksystem.config.ChannelConfig
import com.qualador.phonechecksystem.util.DeviceInfoUtils

/**
 * The earlier device info screen's values: brand, model, IMEI, RAM, storage and the channel
 * ("version"). [refresh] reads them again (after the hidden IMEI or version change) and tells the
 * binding.
 */
class DeviceInfoViewModel(private val activity: Activity) {

    var brand: String = ""
        private set
    var model: String = ""
        private set
    var imei: String = ""
        private set
    var ram: String = ""
        private set
    var storage: String = ""
        private set
    var version: String = ""
        private set

    private val listeners = ArrayList<() -> Unit>()

    init {
        load()
    }

    private fun load() {
        brand = Build.BRAND.orEmpty()
        model = DeviceInfoUtils.getModel()
        imei = DeviceInfoUtils.getImei()
        ram = DeviceInfoUtils.getRamSize()
        storage = DeviceInfoUtils.getStorageCapacity()
        version = ChannelConfig.getChannelName()
    }

    /** Called back (on the caller's thread) after each [refresh]. */
    fun addOnChangedListener(listener: () -> Unit) {
        listeners.add(listener)
    }

    fun refresh() {
        load()
        listeners.forEach { it() }
    }
}
