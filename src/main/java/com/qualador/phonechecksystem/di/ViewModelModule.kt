package com.qualador.phonechecksystem.di

import org.koin.dsl.module

/**
 * The ViewModels the screens get through Koin (getViewModel / by viewModel()).
 *
 * To add once each compiles on the merged tree (the classes are not in this branch's build):
 *   viewModel { IndexViewModel(androidApplication(), get()) }        // ui.IndexActivityV2 (r3-home)
 *   viewModel { InspectionViewModel(androidApplication(), get()) }   // ui.MainActivityV2
 *   viewModel { SpeakerTestViewModel(...) }                          // app.core.SpeakerTestFragment (r3-items)
 * with org.koin.androidx.viewmodel.dsl.viewModel and org.koin.android.ext.koin.androidApplication.
 */
val viewModelModule = module {
}
