package com.qualador.phonechecksystem.di

import android.content.SharedPreferences
import app.core.InspectionRepository
import com.alibaba.android.arouter.launcher.ARouter
import com.qualador.phonechecksystem.business.setting.ui.SettingActivity
import com.qualador.phonechecksystem.data.db.AppRoomDatabase
import com.qualador.phonechecksystem.data.db.entity.TestRecord
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.KoinContextHandler
import org.koin.core.qualifier.named
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class AppInitializerTest {

    private val app get() = RuntimeEnvironment.getApplication()

    @Test
    fun theApplicationStartsKoinAndTheRouterOpensARoutedScreen() {
        val koin = KoinContextHandler.get()
        koin.get<InspectionRepository>()
        koin.get<SharedPreferences>(named("DI_SP_NORMAL")).edit().putString("k", "v").commit()
        assertEquals("v", app.getSharedPreferences("DI_SP_NORMAL", 0).getString("k", null))
        val db = koin.get<AppRoomDatabase>()
        // a test run again in one session keeps its newest result
        val saved = runBlocking(Dispatchers.IO) {
            db.codeHistoryDao().insert(TestRecord("s1", "GPS", "GPS", "[]", 1L))
            db.codeHistoryDao().insert(TestRecord("s1", "GPS", "GPS", "[{}]", 2L))
            db.codeHistoryDao().getBySession("s1").map { it.json }
        }
        assertEquals(listOf("[{}]"), saved)

        ARouter.getInstance().build("/act/setting").navigation()
        assertEquals(SettingActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
    }
}
