package com.qualador.phonechecksystem.viewmodel.factory

import android.app.Application
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.qualador.phonechecksystem.ui.ui.propertytest.PricePropertyNameViewModel
import org.koin.core.parameter.parametersOf
import org.koin.java.KoinJavaComponent

/**
 * Makes the property test's view model for one item (its property id and test key), through the
 * app's Koin module (di/ViewModelModule).
 */
object PropertyTestViewModelFactory {
    fun create(application: Application, propertyId: Int, jsonKey: String?): ViewModelProvider.Factory =
        object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T =
                KoinJavaComponent.get(PricePropertyNameViewModel::class.java, null) {
                    parametersOf(application, propertyId, jsonKey)
                } as T
        }
}
