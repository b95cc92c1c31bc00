/*
 * Process-wide entry point: init stores the application context and starts file dirs, logging,
 * activity tracking, server configs, the inspection core, OSS upload and test setup, and
 * initBaseData then loads base test data when it is needed. init must run first, because context
 * is lateinit.
 */
package com.qualador.phonechecksystem.sdk

import android.annotation.SuppressLint
import android.app.Application
import android.content.Context
import app.core.AppLog
import app.core.OssUploader
import com.qualador.phonechecksystem.business.test.TestInitializer
import com.qualador.phonechecksystem.service.AppConfig
import com.qualador.phonechecksystem.service.InitTestData
import com.qualador.phonechecksystem.service.InspectionCore
import com.qualador.phonechecksystem.util.ActivityTracker
import com.qualador.phonechecksystem.util.FileDirs
import com.qualador.phonechecksystem.util.ServerConfigManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

@SuppressLint("StaticFieldLeak")
object CheckerManager {

  lateinit var context: Context
  var isLoading = false

  /**
   * True when the app property config is empty or the init-over flag is unset; otherwise
   * initBaseData calls onSucceed at once without loading.
   */
  private fun isNeedBaseInitData(): Boolean {
    return when {
      AppConfig.appProperty.isEmpty() -> {
        true
      }
      !AppConfig.getInitOver() -> {
        true
      }
      else -> {
        false
      }
    }
  }

  fun init(application: Application) {
    context = application.applicationContext
    FileDirs.init(context)
    try {
      AppLog.initLogging(context)
    } catch (e: Exception) {
      AppLog.logErrorValue(this, "error is ${e.message}")
    }
    ActivityTracker.registerCallbacks(application)
    ServerConfigManager.loadServerConfigs(context)
    InspectionCore.init(application, "com.qualador.phonechecksystem")
    // OSS setup is launched on the main dispatcher, so it may not have finished when init returns.
    GlobalScope.launch {
      withContext(Dispatchers.Main) {
        // 初始化Oss SDK
        OssUploader.init(context)
      }
    }
    TestInitializer.init(context)
  }


  /**
   * A call made while a load is running returns without invoking either callback. Callbacks run
   * before isLoading is cleared, so a call to initBaseData made from inside a callback is ignored.
   */
  fun initBaseData(onSucceed: () -> Unit, onFail: (Throwable) -> Unit) {
    if (isLoading){
      return
    }
    if (!isNeedBaseInitData()) {
      onSucceed()
      return
    }
    isLoading = true
    InitTestData().run {
      loadTestData(object : InitTestData.OnLoadInitialDataResult {
        override fun onCompleted() {
          onSucceed()
          isLoading = false
        }

        override fun onError(exception: Throwable) {
          onFail(exception)
          isLoading = false
        }
      })
    }
  }

  fun openConsoleLog(isOpen: Boolean) {
    AppLog.doNothing(isOpen)
  }


}
