package com.qualador.phonechecksystem.di

import com.qualador.phonechecksystem.ui.IndexViewModel
import com.qualador.phonechecksystem.ui.InspectionViewModel
import com.qualador.phonechecksystem.ui.MainViewModel
import com.qualador.phonechecksystem.ui.ManualInspectionViewModel
import androidx.lifecycle.SavedStateHandle
import org.koin.android.ext.koin.androidApplication
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module

/**
 * The ViewModels the screens get through Koin (getViewModel / by viewModel()).
 *
 * To add once each compiles on the merged tree (the classes are not in this branch's build):
 *   viewModel { SpeakerTestViewModel(...) }                          // app.core.SpeakerTestFragment (r3-items)
 * with org.koin.androidx.viewmodel.dsl.viewModel and org.koin.android.ext.koin.androidApplication.
 */
val viewModelModule = module {
    viewModel { IndexViewModel(androidApplication(), get()) }
    viewModel { InspectionViewModel(androidApplication(), get()) }
    viewModel { MainViewModel(androidApplication(), get()) }
    viewModel { (handle: SavedStateHandle) -> ManualInspectionViewModel(androidApplication(), get(), handle) }
    viewModel { com.qualador.phonechecksystem.ui.SpeakerTestViewModel(androidApplication()) }
    viewModel { (app: android.app.Application, propertyId: Int, jsonKey: String?) -> com.qualador.phonechecksystem.ui.ui.propertytest.PricePropertyNameViewModel(app, propertyId, jsonKey) }
}
