package com.qualador.phonechecksystem.business.task

import android.content.Context
import android.os.Looper
import androidx.work.Configuration
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.impl.WorkManagerImpl
import java.util.UUID
import java.util.concurrent.Executors
import org.robolectric.Shadows.shadowOf
import org.robolectric.util.ReflectionHelpers

/** WorkManager for a Robolectric test (the app's manifest has no WorkManager initializer): a fresh instance. */
object Work {
    fun init(context: Context): WorkManager {
        // each test's application gets its own WorkManager (the instances are static across a test class)
        ReflectionHelpers.setStaticField(WorkManagerImpl::class.java, "sDefaultInstance", null)
        WorkManagerImpl.setDelegate(null)
        WorkManager.initialize(context, Configuration.Builder()
            .setExecutor(Executors.newSingleThreadExecutor())
            .build())
        return WorkManager.getInstance(context)
    }

    /** Waits until the work has finished (succeeded, failed or cancelled). */
    fun await(context: Context, id: UUID, timeoutMs: Long = 60000): WorkInfo {
        val end = System.currentTimeMillis() + timeoutMs
        while (true) {
            shadowOf(Looper.getMainLooper()).idle()
            val info = WorkManager.getInstance(context).getWorkInfoById(id).get()
            if (info != null && info.state.isFinished) return info
            check(System.currentTimeMillis() < end) { "work $id not finished: ${info?.state}" }
            Thread.sleep(50)
        }
    }
}
