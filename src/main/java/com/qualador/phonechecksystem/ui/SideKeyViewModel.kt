package com.qualador.phonechecksystem.ui

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.core.KeyState
import com.qualador.inspectioncore.config.AppTestKey
import com.qualador.phonechecksystem.service.AppConfig

/**
 * The keys the side-key test checks: those of VolumeUp, VolumeDown, PowerButton and HomeButton
 * that the product's test items (AppConfig.appProperty) hold, in that order, all untested at start.
 * The list is there as soon as the model is created.
 */
class SideKeyViewModel(application: Application) : AndroidViewModel(application) {

    private val states = MutableLiveData<List<KeyState>>()
    val keyStates: LiveData<List<KeyState>> get() = states

    init {
        val properties = AppConfig.appProperty
        states.value = SIDE_KEYS.mapNotNull { key ->
            properties.firstOrNull { it.jsonKey == key }?.let { KeyState(key, it.propertyName.ifEmpty { key }) }
        }
    }

    /** Sets the key's status (1 works, 2 broken); a key not in the list is ignored. */
    fun updateKeyStatus(jsonKey: String, status: Int) {
        val list = states.value ?: return
        if (list.none { it.jsonKey == jsonKey }) return
        states.value = list.map { if (it.jsonKey == jsonKey) it.copy(status = status) else it }
    }

    companion object {
        private val SIDE_KEYS = listOf(AppTestKey.VolumeUp, AppTestKey.VolumeDown, AppTestKey.PowerButton, AppTestKey.HomeButton)
    }
}
