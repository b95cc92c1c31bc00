package com.qualador.phonechecksystem.di

import ah.OptRepository
import android.app.Application
import android.content.Context
import app.core.AppLog
import app.core.InspectionRepository
import com.alibaba.android.arouter.core.LogisticsCenter
import com.alibaba.android.arouter.launcher.ARouter
import com.qualador.phonechecksystem.data.OptRemoteDataSource
import com.qualador.phonechecksystem.data.db.AppRoomDatabase
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.KoinContextHandler
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.core.qualifier.named
import org.koin.dsl.module

/**
 * What the app resolves through Koin: the Room database, the "DI_SP_NORMAL" preferences, the
 * gateway data source and the repositories (and the ViewModels, see [viewModelModule]).
 */
val appModule = module {
    single(named("DI_SP_NORMAL")) {
        androidContext().getSharedPreferences("DI_SP_NORMAL", Context.MODE_PRIVATE)
    }
    single { AppRoomDatabase.getInstance(androidContext()) }
    single { OptRemoteDataSource() }
    single { InspectionRepository(get(), get()) }
    single { OptRepository() }
    single { com.qualador.phonechecksystem.business.test.sim.SignalManager(androidContext()) }
}

/**
 * Start-up wiring of the current app, called from PhoneCheckSystemApplication.onCreate: Koin with
 * the app's modules, then ARouter with the route classes arouter-compiler generated.
 */
object AppInitializer {

    /** Modules whose generated route classes are registered: this app's and arouter-api's own. */
    private val ROUTE_MODULES = listOf("app", "arouterapi")

    @JvmStatic
    fun init(application: Application) {
        if (KoinContextHandler.getOrNull() != null) {
            stopKoin()
        }
        startKoin {
            androidContext(application)
            modules(listOf(appModule, viewModelModule))
        }
        registerRoutes()
        ARouter.init(application)
    }

    /**
     * ARouter finds its generated route classes by scanning the app's dex files, or has them
     * registered by its build plugin (arouter-register), which writes LogisticsCenter.register
     * calls for each generated Root/Providers/Interceptors class. This build has no such plugin
     * and a JVM host has no dex files to scan, so the same registration is made here, before init.
     */
    private fun registerRoutes() {
        val register = LogisticsCenter::class.java.getDeclaredMethod("register", String::class.java)
        register.isAccessible = true
        for (module in ROUTE_MODULES) {
            for (kind in listOf("Root", "Providers", "Interceptors")) {
                val name = "com.alibaba.android.arouter.routes.ARouter\$\$$kind\$\$$module"
                try {
                    Class.forName(name)
                } catch (e: ClassNotFoundException) {
                    continue
                }
                register.invoke(null, name)
            }
        }
    }
}
