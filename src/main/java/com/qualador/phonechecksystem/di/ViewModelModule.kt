package com.qualador.phonechecksystem.di

import com.qualador.phonechecksystem.ui.IndexViewModel
import com.qualador.phonechecksystem.ui.InspectionViewModel
import com.qualador.phonechecksystem.ui.MainViewModel
import com.qualador.phonechecksystem.ui.ManualInspectionViewModel
import com.qualador.phonechecksystem.ui.SpeakerTestViewModel
import com.qualador.phonechecksystem.ui.ui.propertytest.PricePropertyNameViewModel
import android.app.Application
import androidx.lifecycle.SavedStateHandle
import org.koin.android.ext.koin.androidApplication
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module

/** The ViewModels the screens get through Koin (getViewModel / by viewModel()). */
val viewModelModule = module {
    viewModel { IndexViewModel(androidApplication(), get()) }
    viewModel { InspectionViewModel(androidApplication(), get()) }
    viewModel { MainViewModel(androidApplication(), get()) }
    viewModel { (handle: SavedStateHandle) -> ManualInspectionViewModel(androidApplication(), get(), handle) }
    viewModel { SpeakerTestViewModel(androidApplication()) }
    viewModel { (app: Application, propertyId: Int, jsonKey: String?) -> PricePropertyNameViewModel(app, propertyId, jsonKey) }
}
